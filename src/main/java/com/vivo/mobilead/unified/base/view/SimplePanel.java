/*
 * A retain panel with no behaviour of its own beyond AdPanel, typed for AdModel.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.view.panel.AdPanel;

/**
 * 激励视频的默认挽留面板：继续观看、放弃奖励
 */
public class SimplePanel extends AdPanel<AdModel> {
    public SimplePanel(Context context) {
        super(context);
    }
}
