/*
 * Base class for the reward video page views. The constructor stores the Context and then runs
 * init, which paints the page black. Subclasses supply the listener setters, ad binding and pause,
 * resume and destroy hooks. onStartPlayback reuses onResume unless a subclass overrides it.
 * setupClickArea puts a single transparent click overlay on top.
 */
package com.vivo.mobilead.unified.base.view.card2;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.clickable.TouchTrackingClickView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

/**
 * 激励视频广告页（模板渲染）的基类：所在 Activity 按其生命周期调用 onPause/onResume/onDestroy，
 * 广告数据经 bindAdInfo 绑定，播放与奖励事件交给 MediaListener 与激励视频监听
 */
public abstract class BaseRewardView extends RelativeLayout {
    /** 建 view 时的 Context（广告页 Activity） */
    protected final Context viewContext;
    private TouchTrackingClickView clickArea;

    public BaseRewardView(Context context) {
        // Passes null attributes and style 0, so init still runs on this path.
        this(context, null, 0);
    }

    public BaseRewardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.viewContext = context;
        // init runs inside the base constructor, so an override runs before the subclass's own
        // field initializers.
        init();
    }

    /** 建 view 时调用：广告页铺黑底 */
    public void init() {
        setBackgroundColor(Color.BLACK);
    }

    public abstract void setMediaListener(MediaListener listener);

    public abstract void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener);

    public abstract void bindAdInfo(AdModel adModel, BackUrlInfo backUrlInfo, String sourceId, int position, int index);

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onDestroy();

    /** 开始播放：默认同恢复播放 */
    public void onStartPlayback() {
        onResume();
    }

    /**
     * 加一层透明的点击区域：fullScreen 时铺满广告页，否则只占底部三分之一；点击交给 listener
     */
    protected void setupClickArea(AdModel adModel, boolean fullScreen, AdWidgetClickListener listener) {
        // Removing the earlier overlay keeps repeated calls down to one click area.
        if (clickArea != null) {
            removeView(clickArea);
        }
        clickArea = new TouchTrackingClickView(viewContext);
        clickArea.setOnADWidgetClickListener(listener);
        // Uses the display height, not this view's height. For example, 2400 px / 3 gives an 800
        // px tall strip.
        int height = fullScreen ? LayoutParams.MATCH_PARENT : getResources().getDisplayMetrics().heightPixels / 3;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        params.addRule(ALIGN_PARENT_BOTTOM);
        // Added last, so it sits above the earlier children and gets their touches first.
        addView(clickArea, params);
    }
}
