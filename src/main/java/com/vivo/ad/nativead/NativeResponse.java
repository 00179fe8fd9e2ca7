package com.vivo.ad.nativead;

import android.view.View;

import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.List;

/**
 * One loaded native ad: its material for the caller's own views, and the registration of the
 * view that shows it (exposure and click are then reported by the SDK).
 */
public interface NativeResponse {
    /** App ad state: 0 not installed, 1 installed, 2 not an app ad. */
    int getAPPStatus();

    /** 1 image material, 4 video material, else the model's material type. */
    int getMaterialMode();

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getAdMarkUrl();

    List<String> getImgUrl();

    /**
     * Registers container as the ad's view; taps on clickView count as clicks of the ad.
     */
    void registerView(VivoNativeAdContainer container, View clickView);

    /**
     * As above, with videoView showing the video material (material mode 4).
     */
    void registerView(VivoNativeAdContainer container, View clickView, NativeVideoView videoView);
}
