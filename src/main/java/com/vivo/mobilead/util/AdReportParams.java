/*
 * Builds string maps of report parameters with keys taken from HexDecryptUtils and
 * Base64DecryptUtils. buildReportParams fills fields from an AdModel, two elapsed-time values and
 * an optional Base64 deeplink. It then merges in buildBasicParams for the request id and SDK
 * version and adds one fixed pair last. addLocationParams writes location values into a given map
 * or a new one.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.constants.Constants;

import java.util.HashMap;
import java.util.Map;

public class AdReportParams {

    /**
     * Returns a new two-entry map; mode is stored as its decimal string, and a null uuid is stored
     * as a null value.
     */
    public static Map<String, String> buildBasicParams(String uuid, int mode) {

        Map<String, String> params = new HashMap<>();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 166), uuid);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 210), String.valueOf(mode));
        return params;
    }

    /**
     * Mutates and returns the passed map, or a new one when it is null. Each double becomes its
     * String.valueOf form, so 116.4 is stored as "116.4". A non-empty address is stored as NO_WRAP
     * Base64 of its default-charset bytes; an empty or null address adds no entry.
     */
    public static Map<String, String> addLocationParams(double longitude, double latitude, double accuracy,
                                                        String address, Map<String, String> locationParams) {
        if (locationParams == null) {
            locationParams = new HashMap<>();
        }

        locationParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 39), String.valueOf(accuracy));
        locationParams.put(HexDecryptUtils.decrypt(new byte[]{}, 149), String.valueOf(longitude));
        locationParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 35), String.valueOf(latitude));

        if (!TextUtils.isEmpty(address)) {
            String baseAddress = android.util.Base64.encodeToString(address.getBytes(), android.util.Base64.NO_WRAP);
            locationParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 14), baseAddress);
        }
        return locationParams;
    }

    /**
     * ad must be non-null because it is read before any check. String fields such as the tip text
     * and URL are stored as given.
     */
    public static Map<String, String> buildReportParams(AdModel ad, int mode, final int type,
                                                        String originRequestId, int sdkVersion, String toDeeplink) {
        Map<String, String> reportParams = new HashMap<>();
        reportParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 117), ad.getTipText());
        reportParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 111), ad.getUrl());
        reportParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 47), String.valueOf(type));

        reportParams.put(HexDecryptUtils.decrypt(new byte[]{}, 125), ad.getAdSource());
        reportParams.put(HexDecryptUtils.decrypt(new byte[]{}, 200), String.valueOf(ad.getSortWeight()));

        // At most one asset entry is written, and the player config wins over the media config.
        if (ad.getPlayerConfig() != null) {

            reportParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 78), ad.getPlayerConfig().getVideoUrl());
        } else if (ad.getMediaConfig() != null) {

            reportParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 234), ad.getMediaConfig().getTitle());
        }

        // -1 is stored when the ad has no SDK info.
        reportParams.put(HexDecryptUtils.decrypt(new byte[]{}, 252),
                String.valueOf(ad.getSdkInfo() == null ? -1 : ad.getSdkInfo().getVersion()));

        reportParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 56), String.valueOf(Constants.AdConstants.value));

        reportParams.put(HexDecryptUtils.decrypt(new byte[]{}, 113), String.valueOf(1));
        reportParams.put(HexDecryptUtils.decrypt(new byte[]{}, 98), String.valueOf(mode));
        reportParams.put(HexDecryptUtils.decrypt(new byte[]{}, 212),
                String.valueOf(ad.getAdCategory()));

        // One timestamp serves both deltas, so they are measured from the same instant. Example: a
        // start time 1500 ms before it is stored as "1500".
        long currentTime = System.currentTimeMillis();
        reportParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 65),
                String.valueOf(currentTime - AdReportUtils.parseTimestamp(ad.getTimestamp())));

        reportParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 183),
                String.valueOf(currentTime - ad.getStartTime()));
        // The deeplink gets the same NO_WRAP Base64 treatment as the address in addLocationParams,
        // and is omitted when empty.
        if (!TextUtils.isEmpty(toDeeplink)) {
            String baseAddress = android.util.Base64.encodeToString(toDeeplink.getBytes(), android.util.Base64.NO_WRAP);
            reportParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 123), baseAddress);
        }

        // putAll runs after the ad fields, so the two basic keys overwrite any earlier entries
        // under the same keys.
        Map<String, String> baseParams = AdReportParams.buildBasicParams(originRequestId, sdkVersion);
        reportParams.putAll(baseParams);

        // Written last, so this fixed pair wins over any earlier entry with the same key.
        reportParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 152),
                HexDecryptUtils.decrypt(new byte[]{}, 85));

        return reportParams;
    }

}
