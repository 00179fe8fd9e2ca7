/*
 * Same click path as the layout-based views, built on AdTouchView. A click becomes a ClickInfo
 * from the inherited coordinate fields and the clicked view, and that ClickInfo goes to the widget
 * click listener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.view.AdTouchView;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class CallbackTextClickView extends AdTouchView implements S8View {

	private String labelText = Base64DecryptUtils.decrypt(new byte[]{}, 176);
	private String subText = HexDecryptUtils.decrypt(new byte[]{60}, 15);
	private String actionText = Base64DecryptUtils.decrypt(new byte[]{}, 69);

	public CallbackTextClickView(Context context) {
		super(context);
	}

	@Override
	public void onClick(View view) {
		// The coordinates are whatever the parent last stored; the view passed in is the one
		// attached to the record.
		ClickInfo clickInfo = ClickInfo.create(clickRawX, clickRawY, clickX, clickY, false, ApiUrls.AdListener.DEFAULT).setView(view);
		// A missing listener means the click goes nowhere.
		if(widgetClickListener != null){
			widgetClickListener.onWidgetClick(view,clickInfo);
		}
	}
}
