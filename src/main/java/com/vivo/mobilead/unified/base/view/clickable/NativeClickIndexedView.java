/*
 * An AdImageView2 that, on click, asks NativeManager for the view's area and jump values. It
 * builds a ClickInfo from those values and the parent's coordinates, and always forwards a
 * ClickInfo, possibly a default one, to the widget listener when one is set.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.ad.view.AdImageView2;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class NativeClickIndexedView extends AdImageView2 implements S8View {

	private String labelText = Base64DecryptUtils.decrypt(new byte[]{}, 19);
	private String subText = Base64DecryptUtils.decrypt(new byte[]{}, 175);
	private String actionText = Base64DecryptUtils.decrypt(new byte[]{}, 170);

    public NativeClickIndexedView(Context context, int label) {
        super(context, label);
    }

    @Override
    public void onClick(View view) {
        // This default is what the listener gets if anything in the try block throws.
        ClickInfo clickInfo = new ClickInfo();
        // Only Exception is caught, so an Error from NativeManager still propagates. A partial
        // chain is never assigned, because the assignment happens after the last setter.
        try {
            clickInfo =
                    ClickInfo.create(clickRawX, clickRawY, clickX, clickY, false, ApiUrls.AdListener.DEFAULT).setJump(NativeManager.getInstance().handlerJump(view)).setArea(NativeManager.getInstance().getArea(view));
        } catch (Exception e) {

        }

        // The listener check comes after the lookups, so NativeManager is consulted even when no
        // one listens.
        if (widgetClickListener != null) {
            widgetClickListener.onWidgetClick(view, clickInfo);
        }
    }
}
