/*
 * Container view built on ExtraAdView that reports its own clicks as a ClickInfo. The ClickInfo is
 * built from inherited touch coordinates plus NativeManager's jump URL and area. The three
 * constructors funnel into the three-argument super call, so the view can be created in code or
 * inflated from XML.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.view.ExtraAdView;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

public class ClickAdContainer extends ExtraAdView implements S9View {
    private String paddingText = HexDecryptUtils.decrypt(new byte[]{106}, 88);
    private String spareText = Base64DecryptUtils.decrypt(new byte[]{}, 40);
    private String extraText = Base64DecryptUtils.decrypt(new byte[]{}, 143);

    public ClickAdContainer(Context context) {
        this(context, null);
    }

    public ClickAdContainer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * A defStyleAttr of 0, passed by the shorter constructors, means no default style attribute is
     * looked up.
     */
    public ClickAdContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {
        ClickInfo info = new ClickInfo();
        // Only Exception is caught here, so an Error escapes onClick; on an Exception the empty
        // ClickInfo from the line above is sent.
        try {
            info = ClickInfo.create(rawX, rawY, touchX, touchY, true, ApiUrls.AdListener.VALUE)
                    .withJumpUrl(NativeManager.getInstance().handlerJump(v))
                    .withArea(NativeManager.getInstance().getArea(v));
        } catch (Exception e) {
        }
        // The ClickInfo is built before this check, so NativeManager is queried on every click
        // even when no listener is set.
        if (clickListener != null) {
            clickListener.onWidgetClick(v, info);
        }
    }
}
