/*
 * A FrameLayout implementing S14View that only has a code constructor, so it cannot be inflated
 * from XML as written. It adds no click or layout logic.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.nnative.viewcallback.S14View;

public class FrameOverlayView extends FrameLayout implements S14View {
	private String labelText = Base64DecryptUtils.decrypt(new byte[]{}, 114);
	private String subText = HexDecryptUtils.decrypt(new byte[]{22}, 37);
	private String actionText = HexDecryptUtils.decrypt(new byte[]{17}, 37);
	/**
	 * Field initializers run right after this super call returns.
	 */
	public FrameOverlayView(@NonNull Context context) {
		super(context);
	}
}
