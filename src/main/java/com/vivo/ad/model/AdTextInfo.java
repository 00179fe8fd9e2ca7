/*
 * Reads four text values from a JSON object, used as a title, subtitle, icon URL and button label.
 * There are no setters, so the values set by the constructor stay fixed for the object's life.
 */
package com.vivo.ad.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdTextInfo implements Serializable {
    private String title;
    private String subtitle;
    private String iconUrl;
    private String buttonText;

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getButtonText() {
        return this.buttonText;
    }

    public String getTitle() {
        return this.title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    /**
     * Each value is read independently, so one missing entry does not stop the others from being
     * read.
     */
    public AdTextInfo(JSONObject preId) {
        this.title = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 15), preId);
        this.subtitle = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 2), preId);
        this.iconUrl = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 1), preId);
        this.buttonText = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 245), preId);
    }
}
