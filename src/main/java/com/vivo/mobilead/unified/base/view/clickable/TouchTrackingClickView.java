/*
 * Records the coordinates of each finger-up touch and uses them when the click that follows is
 * reported. It registers itself as its own click listener at construction. onTouchEvent stores the
 * up coordinates before the parent handles the event, and onClick wraps them, with NativeManager's
 * area and jump values, in a ClickInfo for a listener kept in this class.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.interstitial.widget.InterstitialWidgetView;

/**
 * 记录Up事件坐标的点击View
 */
public class TouchTrackingClickView extends InterstitialWidgetView implements View.OnClickListener, S8View {

	/**
	 * This private field shadows any listener the parent keeps; setOnADWidgetClickListener writes
	 * here, and onClick reads only this field.
	 */
	private AdWidgetClickListener clickListener;

	/**
	 * These start at 0, so a click reported before any up event, such as one triggered from code,
	 * carries zero coordinates.
	 */
	private int localX = 0;
	private int localY = 0;
	private int rawX = 0;
	private int rawY = 0;

	private String labelText = Base64DecryptUtils.decrypt(new byte[]{}, 183);
	private String subText = Base64DecryptUtils.decrypt(new byte[]{}, 180);
	private String actionText = Base64DecryptUtils.decrypt(new byte[]{}, 145);

	public TouchTrackingClickView(Context context) {
		super(context);
		// Registering this view as its own listener makes onClick run for every click unless
		// another OnClickListener replaces it later.
		setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		ClickInfo clickInfo = new ClickInfo();
		try{
			// If anything here throws an Exception, the default ClickInfo above is sent instead.
			// The recorded coordinates are lost in that case, even if create itself succeeded.
			clickInfo = ClickInfo.create(rawX, rawY, localX, localY, false, ApiUrls.AdListener.DEFAULT).
					setArea(NativeManager.getInstance().getArea(view))
					.setJump(NativeManager.getInstance().handlerJump(view));
		}catch (Exception e){

		}
		if (clickListener != null) {
			clickListener.onWidgetClick(view, clickInfo);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Only the up action is recorded, so down and move positions never reach the ClickInfo.
		// getRawX and getRawY give screen coordinates, getX and getY give coordinates local to the
		// view, and the int casts truncate, for example 120.7 becomes 120.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			rawX = (int) event.getRawX();
			rawY = (int) event.getRawY();
			localX = (int) event.getX();
			localY = (int) event.getY();
		}
		// The fields are set before this call, so any click the parent's handling triggers for
		// this up event sees the new values.
		return super.onTouchEvent(event);
	}

	/**
	 * A later call replaces the earlier listener, and passing null stops click reports.
	 */
	@Override
	public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
		clickListener = listener;
	}
}
