package com.vivo.ad.view;

import android.content.Context;

/**
 * A clickable ad image whose corners are rounded by one radius or by four (x, y) radius pairs.
 */
public class AdStyleView extends AdImageView2 {
    public AdStyleView(Context context, int radius) {
        super(context, radius);
    }

    /**
     * cornerRadii holds up to eight values, an (x, y) pair per corner.
     */
    public AdStyleView(Context context, float[] cornerRadii) {
        super(context, cornerRadii);
    }
}
