/*
 * Button implementing S6View that reports clicks as a ClickInfo from ClickInfo.create, flagged
 * true and carrying the clicked view itself.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.view.ClickableButton;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.viewcallback.S6View;

public class ClickAdLinkView extends ClickableButton implements S6View {
    private String paddingText = HexDecryptUtils.decrypt(new byte[]{-54}, 251);
    private String spareText = HexDecryptUtils.decrypt(new byte[]{16}, 36);
    private String extraText = HexDecryptUtils.decrypt(new byte[]{-109}, 166);

    public ClickAdLinkView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // Built only when a listener exists and without a try block, so a failure inside
            // create or withView propagates instead of sending an empty ClickInfo.
            ClickInfo info = ClickInfo.create(rawX, rawY, touchX, touchY, true, ApiUrls.AdListener.VALUE).withView(v);
            clickListener.onWidgetClick(v, info);
        }
    }
}
