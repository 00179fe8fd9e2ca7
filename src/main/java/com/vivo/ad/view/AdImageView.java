package com.vivo.ad.view;

import android.content.Context;

/**
 * A clickable ad image without rounded corners (the cover of a video).
 */
public class AdImageView extends AdImageView2 {
    public AdImageView(Context context) {
        // Radius 0 on every corner, so the image is drawn square.
        super(context, 0);
    }
}
