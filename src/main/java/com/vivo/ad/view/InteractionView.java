/*
 * A centered text strip showing the ad's button text; tapping it sends a widget click with fixed
 * coordinates, because no touch position is recorded here. The constructor reads the device's last
 * known location once, if location permission is granted. The dialog that owns the strip reads the
 * stored latitude, longitude and accuracy through the getters. Those values stay 0.0 when
 * permission, the location service or a cached fix is missing.
 */
package com.vivo.ad.view;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.feedback.AdLoader;

/**
 * The interaction strip of an ad dialog: a tap on it is a click of the ad. It also asks for the
 * last known device location, which the dialog reports (latitude, longitude, accuracy) when it closes.
 */
public class InteractionView {
    private final TextView view;
    private double latitude;
    private double longitude;
    private double accuracy;

    public InteractionView(Context context, AdModel adModel, final AdWidgetClickListener clickListener, AdLoader loader) {
        view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0x66000000);
        view.setText(adModel == null ? null : adModel.getButtonText());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The same fixed values are sent for every tap, whatever the real touch point.
                    clickListener.onWidgetClick(v, ClickInfo.create(-999, -999, -999, -999, false, ApiUrls.AdListener.VIEW_CLICK));
                }
            }
        });
        // The location is read only here; later location changes are not picked up.
        readLastLocation(context);
    }

    private void readLastLocation(Context context) {
        // Either coarse or fine permission is enough; the method returns early only when both are
        // denied.
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        // getProviders(true) lists only enabled providers; the first one with a cached fix is
        // used, and later providers are not compared.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                accuracy = location.getAccuracy();
                return;
            }
        }
    }

    public View getView() {
        return view;
    }

    /**
     * GONE, not INVISIBLE, so the strip also gives up its layout space.
     */
    public void hideInteraction() {
        view.setVisibility(View.GONE);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAccuracy() {
        return accuracy;
    }
}
