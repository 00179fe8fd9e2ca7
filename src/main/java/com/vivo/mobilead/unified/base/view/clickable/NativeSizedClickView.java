/*
 * An AdStyleView that can be built from an index or a float array. On click it combines the
 * parent's coordinates with NativeManager's jump and area results into a ClickInfo and forwards it
 * to the widget listener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.view.AdStyleView;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class NativeSizedClickView extends AdStyleView implements S8View {

	/**
	 * These three fields are assigned in the constructor bodies, after super returns, so they are
	 * null while the parent constructor runs.
	 */
	private String labelText;
	private String subText;
	private String actionText;

	/**
	 * The index is passed straight to AdStyleView; the string keys used here differ from those in
	 * the float-array constructor.
	 */
	public NativeSizedClickView(Context context, int index) {
		super(context,index);
		labelText = Base64DecryptUtils.decrypt(new byte[]{}, 202);
		subText = HexDecryptUtils.decrypt(new byte[]{43}, 24);
		actionText = Base64DecryptUtils.decrypt(new byte[]{}, 207);
	}

	@Override
	public void onClick(View view) {
		// The listener receives this default if any step of the build below throws an Exception.
		ClickInfo clickInfo = new ClickInfo();
		try{
			clickInfo = ClickInfo.create(clickRawX, clickRawY, clickX, clickY, false, ApiUrls.AdListener.DEFAULT)
					.setJump(NativeManager.getInstance().handlerJump(view))
					.setArea(NativeManager.getInstance().getArea(view));
		}catch (Exception e){

		}

		// Absent a listener, the click ends after the lookups.
		if (widgetClickListener != null) {
			widgetClickListener.onWidgetClick(view, clickInfo);
		}
	}

	/**
	 * The values array is passed to AdStyleView unchanged; afterwards the three fields get their
	 * own values from different keys.
	 */
	public NativeSizedClickView(Context context, float[] values) {
		super(context, values);
		labelText = Base64DecryptUtils.decrypt(new byte[]{}, 204);
		subText = Base64DecryptUtils.decrypt(new byte[]{}, 10);
		actionText = Base64DecryptUtils.decrypt(new byte[]{}, 123);
	}
}
