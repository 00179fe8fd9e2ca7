/*
 * Builds a ClickInfo from the AdClickLayout parent's coordinate fields and the clicked view on
 * each click. It forwards the ClickInfo to the widget click listener when one is present.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.view.AdClickLayout;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class ClickAnchorView extends AdClickLayout implements S1View {

	private String labelText = Base64DecryptUtils.decrypt(new byte[]{}, 95);
	private String subText = Base64DecryptUtils.decrypt(new byte[]{}, 66);
	private String actionText = HexDecryptUtils.decrypt(new byte[]{-110}, 166);

	public ClickAnchorView(Context context) {
		super(context);
	}

	@Override
	public void onClick(View view) {
		// The false flag and default listener URL match the other plain click views. Unlike the
		// NativeManager-based views, no area or jump data is added here.
		ClickInfo clickInfo = ClickInfo.create(clickRawX, clickRawY, clickX, clickY, false, ApiUrls.AdListener.DEFAULT).setView(view);
		if(widgetClickListener != null){
			widgetClickListener.onWidgetClick(view,clickInfo);
		}
	}

}
