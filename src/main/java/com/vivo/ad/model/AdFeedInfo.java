/*
 * Extends the shared ad item with feed-specific display data: a style id, click type, layout type,
 * close time, a label, a report URL and a layout box. The constructor lets the AdItem superclass
 * parse the same JSON first and then reads its own fields. isLayoutValid combines the main
 * material from the superclass with the layout built here.
 */
package com.vivo.ad.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

public class AdFeedInfo extends AdItem {
    private String label;
    private int styleId;
    private String reportUrl;

    private int clickType;
    private int closeTime;
    private AdLayout layout;
    private int layoutType;

    @Override // com.vivo.ad.model.AdItem
    public boolean isVideo() {
        // Types 1, 2 and 9 count as video; any other type value does not.
        return getType() == 1 || getType() == 2 || getType() == 9;
    }

    public int getLayoutType() {
        return this.layoutType;
    }

    public AdLayout getLayout() {
        return this.layout;
    }

    public int getClickType() {
        return this.clickType;
    }

    public int getCloseTime() {
        return this.closeTime;
    }

    public AdFeedInfo(JSONObject jsonObject) {
        super(jsonObject);
        // Numeric fields and the layout are read only for a non-null object. On null they keep
        // their Java defaults of 0 and null.
        if (jsonObject != null) {
            this.styleId = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 0), jsonObject);
            this.clickType = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 159), jsonObject);
            this.layoutType = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 41), jsonObject);
            this.closeTime = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 176), jsonObject);
            // Read but not stored
            JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 118), jsonObject);
            JSONObject object = JsonParserUtil.getObject(Base64DecryptUtils.decrypt(new byte[]{}, 173), jsonObject);
            // The layout is built only when the superclass already has a main material. Otherwise
            // getLayout returns null, even if the JSON carries a layout object.
            if (getMainMaterial() != null) {
                this.layout = new AdLayout(object);
            }
        }
        // label and reportUrl are read by plain keys after the null check, so they are fetched
        // even for a null object.
        this.label = JsonParserUtil.getString("label", jsonObject);
        this.reportUrl = JsonParserUtil.getString("reportUrl", jsonObject);
    }

    public boolean isLayoutValid() {
        AdLayout mainMaterial = getMainMaterial();
        AdLayout feedLayout = getLayout();
        // Requires both boxes to exist with non-negative positions, and the main material must
        // start at or before the feed layout on both axes, comparing scale-adjusted positions. For
        // example main at (10, 20) with layout at (10, 30) passes, while main at (15, 20) fails.
        return mainMaterial != null && mainMaterial.hasPosition() && feedLayout != null && feedLayout.hasPosition() && mainMaterial.getScaledPosX() <= feedLayout.getScaledPosX() && mainMaterial.getScaledPosY() <= feedLayout.getScaledPosY();
    }

    public String getLabel() {
        return label;
    }

    public int getStyleId() {
        return styleId;
    }

    public String getReportUrl() {
        return reportUrl;
    }
}
