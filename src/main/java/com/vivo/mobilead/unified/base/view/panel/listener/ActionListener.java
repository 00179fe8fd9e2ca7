/*
 * Receives AdPanel's button clicks: the button type, the release position (null when the click
 * info is missing) and whether the click was a tap or a gesture.
 */
package com.vivo.mobilead.unified.base.view.panel.listener;

import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.unified.base.view.panel.item.ActionItem;

/**
 * 面板按钮的点击：action 为按钮类型（501 起）
 */
public interface ActionListener {
    void onAction(int action, ActionItem actionItem, ApiUrls.ClickScene clickScene);
}
