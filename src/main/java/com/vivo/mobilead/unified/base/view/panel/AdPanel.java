/*
 * Turns RetainDialog's button clicks into ActionListener calls. setData passes the ad to the
 * dialog, and setActionListener installs one button listener that maps each click's info to a
 * release position and a click scene.
 */
package com.vivo.mobilead.unified.base.view.panel;

import android.content.Context;

import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.unified.base.view.dialog.RetainDialog;
import com.vivo.mobilead.unified.base.view.dialog.listener.OnButtonClickListener;
import com.vivo.mobilead.unified.base.view.dialog.model.ButtonClickInfo;
import com.vivo.mobilead.unified.base.view.panel.item.ActionItem;
import com.vivo.mobilead.unified.base.view.panel.listener.ActionListener;

/**
 * 广告页上的挽留面板：RetainDialog 的按钮点击以 ActionListener 交出（点击位置与点击方式）
 */
public class AdPanel<T> extends RetainDialog<T> {

    public AdPanel(Context context) {
        super(context);
    }

    public void setData(T data) {
        setAdData(data);
    }

    public void setActionListener(final ActionListener listener) {
        setOnButtonClickListener(new OnButtonClickListener() {
            @Override
            public void onButtonClick(int type, ButtonClickInfo clickInfo, ApiUrls.AdListener adListener) {
                if (listener != null) {
                    // Scene 2 in the click info maps to GESTURE; any other scene, or no click info
                    // at all, maps to TAP.
                    ApiUrls.ClickScene scene = clickInfo != null && clickInfo.getScene() == 2
                            ? ApiUrls.ClickScene.GESTURE : ApiUrls.ClickScene.TAP;
                    // Without click info the listener gets a null ActionItem, so implementations
                    // must handle null.
                    ActionItem item = clickInfo == null ? null : new ActionItem(clickInfo.getUpX(), clickInfo.getUpY());
                    listener.onAction(type, item, scene);
                }
            }
        });
    }
}
