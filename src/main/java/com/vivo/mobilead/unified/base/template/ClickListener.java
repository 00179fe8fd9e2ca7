package com.vivo.mobilead.unified.base.template;

import com.vivo.advv.vaf.virtualview.core.ViewBase;

/**
 * 模板组件被点击或滑动、摇动触发时的回调（坐标为屏幕坐标与组件内坐标）
 */
public interface ClickListener {
    /** 点击 */
    void onClick(ViewBase view, boolean autoDL, String action, int rawX, int rawY, int x, int y);

    /** 滑动或摇动：fromType 为触发方式，ratio 为滑动比例或摇动强度 */
    void onClickWithPosition(ViewBase view, boolean autoDL, String action, int fromType, double ratio,
                             int rawX, int rawY, int x, int y);
}
