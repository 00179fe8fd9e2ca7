package com.vivo.mobilead.unified.base.view.card2.overlay;

import com.vivo.mobilead.unified.base.view.overlay.ContentCallback;

/**
 * 激励视频页监听结束页内容（AdContentBinder）事件的回调
 */
public interface OverlayListener extends ContentCallback {
}
