/*
 * Queues floating overlay layers per scene and shows them one at a time as a time value advances.
 * setup supplies the per-scene lists. obtainView is then polled with the current time: it returns
 * a new layer view when the head entry's start time is reached, and dismisses the layer and drops
 * the head once its end time passes. startAutoShow drives that polling once a second on the main
 * thread for scene 2 and adds each returned view to a container. start, stop and restartScene tear
 * down the active FloatLayerMotion and the scheduler, and report actions through
 * FloatLayerListener.
 */
package com.vivo.mobilead.unified.base.view.floatlayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.appcard.AdContainer;
import com.vivo.ad.model.AdFeedInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AdVideoView;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.feedback.AdLoader;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FloatLayerView extends FrameLayout {

    /**
     * Scene key 2 is the scene startAutoShow polls, and the scene in which losing window focus or
     * an empty queue stops the scheduler.
     */
    public static int getFloatlayerEndingScene() {
        return 2;
    }

    private FloatLayerMotion motion;
    private AdWidgetClickListener callback;
    private AdLoader adLoader;
    private AdModel adInfo;
    /**
     * Per-scene queues taken from the model's group map; the head of each list is the next layer
     * to show and is removed when it ends or fails isLayoutValid, so entries are consumed in
     * place.
     */
    private LinkedHashMap<Integer, LinkedList<AdFeedInfo>> needShowAdInfoMap;
    private RelativeLayout currentFloatLayer;
    /**
     * Set when a layer was shown from a single-entry queue; the hidden origin view is made visible
     * again only while this flag is set.
     */
    private boolean isShowTimerTask;
    private FloatLayerListener floatLayerMotionListener;
    private boolean floatLayerLastState;
    private AdFeedInfo currentFloatLayerConfig;
    /**
     * Once true, obtainView shows nothing and only shuts the scheduler down, until restartScene
     * sets it back to false.
     */
    private boolean isShowView;
    private int floatLayerShowCount;
    private Handler mHandler;
    private ScheduledExecutorService scheduledExecutorService;
    private int mIndex;
    private int mScene;
    private View vs;

    public FloatLayerView(Context context) {
        super(context);
    }

    public interface FloatLayerListener {
        void onAction(String url, String reportUrl);

        void onSceneEvent(int scene, int count, String url);

        void onSceneChanged(int scene);
    }

    public AdFeedInfo getFloatLayerConfigInfo() {
        return currentFloatLayerConfig;
    }

    public RelativeLayout getCurrentFloatLayer() {
        return currentFloatLayer;
    }

    /**
     * Angle, distance and speed are read from the active motion and are 0 while no layer is
     * showing.
     */
    public double getAngel() {
        if (null != motion) {
            return motion.getAngle();
        }
        return 0;
    }

    public double getDistance() {
        if (null != motion) {
            return motion.getDistance();
        }
        return 0;
    }

    public double getSpeed() {
        if (null != motion) {
            return motion.getSpeed();
        }
        return 0;
    }


    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (mScene == getFloatlayerEndingScene() && !hasWindowFocus) {
            restartScene();
        }
    }

    /**
     * Releases the active motion and clears the shown state so the next obtainView call takes the
     * show path; it reports onSceneChanged with the current scene but leaves isShowTimerTask and
     * currentFloatLayer untouched.
     */
    private void reset() {
        if (null != motion) {
            motion.release();
            motion = null;
        }
        if (null != floatLayerMotionListener) {
            floatLayerMotionListener.onSceneChanged(mScene);
        }
        floatLayerLastState = false;
        currentFloatLayerConfig = null;
    }

    private void pauseAnimation() {
        if (vs instanceof AdVideoView) {
            ((AdVideoView) vs).pause();
        }
    }

    /**
     * shutdownNow cancels further ticks, and nulling the field makes a second call a no-op and
     * lets startAutoShow create a fresh executor.
     */
    private void shutdownScheduler() {
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
            scheduledExecutorService = null;
        }
    }


    public void setup(AdModel info, AdLoader loader, AdWidgetClickListener callback, FloatLayerListener listener) {
        adInfo = info;
        // A null or empty group map leaves needShowAdInfoMap as it was; obtainView reads the map
        // directly, so a setup call with a non-empty map has to come first.
        LinkedHashMap<Integer, LinkedList<AdFeedInfo>> map = adInfo.getGroupMap();
        if (map != null && map.size() > 0) {
            needShowAdInfoMap = map;
        }
        this.adLoader = loader;
        this.callback = callback;
        this.floatLayerMotionListener = listener;
    }

    public void stop() {
        reset();
        shutdownScheduler();
    }

    /**
     * Drops every remaining entry of the current scene only while a layer is showing, then
     * notifies and stops; with no layer shown it just clears isShowView so polling can resume.
     */
    public void restartScene() {
        isShowView = false;
        if (null != needShowAdInfoMap) {
            LinkedList<AdFeedInfo> info = needShowAdInfoMap.get(mScene);
            if (null != info && info.size() > 0 && floatLayerLastState) {
                info.clear();
                notifyListener(HexDecryptUtils.decrypt(new byte[]{-64}, 242), currentFloatLayerConfig != null ? currentFloatLayerConfig.getReportUrl() : "");
                stop();
            }
        }
    }

    /**
     * Sets isShowView so later obtainView calls show nothing, brings the origin view back if a
     * single-entry layer had hidden it, reports the action and tears down the motion and
     * scheduler.
     */
    public void start() {
        floatLayerShowCount = 0;
        isShowView = true;
        if (floatLayerLastState && isShowTimerTask) {
            if (null != vs) {
                vs.setVisibility(VISIBLE);
                isShowTimerTask = false;
            }
        }
        notifyListener(Base64DecryptUtils.decrypt(new byte[]{}, 3), currentFloatLayerConfig != null ? currentFloatLayerConfig.getReportUrl() : "");
        stop();
    }

    private void notifyListener(String url, String reportUrl) {
        if (null != floatLayerMotionListener) {
            floatLayerMotionListener.onAction(url, reportUrl);
        }
    }

    /**
     * A layer is built once getClickType() <= time and dismissed once getLayoutType() < time.
     * Example with values 3 and 8 under startAutoShow: ticks 0–2 return null, tick 3 returns the
     * layer, ticks 4–8 keep it, and tick 9 dismisses it and removes the head.
     */
    public View obtainView(long time, int scene, View originView) {
        vs = originView;
        if (!isShowView) {
            mScene = scene;
            LinkedList<AdFeedInfo> list = needShowAdInfoMap.get(scene);
            if (null != list) {
                int s = list.size();
                if (floatLayerLastState) {
                    if (null != currentFloatLayerConfig && currentFloatLayerConfig.getLayoutType() < time) {
                        String url = currentFloatLayerConfig.getReportUrl();
                        notifyListener(Base64DecryptUtils.decrypt(new byte[]{}, 137), url);
                        reset();
                        list.remove(0);
                        isShowView = false;
                    }
                    // With nothing left in this scene, the origin view comes back if a
                    // single-entry layer hid it, and auto polling stops.
                    if (list.size() == 0) {
                        if (isShowTimerTask && null != originView) {
                            originView.setVisibility(VISIBLE);
                        }
                        shutdownScheduler();
                        floatLayerShowCount = 0;
                    }
                } else {
                    if (s > 0) {
                        // The head is kept in currentFloatLayerConfig across calls, so an entry
                        // waiting for its start time is not re-read from the list each tick.
                        if (null == currentFloatLayerConfig) {
                            currentFloatLayerConfig = list.get(0);
                            if (null == currentFloatLayerConfig) {
                                return null;
                            }
                        }

                        // An invalid layout is dropped without being shown; the next call moves on
                        // to the following entry.
                        if (!currentFloatLayerConfig.isLayoutValid()) {
                            list.remove(0);
                            currentFloatLayerConfig = null;
                            return null;
                        }

                        if (currentFloatLayerConfig.getClickType() <= time) {
                            floatLayerLastState = true;
                            // With more entries queued, the origin view is paused if it is an
                            // AdVideoView; with only this entry left, the flag is set so the
                            // origin can be restored when the queue empties.
                            if (s > 1) {
                                pauseAnimation();
                            } else {
                                isShowTimerTask = true;
                            }
                            if (null != originView) {
                                originView.setVisibility(GONE);
                            }
                            motion = new FloatLayerMotion(getContext(), adInfo, DensityUtils.getOrientation(getContext()), callback, currentFloatLayerConfig, adLoader);
                            floatLayerShowCount++;
                            View v = motion.getLayerView();
                            if (null != v) {
                                currentFloatLayer = motion.getLayerView();
                                // The scene event waits for the first pre-draw of the layer, and
                                // the listener removes itself so the event is reported only once
                                // per layer.
                                currentFloatLayer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                    @Override
                                    public boolean onPreDraw() {
                                        currentFloatLayer.getViewTreeObserver().removeOnPreDrawListener(this);
                                        if (null != floatLayerMotionListener) {
                                            floatLayerMotionListener.onSceneEvent(floatLayerShowCount, currentFloatLayerConfig.getStyleId(), currentFloatLayerConfig.getReportUrl());
                                        }
                                        return true;
                                    }
                                });
                                return currentFloatLayer;
                            }
                        }
                    } else {
                        if (mScene == getFloatlayerEndingScene()) {
                            shutdownScheduler();
                        }
                    }
                }
            }
        } else {
            shutdownScheduler();
        }
        return null;
    }

    /**
     * Does nothing unless scene 2 has entries. Each tick fires on the scheduler thread but posts
     * obtainView to the main looper, so view and field changes happen on the UI thread. mIndex
     * counts seconds from 0 and serves as the time value.
     */
    public void startAutoShow(final AdContainer container) {
        if (null != needShowAdInfoMap) {
            LinkedList<AdFeedInfo> list = needShowAdInfoMap.get(getFloatlayerEndingScene());
            if (null == list || list.size() <= 0) return;
            restartScene();
            mIndex = 0;
            floatLayerShowCount = 0;
            if (null == mHandler)
                mHandler = new Handler(Looper.getMainLooper());
            scheduledExecutorService = Executors.newScheduledThreadPool(1);
            scheduledExecutorService.scheduleAtFixedRate(new SafeRunnable() {

                @Override
                public void safelyRun() {
                    mHandler.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            View v = obtainView((long) mIndex++, getFloatlayerEndingScene(), null);
                            if (null != v && container != null) {
                                View tv = container.getView();
                                if (tv instanceof ViewGroup) {
                                    ((ViewGroup) tv).addView(v);
                                    container.refresh();
                                }
                            }
                        }
                    });
                }
            }, 0, 1, TimeUnit.SECONDS);
        }
    }
}
