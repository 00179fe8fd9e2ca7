/*
 * Loads native ads through the vivo SDK and attaches a loaded ad to the host's views. loadAD can
 * hold back the very first load until three seconds after SDK init. loadNativeAD then starts a
 * load with a NativeAdLoadListener, which fills mNativeBeans. registerView wraps the host view in
 * a VivoNativeAdContainer and registers it with the SDK response, and in the video case it keeps
 * the media view in tVideoView. closeMsg, onPause, onResume and onDestroy all act on that one held
 * video view, and an application lifecycle callback calls onResume when the activity captured at
 * registration resumes.
 */
package ad.agent;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ly.ttkpbl.vivo.R;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.ArrayList;
import java.util.List;

import ads.nativead.view.NativeAdData;
import ad.display.manager.AdManager;
import ad.display.manager.AdRequest;
import app.ad.view.scan.VivoAdInitializer;
import app.config.loader.MainHandler;
import app.config.loader.AppLog2;
import app.util.toast.AdSessionTracker;
import app.launcher.core.LaunchManager;

public class NativeAdManager {
    private static final String TAG = null;

    /**
     * These fields are package-private so that NativeAdLoadListener and AdCloseCallback can reach
     * them. Both arrays are keyed by request id, and clearTimeOutAd and the close callback remove
     * entries from them.
     */
    SparseArray<NativeAdData> mNativeBeans = new SparseArray<>();
    SparseArray<View> mNativeViews = new SparseArray<>();

    /**
     * Holds the requests whose ad was registered with a video view, keyed by request id. Entries
     * are removed only in clearTimeOutAd.
     */
    private SparseArray<AdRequest> msgParams = new SparseArray<>();
    /**
     * Holds only the most recently registered video view, which is shared by every request this
     * manager handles.
     */
    private NativeVideoView tVideoView;
    /**
     * Set once on the video view's first layout and cleared by closeMsg and onDestroy. In onResume
     * it decides whether the video is paused before it is restarted.
     */
    public boolean isQQVideo;
    private Activity currentActivity;

