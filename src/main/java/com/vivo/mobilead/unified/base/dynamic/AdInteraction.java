/*
 * Extends the template ClickListener with clicks that carry an exposure rule and a flag saying
 * whether to start a download automatically.
 */
package com.vivo.mobilead.unified.base.dynamic;

import com.vivo.ad.model.ExposureRule;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.unified.base.template.ClickListener;

/**
 * 模板广告页对组件交互的处理：点击、滑动/摇动，以及按曝光规则触发的点击
 */
public interface AdInteraction extends ClickListener {
    void onClickWithRule(ViewBase view, ExposureRule rule, boolean autoDL);
}
