/*
 * On a click, and only when a widget listener is set, runs the parent's handleClick and then
 * reports a ClickInfo. The ClickInfo carries the inherited coordinates, mode 1, a ratio of -1.0,
 * and the area and jump values NativeManager works out for the view.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.unified.base.view.BaseClickView;

public class ClickDispatchView extends BaseClickView implements S2View {

	private String labelText = HexDecryptUtils.decrypt(new byte[]{62}, 15);
	private String subText = HexDecryptUtils.decrypt(new byte[]{73}, 125);
	private String actionText = Base64DecryptUtils.decrypt(new byte[]{}, 223);

	/**
	 * Both shorter constructors feed into the three-argument one with null attributes and style 0,
	 * so every path ends in one super call.
	 */
	public ClickDispatchView(Context context) {
		this(context, null);
	}

	public ClickDispatchView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ClickDispatchView(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
	}

	@Override
	public void onClick(View v) {
		// With no listener, the whole click is skipped, including handleClick.
		if(widgetClickListener != null){
			handleClick(v);
			ClickInfo clickInfo = new ClickInfo();
			// If create or any chained setter throws, the assignment never finishes and the
			// listener gets the bare ClickInfo made above. For example, if create succeeds but
			// getArea throws, the default object is still sent.
			try{
				clickInfo = ClickInfo.create(clickRawX, clickRawY, clickX, clickY, true, ApiUrls.AdListener.DEFAULT).
				setMode(1).setRatio(-1.0).setRatio(-1.0)
					.setArea(NativeManager.getInstance().getArea(v))
					.setJump(NativeManager.getInstance().handlerJump(v));

			}catch (Throwable e){

			}
			widgetClickListener.onWidgetClick(v, clickInfo);
		}
	}
}
