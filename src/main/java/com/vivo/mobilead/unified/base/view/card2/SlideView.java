package com.vivo.mobilead.unified.base.view.card2;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.SlideButtonClickListener;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.ClickInfo;

/**
 * The slide banner of an interactive reward video: the ad's title and an action button; it slides
 * in from the top and a click on its content or its button goes to the listener.
 */
public class SlideView extends LinearLayout {
    /** The clicked part: the banner's content or its button. */
    public static final int PART_CONTENT = 1;
    public static final int PART_BUTTON = 2;

    private final TextView titleView;
    private final TextView buttonView;
    private AdModel adModel;
    private SlideButtonClickListener listener;

    /**
     * The constructor is private. create() is the only way in, so every instance starts above its
     * parent, ready to slide in.
     */
    private SlideView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // ARGB: black with alpha 0xCC, about 80% opaque.
        setBackgroundColor(0xCC000000);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        // Width 0 with weight 1 gives the title the remaining width, so the button keeps its own
        // width.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        buttonView = new TextView(context);
        buttonView.setTextColor(Color.WHITE);
        addView(buttonView);
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before setBtnClick, or after it is given null, are dropped.
                if (listener != null) {
                    listener.onContentClick(adModel, ClickInfo.create(-999, -999, -999, -999, false, ApiUrls.AdListener.VIEW_CLICK), PART_CONTENT);
                }
            }
        });
        buttonView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The button click sends true with CLICK, where the content click sends false
                    // with VIEW_CLICK. The coordinates are the same in both.
                    listener.onButtonClick(adModel, ClickInfo.create(-999, -999, -999, -999, true, ApiUrls.AdListener.CLICK), PART_BUTTON);
                }
            }
        });
    }

    /** A slide banner placed above the top of its parent, ready to slide in. */
    public static SlideView create(Context context) {
        SlideView view = new SlideView(context);
        // The banner starts 80 dp above the parent's top. For example, density 3 gives y = -240
        // px.
        view.setY(-context.getResources().getDisplayMetrics().density * 80);
        return view;
    }

    public void bindAd(AdModel adModel) {
        this.adModel = adModel;
        // A null ad or a null media config leaves the title empty. A null ad also leaves the
        // button text empty.
        titleView.setText(adModel == null || adModel.getMediaConfig() == null ? null : adModel.getMediaConfig().getTitle());
        buttonView.setText(adModel == null ? null : adModel.getButtonText());
    }

    public void setBtnClick(SlideButtonClickListener listener) {
        this.listener = listener;
    }
}
