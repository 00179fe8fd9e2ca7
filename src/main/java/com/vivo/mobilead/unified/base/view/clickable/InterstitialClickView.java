/*
 * Extends InterstitialWidgetView so that each click is sent as a ClickInfo. The ClickInfo holds
 * the parent's stored coordinates and the clicked view, and goes to the widget click listener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.unified.interstitial.widget.InterstitialWidgetView;

public class InterstitialClickView extends InterstitialWidgetView implements S7View {

	private String labelText = Base64DecryptUtils.decrypt(new byte[]{}, 138);
	private String subText = HexDecryptUtils.decrypt(new byte[]{-16}, 196);
	private String actionText = HexDecryptUtils.decrypt(new byte[]{-24}, 221);

	public InterstitialClickView(Context context) {
		super(context);
	}

	@Override
	public void onClick(View view) {
		// The coordinates come from the inherited fields at click time. No NativeManager area or
		// jump data is attached, so nothing here can throw partway.
		ClickInfo clickInfo = ClickInfo.create(clickRawX, clickRawY, clickX, clickY, false, ApiUrls.AdListener.DEFAULT).setView(view);
		// When no listener is set, the click has no effect.
		if (widgetClickListener != null) {
			widgetClickListener.onWidgetClick(view, clickInfo);
		}
	}
}
