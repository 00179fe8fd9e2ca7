/*
 * Same flow as the indexed AdImageView2 click view. Each click builds a ClickInfo with the
 * parent's coordinates plus NativeManager jump and area data, falls back to a default ClickInfo on
 * failure, and forwards it to the widget listener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.view.AdImageView2;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S3View;

public class NativeClickPaddedView extends AdImageView2 implements S3View {

    private String labelText = HexDecryptUtils.decrypt(new byte[]{-15}, 194);
    private String subText = HexDecryptUtils.decrypt(new byte[]{66}, 118);
    private String actionText = Base64DecryptUtils.decrypt(new byte[]{}, 248);

    public NativeClickPaddedView(Context context, int label) {
        super(context, label);
    }

    @Override
    public void onClick(View v) {
        // This is the fallback sent when building the full record fails.
        ClickInfo clickInfo = new ClickInfo();
        // Throwable is caught here, so even an Error from the NativeManager lookups turns into the
        // default ClickInfo. For example, if handlerJump throws, the listener still gets called,
        // with an empty record.
        try {
            clickInfo =
                    ClickInfo.create(clickRawX, clickRawY, clickX, clickY, false, ApiUrls.AdListener.DEFAULT).setJump(NativeManager.getInstance().handlerJump(v)).setArea(NativeManager.getInstance().getArea(v));
        } catch (Throwable e) {
        }
        // No listener means the computed record is thrown away.
        if (widgetClickListener != null) {
            widgetClickListener.onWidgetClick(v, clickInfo);
        }
    }

}
