package com.vivo.ad.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.view.InstallTextView;
import com.vivo.mobilead.util.AdClickHandler;

/**
 * The download button of an app ad: shows the ad's button text (the download controller updates it
 * with the progress) and starts the ad's action (download, open, landing page) when clicked.
 */
public class ProgressButtonView extends InstallTextView implements View.OnClickListener {
    private AdModel adModel;
    private String sourceId;
    private FeedbackDialog.DialogListener dialogListener;
    private int rawX;
    private int rawY;
    private int touchX;
    private int touchY;

    public ProgressButtonView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
        setOnClickListener(this);
    }

    public void bindAd(AdModel adModel, String sourceId) {
        this.adModel = adModel;
        this.sourceId = sourceId;
        // A null ad clears the text.
        setText(adModel == null ? null : adModel.getButtonText());
    }

    /** Binds the ad with the button style of the ad card (its text size in dp). */
    public void bindAd(AdModel adModel, int style) {
        // The source id becomes null, so clicks then carry a null slotId.
        bindAd(adModel, (String) null);
        // A style of 0 or less keeps the current text size.
        if (style > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, style);
        }
    }

    /** A rounded button of color with text of textSizeDp. */
    public void setStyle(int color, int textSizeDp) {
        GradientDrawable background = new GradientDrawable();
        // 16 dp in pixels; for example density 3 gives a 48 px radius.
        background.setCornerRadius(getResources().getDisplayMetrics().density * 16);
        background.setColor(color);
        setBackground(background);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDp);
    }

    public void setTextShadow(float radius, float dx, float dy, int color) {
        setShadowLayer(radius, dx, dy, color);
    }

    /** The listener of the dialogs that the button's action opens (the ad pauses meanwhile). */
    public void setDialogListener(FeedbackDialog.DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only UP is recorded, so the click reports the lift point; before any UP the values are
        // 0.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            touchX = (int) event.getX();
            touchY = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
        // With no bound ad the click does nothing.
        if (adModel == null) {
            return;
        }
        // This button reports with true and VALUE, where the other ad views use false and DEFAULT.
        ClickInfo clickInfo = ClickInfo.create(rawX, rawY, touchX, touchY, true, ApiUrls.AdListener.VALUE);
        clickInfo.slotId = sourceId;
        AdClickHandler.handleAdClick(getContext(), adModel, clickInfo);
    }
}
