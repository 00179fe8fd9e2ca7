package com.vivo.ad.dialog2;

import android.graphics.Bitmap;

/**
 * What the ad dialog shows: the state of the ad's material and its texts.
 */
public interface AdEventListener {
    boolean isLoading();

    boolean isVideo();

    boolean isNoAd();

    boolean isGif();

    Bitmap getBitmap();

    Bitmap getStaticBitmap();

    String getGifUrl();

    int getType();

    int getTemplateType();

    String getTitle();

    String getDescription();
}
