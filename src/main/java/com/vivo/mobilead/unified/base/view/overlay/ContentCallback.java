package com.vivo.mobilead.unified.base.view.overlay;

import com.vivo.mobilead.model.ApiUrls;

/**
 * 激励视频结束页内容（H5 页、封面视频）的事件
 */
public interface ContentCallback {
    /** 内容已展示，text 为提示文案 */
    void onShowTip(String text);

    /** 内容已隐藏 */
    void onHideTip();

    /** 内容被点击 */
    void onAdClicked(int fromType, boolean autoDL, ApiUrls.ClickScene clickScene);

    /** 内容中的视频播放结束 */
    void onMediaEnd();
}
