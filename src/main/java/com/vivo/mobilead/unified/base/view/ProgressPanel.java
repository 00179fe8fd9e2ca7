/*
 * A retain panel whose title, each time it is shown, is the number of whole seconds since the
 * timestamp given to setProgress. Style 1 adds a detail button with id 505. The content background
 * is white in every style.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Color;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.view.panel.AdPanel;

/**
 * 带观看进度的挽留面板：标题为广告已展示的秒数；style 1 另有查看广告详情的按钮（505）
 */
public class ProgressPanel extends AdPanel<AdModel> {
    public static final int BUTTON_DETAIL = 505;
    private long shownAt;

    public ProgressPanel(Context context, int style) {
        super(context);
        if (style == 1) {
            contentLayout.addView(createButton(context, "查看详情", BUTTON_DETAIL));
        }
        contentLayout.setBackgroundColor(Color.WHITE);
    }

    /** 广告开始展示的时刻（毫秒） */
    public void setProgress(long shownAt) {
        this.shownAt = shownAt;
    }

    @Override
    public void show() {
        // With no timestamp set (0), the title is left as it was.
        if (shownAt > 0) {
            // Integer division floors the value: shown 12,750 ms ago gives "12s".
            setTitle((System.currentTimeMillis() - shownAt) / 1000L + "s");
        }
        super.show();
    }
}