    public NativeAdManager() {

        // The callbacks are registered on the whole application, so every activity's events reach
        // here. Only the resume event does anything.
        LaunchManager.obtainInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // Only a resume of the activity captured in registerView triggers onResume. Before
                // any registration, currentActivity is null and nothing happens.
                if(currentActivity!=null && currentActivity == activity){
                    onResume();
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }

    /**
     * Only the first loadAD call on this manager checks how long ago the SDK was initialized.
     */
    private boolean isFirstTime = true;

    private int plaqueWidth = -1;

    final void registerView(ViewGroup adParent, final List<View> clickViews, final AdRequest request, ViewGroup.LayoutParams layoutParams, NativeAdData data) {
        final NativeResponse nativeResponse =  (NativeResponse) data.getData();
        // Without an SDK response, the request is told it failed, and the views are left
        // untouched.
        if (nativeResponse == null) {
            request.notifyFailed(HexDecryptUtils.decrypt(new byte[]{}, 116), HexDecryptUtils.decrypt(new byte[]{}, 94), "", "");
            return;
        }
        // The activity is captured here so the lifecycle callback can match it when it later
        // resumes.
        currentActivity = AdManager.getManager().getCurrentActivity();

        VivoNativeAdContainer container = new VivoNativeAdContainer(LaunchManager.obtainInstance().getApplication());
        // When adParent is attached, the container takes adParent's place in the same parent. The
        // layout params given by the caller are used, or adParent's own if none were given, and
        // adParent is then nested inside the container.
        if (adParent.getParent() != null) {
            ViewGroup parent = (ViewGroup) adParent.getParent();
            if (layoutParams == null) {
                layoutParams = adParent.getLayoutParams();
            }
            parent.removeView(adParent);
            parent.addView(container, layoutParams);
            container.addView(adParent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            // Without a parent, move the children into the container and put the container inside adParent
            List<View> childViews = new ArrayList<>();
            List<ViewGroup.LayoutParams> childViewsLayoutParams = new ArrayList<>();
            // The children and their params are collected first, because removing children while
            // walking them by index would shift the indices.
            for (int i = 0; i < adParent.getChildCount(); i++) {
                childViews.add(adParent.getChildAt(i));
                childViewsLayoutParams.add(adParent.getChildAt(i).getLayoutParams());
            }
            for (int j = 0; j < childViews.size(); j++) {
                // A child that fails to move is logged and skipped, so the remaining children are
                // still moved into the container.
                try {
                    View childView = childViews.get(j);
                    adParent.removeView(childView);
                    container.addView(childView, childViewsLayoutParams.get(j));
                } catch (Exception e) {
                    AppLog2.info(Base64DecryptUtils.decrypt(new byte[]{}, 54), HexDecryptUtils.decrypt(new byte[]{}, 226) + e.getMessage());
                }
            }
            // The container fills adParent's width and is centered in it. FrameLayout params are
            // used here regardless of adParent's actual type.
            final FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            fl.gravity = Gravity.CENTER;
            adParent.addView(container, fl);
        }

        // The SDK is given the media view only when the render type matches this value and the
        // data has a media view. Every other case registers the container alone.
        if (TextUtils.equals(data.getRenderType(), Base64DecryptUtils.decrypt(new byte[]{}, 165))) {
            NativeVideoView mediaView = (NativeVideoView) data.getMediaView();
            if (mediaView != null) {
                tVideoView = mediaView;
                mediaView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on first use, so the check below runs only
                        // once per registration.
                        mediaView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        View rootView = container.findViewById(R.id.rkt);
                        // isQQVideo is updated only if the container has children and holds a view
                        // with id rkt. It is then set from the class name of the container's first
                        // child. In any other case the previous value stays.
                        if(container.getChildCount()>0 && rootView!=null ){
                            ViewGroup viewGroup = (ViewGroup) container.getChildAt(0);
                            if(viewGroup.getClass().getName().contains(HexDecryptUtils.decrypt(new byte[]{}, 39))){
                                isQQVideo = true;
                            }else{
                                isQQVideo = false;
                            }
                        }
                    }
                });
                msgParams.put(request.getRequestId(), request);
                nativeResponse.registerView(container, container, mediaView);
            } else {
                nativeResponse.registerView(container, container);
            }
        } else {
            nativeResponse.registerView(container, container);
        }
    }

    /**
     * Removes the request's bean and request entries, then passes the stored view to
     * AdSessionTracker before removing it from mNativeViews. If no view was stored, get returns
     * null.
     */
    public void clearTimeOutAd(AdRequest request) {

        int rid = request.getRequestId();
        mNativeBeans.remove(rid);
        msgParams.remove(rid);
        AdSessionTracker.untrack(mNativeViews.get(rid));
        mNativeViews.remove(request.getRequestId());

    }

    /**
     * The request argument is not used. The shared video view is paused, released and dropped, and
     * isQQVideo is reset even when no video was held.
     */
    public void closeMsg(AdRequest request) {
        if (tVideoView != null) {
            tVideoView.pause();
            tVideoView.release();
            tVideoView = null;
            AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{}, 215), Base64DecryptUtils.decrypt(new byte[]{}, 3));
        }
        isQQVideo = false;
    }

    public void loadAD(final AdRequest request) {
        AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 135), Base64DecryptUtils.decrypt(new byte[]{}, 154) + request.getRequestId() + HexDecryptUtils.decrypt(new byte[]{}, 77) + request.getSlotId());

        // On the first load, wait until three seconds have passed since SDK init
        if (isFirstTime) {
            AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 165), Base64DecryptUtils.decrypt(new byte[]{}, 236));
            // The flag is cleared before the time check, so even a first call that loads at once
            // uses up the delay path.
            isFirstTime = false;
            final long l = System.currentTimeMillis() - VivoAdInitializer.getInstance().getInitTime();
            // For example, if init happened 1200 ms ago, then l is 1200 and the load is posted
            // 1800 ms later. A gap of zero or less, or of 3000 ms or more, loads right away.
            if (l < 3000L && l > 0L) {
                MainHandler.postDelayed3(new Runnable() {
                    @Override
                    public void run() {
                        AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 2), Base64DecryptUtils.decrypt(new byte[]{}, 21));
                        loadNativeAD(request);
                    }
                }, 3000L - l);
                return;
            }
        }

        loadNativeAD(request);

    }

    public void loadNativeAD(final AdRequest request) {

        // When this request extra equals the given value, the method returns without starting a
        // load, and this class sends no callback for the request.
        if(TextUtils.equals(request.getExtra(HexDecryptUtils.decrypt(new byte[]{}, 76)), Base64DecryptUtils.decrypt(new byte[]{}, 114))){
            return;
        }

        AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{}, 33), HexDecryptUtils.decrypt(new byte[]{}, 137) + request.getRequestId() + Base64DecryptUtils.decrypt(new byte[]{}, 74) + request.getSlotId());
        NativeAdParams nativeParams;

        // Only the request's code id goes into the SDK parameters.
        NativeAdParams.Builder builder = new NativeAdParams.Builder(request.getCodeId());
        nativeParams = builder.build();
        // Each load creates a new SDK ad object and a new listener bound to this manager and this
        // request.
        new VivoNativeAd(LaunchManager.obtainInstance().getContext(), nativeParams, new NativeAdLoadListener(this, request)).loadAd();

    }

    /**
     * The held video view is released here but stays assigned, and isQQVideo is reset only when a
     * video view is held.
     */
    public void onDestroy() {
        if (tVideoView != null) {
            tVideoView.release();
            isQQVideo = false;
        }
    }

    /**
     * Pauses the held video view, if there is one, and otherwise does nothing.
     */
    public void onPause() {
        if (tVideoView != null) {
            AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{}, 31), Base64DecryptUtils.decrypt(new byte[]{}, 170));
            tVideoView.pause();
        }
    }

    public void onResume() {
        if (tVideoView != null) {
            AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 48), Base64DecryptUtils.decrypt(new byte[]{}, 102) + isQQVideo);
            try {
                // When the video is not marked as QQ video, it is paused before start is called.
                // Any throwable is printed so it does not spread into the lifecycle callback that
                // calls this method.
                if (!isQQVideo) {
                    tVideoView.pause();
                }
                tVideoView.start();
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    }
}
