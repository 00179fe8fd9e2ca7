// Stand-in for the dynamic ad view renderer com.wrapper.ZkViewSDK (not served on Maven). Its template format is
// not known here: a template package that exists on disk is shown as a plain, empty view (the load reports
// success, there is no video to play); a missing one fails the load. Pause, resume and mute are kept on the view.
package com.wrapper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.File;
import java.util.Map;

public class ZkViewSDK {

    /** What a template interaction was. */
    public enum Event {
        CLICK, SLIDE, SHAKE, TWIST;

        /** Where the touch of the latest interaction of this kind went down (screen pixels). */
        public int downX;
        public int downY;
    }

    /** What the renderer tells the ad about its template and video. */
    public interface ActionCallBack {
        default void preLoadInfo(Map params, Map extras) {
        }

        void onLoadSuccess(Map params, String scene, int adCount, Map extras);

        void onLoadFailed(Map params, String scene, Map extras);

        void onVideoStart(Map params, String scene, int adCount, int videoDuration, Map extras);

        void onVideoPause(Map params, String scene, int adCount, int duration, int videoDuration, Map extras);

        void onVideoProgress(Map params, String scene, int adCount, int duration, int videoDuration, Map extras);

        void onVideoPlayEnd(Map params, String scene, int adCount, int duration, int videoDuration, Map extras);

        void onSceneExpose(Map params, String scene, String exposeInfo, int index, Map extras);

        void doAction(Map params, String scene, Event event, String action, int index, Map extras);

        void doOtherAction(Map params, String scene, Event event, int index, Map extras);

        void doAdClick(Map params, String scene, Event event, int index, String tagCode, int clickArea, Map extras);
    }

    private static final class TemplateView extends FrameLayout {
        boolean paused;
        boolean muted;

        TemplateView(Context context) {
            super(context);
        }
    }

    private static final ZkViewSDK INSTANCE = new ZkViewSDK();

    public static ZkViewSDK getInstance() {
        return INSTANCE;
    }

    public View loadFullView(Activity activity, Context appContext, String templatePath, boolean fullScreen,
                             Map<String, Object> params, int index, Map<String, Object> extras, ActionCallBack callBack) {
        if (templatePath == null || !new File(templatePath).exists()) {
            if (callBack != null) {
                callBack.onLoadFailed(params, "", extras);
            }
            return null;
        }
        TemplateView view = new TemplateView(activity);
        if (callBack != null) {
            callBack.onLoadSuccess(params, "", 1, extras);
        }
        return view;
    }

    public void pause(View view) {
        if (view instanceof TemplateView) {
            ((TemplateView) view).paused = true;
        }
    }

    public void resume(View view) {
        if (view instanceof TemplateView) {
            ((TemplateView) view).paused = false;
        }
    }

    public void setVideoMute(View view, boolean mute) {
        if (view instanceof TemplateView) {
            ((TemplateView) view).muted = mute;
        }
    }

    public void release(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
