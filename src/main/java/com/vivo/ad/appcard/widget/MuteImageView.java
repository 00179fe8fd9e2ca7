package com.vivo.ad.appcard.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * The mute button of an ad video; its icon shows whether the sound is on.
 */
public class MuteImageView extends ImageView {
    public MuteImageView(Context context) {
        super(context);
        // FIT_CENTER keeps the icon's aspect ratio and fits it wholly inside the view.
        setScaleType(ScaleType.FIT_CENTER);
    }
}
