package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.ClickableButton;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

/**
 * The action button of an ad card: shows the ad's button text and counts its clicks (clickState).
 * Records where the user touched it, for the click report.
 */
public class BaseClickableView extends ClickableButton {
    /** Clicks on the button since the ad was bound or reset. */
    protected int clickState;
    protected AdModel adModel;
    protected int style;

    public BaseClickableView(Context context) {
        super(context);
    }

    public void initView() {
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    /**
     * The style is stored before setText so it is in place when the text is refreshed.
     */
    public void bind(AdModel adModel, int style) {
        this.style = style;
        setText(adModel);
    }

    public void setText(AdModel adModel) {
        this.adModel = adModel;
        refresh();
    }

    public void refresh() {
        if (adModel != null) {
            setText(adModel.getButtonText());
        }
    }

    /**
     * Zeroes the count and re-reads the button text from the ad.
     */
    public void reset() {
        clickState = 0;
        refresh();
    }

    protected void updateClickState(int state) {
        // One more than the given state; onClick passes the current count, so the third click sets
        // 3.
        clickState = state + 1;
    }

    public void setOnAWClickListener(AdWidgetClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onClick(View view) {
        // Without a listener a click is neither counted nor reported. The touch fields and
        // clickListener come from ClickableButton.
        if (clickListener != null) {
            updateClickState(clickState);
            clickListener.onWidgetClick(view, ClickInfo.create(rawX, rawY, touchX, touchY, true, ApiUrls.AdListener.VALUE));
        }
    }
}
