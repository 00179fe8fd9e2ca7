/*
 * Reports clicks on an AdClickLayout as a ClickInfo built from the parent's stored coordinates and
 * the clicked view. It forwards that ClickInfo to the widget click listener only if one is set.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.ad.view.AdClickLayout;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.viewcallback.S7View;

public class CallbackIndexedView extends AdClickLayout implements S7View {

	private String labelText = Base64DecryptUtils.decrypt(new byte[]{}, 178);
	private String subText = Base64DecryptUtils.decrypt(new byte[]{}, 186);
	private String actionText = Base64DecryptUtils.decrypt(new byte[]{}, 103);

	public CallbackIndexedView(Context context) {
		super(context);
	}

	@Override
	public void onClick(View view) {
		// With a null widgetClickListener the click is dropped silently after this record is
		// built. No exception is thrown.
		ClickInfo clickInfo = ClickInfo.create(clickRawX, clickRawY, clickX, clickY, false, ApiUrls.AdListener.DEFAULT).setView(view);
		if (widgetClickListener != null) {
			widgetClickListener.onWidgetClick(view, clickInfo);
		}
	}
}
