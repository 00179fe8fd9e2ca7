/*
 * Wraps AdStyleView, built with an index, and reports each click as a ClickInfo. The ClickInfo
 * holds the parent's stored coordinates and the clicked view, and goes to the widget click
 * listener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.view.AdStyleView;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.viewcallback.S7View;

public class IndexedCallbackView extends AdStyleView implements S7View {

	private String labelText = HexDecryptUtils.decrypt(new byte[]{78}, 127);
	private String subText = Base64DecryptUtils.decrypt(new byte[]{}, 250);
	private String actionText = HexDecryptUtils.decrypt(new byte[]{38}, 19);

	/**
	 * The index is passed to AdStyleView unchanged; this class does not read it.
	 */
	public IndexedCallbackView(Context context, int index) {
		super(context,index);
	}

	@Override
	public void onClick(View view) {
		// As in the other plain click views, the record is made before the null-listener check.
		ClickInfo clickInfo = ClickInfo.create(clickRawX, clickRawY, clickX, clickY, false, ApiUrls.AdListener.DEFAULT).setView(view);
		if (widgetClickListener != null) {
			widgetClickListener.onWidgetClick(view, clickInfo);
		}
	}
}
