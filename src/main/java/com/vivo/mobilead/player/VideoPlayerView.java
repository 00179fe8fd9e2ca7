/*
 * Shows an ad image in place of video and drives the player callbacks from a one-second timer
 * instead of real decoding. setAdData loads the first click URL of the media config as a bitmap.
 * On success it signals prepared and starts playback, whose timer posts onProgressUpdate to the
 * main thread and steps playPosition by 1000 ms until it equals durationMs. At that point
 * playComplete reports the play and resets. playState encodes the lifecycle as 1 created, 4
 * playing, 5 paused, 6 resumed, 10 completed and 11 invalid.
 */
package com.vivo.mobilead.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.TrackingInfo;
import com.vivo.ad.view.AdImageView;
import com.vivo.google.android.exoplayer3.extend.VideoConstant;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.image.cache.LoadTaskManager;
import com.vivo.mobilead.util.image.cache.callback.ImageLoadCallback;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class VideoPlayerView extends BasePlayerView {

	private static final String TAG = MediaPlayerView.class.getSimpleName();

	private int durationSeconds = 15;
	private int playPosition;
	private float touchDownY;

	private long lastPosition;
	private ReportData reportData;
	private int bufferedMs;
	/**
	 * Target position in milliseconds at which the timer completes playback; it stays 0 until
	 * setAdData sees DSP info.
	 */
	private int durationMs;
	private MediaCallback mediaCallback;
	private AdModel adData;
	private AdImageView imageView;
	/**
	 * Non-null exactly while a timer runs. startProgressTimer uses it as its guard, and
	 * stopProgressTimer clears it so a later start creates a fresh executor.
	 */
	private ScheduledExecutorService progressExecutor;

	private int playState;
	private static final int LOCAL_INVALID = 11;

	private Handler mainHandler;

	/**
	 * Whether regaining window focus should resume playback; it is recorded from isPlaying when
	 * focus is lost.
	 */
	private boolean resumeOnFocus = true;

	public VideoPlayerView(Context context) {
		super(context);
		VideoConstant.PlayerType playerType = VideoConstant.PlayerType.EXO;
		playState = 1;
		mainHandler = new Handler(Looper.getMainLooper());
	}

	private void hideVideoSurface() {
		try {
			playState = LOCAL_INVALID;
			mainHandler.post(new SafeRunnable() {
				@Override
				public void safelyRun() {
					coverView.setVisibility(View.GONE);
					setKeepScreenOn(false);
				}
			});
		} catch (Exception e) {
			LogUtils.logDebug(TAG, "" + e.getMessage());
		}
	}

	@Override
	public int getDuration() {
		// With DSP info present, refreshes durationSeconds from the fetch count and returns
		// milliseconds, so a count of 15 gives 15000. Without DSP info, the stored value is
		// returned unscaled.
		if (adData != null && adData.getDspInfo() != null) {
			this.durationSeconds = adData.getDspInfo().getFetchCount();
			return durationSeconds * 1000;
		} else {
			return durationSeconds;
		}
	}

	@Override
	public int getCurrentPosition() {
		return playPosition;
	}

	@Override
	public int getLastCurrentPosition() {
		return (int) lastPosition;
	}

	@Override
	public void setNeedLooper(boolean needLooper) {

	}

	/**
	 * Reports the play as finished with status 1, then reset stops the timer and hides the cover.
	 */
	public void playComplete() {
		playState = 10;
		if (mediaCallback != null) {
			mediaCallback.onVideoCompletion();
		}
		reportData.status = 1;
		AdReportUtils.reportAdList(reportData.adItem, reportData.startTime, reportData.endTime, reportData.playType, 1, reportData.sourceAppend, reportData.scene, reportData.token, null);
		reset();
	}

	public void startPlayback() {
		mainHandler.post(new SafeRunnable() {
			@Override
			public void safelyRun() {
				try {
					if (mediaCallback != null) {
						mediaCallback.onVideoStart();
					}
					playState = 4;
					coverView.setVisibility(View.GONE);
					setKeepScreenOn(true);
					startProgressTimer();
				} catch (Exception e) {
					LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 117), "" + e.getMessage());
				}
			}
		});
	}

	public void startProgressTimer() {
		// Returns early while a timer exists, so repeated calls start only one schedule.
		if (progressExecutor != null) {
			return;
		}
		progressExecutor = Executors.newSingleThreadScheduledExecutor();
		// Advances the simulated playback position once per second until it reaches the duration
		progressExecutor.scheduleAtFixedRate(new SafeRunnable() {
			@Override
			public void safelyRun() {
				if (progressExecutor == null || progressExecutor.isShutdown()) {
					reset();
				}

				// Exact equality works because positions step by 1000 from 0 and durationMs is a
				// whole number of seconds. With a fetch count of 3, the ticks report 0, 1000 and
				// 2000, and the fourth tick completes.
				if (playPosition == durationMs) {
					mainHandler.post(new SafeRunnable() {
						@Override
						public void safelyRun() {
							playComplete();
							mainHandler.removeCallbacks(this);
						}
					});
				} else {
					mainHandler.post(new SafeRunnable() {
						@Override
						public void safelyRun() {
							if (mediaCallback != null) {
								mediaCallback.onProgressUpdate(playPosition, getDuration());
								// The position advances only when a callback is set, and only on
								// the main thread after the current value has been reported.
								playPosition = playPosition + 1000;
							}
						}
					});
				}
			}
		}, 0, 1000, TimeUnit.MILLISECONDS);
	}

	public void stopProgressTimer() {
		try {
			if (progressExecutor != null) {
				progressExecutor.shutdownNow();
				progressExecutor = null;
			}
		} catch (Exception ignored) {

		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		if (hasWindowFocus) {
			if (resumeOnFocus) {
				this.resume();
			}
		} else {
			// Remembers whether playback was running, so that refocusing resumes only what losing
			// focus paused. resume itself also acts only from the paused state.
			resumeOnFocus = isPlaying();
			this.pause();
		}
	}

	@Override
	public void setMediaCallback(MediaCallback mediaCallback) {
		this.mediaCallback = mediaCallback;
	}

	@Override
	public void setOnTouchListenerIntercept(final boolean isIntercept) {
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						touchDownY = event.getY();
						break;
					case MotionEvent.ACTION_UP:
						float upY = event.getY();
						float offset = Math.abs(upY - touchDownY);
						// Without interception, a vertical move of more than 5 dp between down and
						// up consumes the up event, so the drag is not handled as a click. With
						// interception, every event passes on.
						if (!isIntercept && (offset > DensityUtils.dpToPx(getContext(), 5))) {
							return true;
						}
						break;
					default:
						break;
				}
				return false;
			}
		});
	}

	@Override
	public void pause() {
		mainHandler.post(new SafeRunnable() {
			@Override
			public void safelyRun() {
				try {
					// Only a playing or resumed view can pause, and other states ignore the call.
					// Stopping the timer freezes playPosition until resume starts a new executor.
					if (playState == 4 || playState == 6) {
						if (mediaCallback != null) {
							mediaCallback.onVideoPause();
						}
						coverView.setVisibility(View.GONE);
						playState = 5;
						setKeepScreenOn(false);
						stopProgressTimer();
					}
				} catch (Exception e) {
					LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 155), "" + e.getMessage());
				}
			}
		});
	}

	@Override
	public void reset() {
		lastPosition = 0;
		stopProgressTimer();
		hideVideoSurface();
	}

	@Override
	public void resume() {

		mainHandler.post(new SafeRunnable() {
			@Override
			public void safelyRun() {
				try {
					// Acts only after a pause and moves to state 6, which isPlaying and pause
					// treat the same as state 4.
					if (playState == 5) {
						if (mediaCallback != null) {
							mediaCallback.onVideoResume();
						}
						coverView.setVisibility(View.GONE);
						playState = 6;
						setKeepScreenOn(true);
						startProgressTimer();
					}
				} catch (Exception e) {
					LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 221), "" + e.getMessage());
				}
			}
		});
	}

	public boolean isPlaying() {
		return (playState == 4) || (playState == 6);
	}

	@Override
	public void initViews() {
		imageView = new AdImageView(getContext());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(layoutParams);
		// Routes taps on the image to this view's own click handling.
		imageView.setOnADWidgetClickListener(new AdWidgetClickListener() {
			@Override
			public void onWidgetClick(View view, ClickInfo clickInfo) {
				performClick();
			}
		});
		addView(imageView);
		setBackgroundColor(Color.BLACK);
		// Created here, so playComplete, which reads its fields, depends on initViews having run
		// first.
		reportData = new ReportData();
		onViewsCreated();
	}

	@Override
	public void setAdData(final AdModel adModel) {
		adData = adModel;
		TrackingInfo adReportConfig = adModel.getMediaConfig();
		String path = "";
		if (adReportConfig != null) {
			// Only the first click URL is used as the image. With no config or no URLs, nothing
			// loads and no player callbacks fire.
			if (adReportConfig.getClickUrls() != null) {
				if (adReportConfig.getClickUrls().size() > 0) {
					path = adReportConfig.getClickUrls().get(0);
				}
			}
		}

		if (!TextUtils.isEmpty(path)) {
			LoadTaskManager.getInstance().load(path, new ImageLoadCallback() {

				@Override
				public void onBitmapLoaded(String imgUrl, Bitmap bitmap) {
					imageView.setImageBitmap(bitmap);
					if (mediaCallback != null) {
						mediaCallback.onVideoPrepared();
					}
					// Both this call and the next start the timer; the guard in startProgressTimer
					// makes the second start a no-op once an executor exists.
					startPlayback();
					startProgressTimer();
				}

				@Override
				public void onLoadFailed(VivoAdError error) {
					String message = Base64DecryptUtils.decrypt(new byte[]{}, 1) + error.getErrorMsg();
					LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 230), message);
					if (mediaCallback != null) {
						// Reports the load failure with error code 40214 and extra 0, and playback
						// never starts.
						mediaCallback.onVideoError(40214, 0, error.getErrorMsg());
					}
				}
			});
		}

		AdConfig adConfig = adModel.getDspInfo();
		if (null != adConfig) {
			// For example, a fetch count of 15 and a cache timeout of 10000 give durationMs 15000
			// and bufferedMs 15000, since the buffer is never set below the duration.
			durationMs = adConfig.getFetchCount() * 1000;
			bufferedMs = adConfig.getCacheTimeout();
			bufferedMs = bufferedMs >= durationMs ? bufferedMs : durationMs;

		}
	}

}
