package com.vivo.mobilead.unified.base.view.dialog.listener;

import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.unified.base.view.dialog.model.ButtonClickInfo;

/**
 * A button of a retain dialog was clicked: type is the button (501 continue, 502 exit, 503-505 the
 * dialog's ad buttons).
 */
public interface OnButtonClickListener {
    /**
     * Called after the dialog has already been dismissed. The click info holds raw screen pixels.
     */
    void onButtonClick(int type, ButtonClickInfo clickInfo, ApiUrls.AdListener adListener);
}
