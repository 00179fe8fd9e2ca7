/*
 * Describes an app behind an ad, parsed from JSON: names, package, file size, click count, a
 * per-source limit and two pairs of target and fallback URLs. The mode field selects which URL
 * pair the getters return. Mode is 1 unless setMode changes it. Visibility and installed state are
 * never read from JSON and start as true and false. The original JSON text is kept so callers can
 * obtain it again.
 */
package com.vivo.ad.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AppInfo implements Serializable {
    private String rawJson;
    private String packageName;
    private String deepLink;
    private long fileSize;
    private String landingUrl;
    private String landingFallbackUrl;
    private String deepLinkFallbackUrl;
    private String name;
    private int clicked;
    private int maxCount;
    private String sourceId;
    private String description = "";
    /**
     * Selects the URL pair: 1 means deep link, 2 means landing page, and any other value yields
     * empty strings.
     */
    private int mode = 1;
    private boolean visible = true;
    private boolean installed = false;

    public String getDescription() {
        return this.description;
    }

    public String getSourceId() {
        return this.sourceId;
    }

    public String getLandingUrl() {
        return this.landingUrl;
    }

    public String getDeepLink() {
        return this.deepLink;
    }

    /**
     * Always sets the flag to 1 and returns 1, whatever the previous value.
     */
    public int markClicked() {
        this.clicked = 1;
        return 1;
    }

    public String getRawJson() {
        return this.rawJson;
    }

    public int getMode() {
        return this.mode;
    }

    public String getName() {
        return this.name;
    }

    public String getPackageName() {
        return this.packageName;
    }

    /**
     * With the default mode 1 this returns the deep link; after setMode(2) it returns the landing
     * URL; after setMode(3) it returns "".
     */
    public String getTargetUrl() {
        int mode = this.mode;
        if (mode == 1) {
            return this.deepLink;
        }
        if (mode != 2) {
            return "";
        }
        return this.landingUrl;
    }

    /**
     * Follows the same mode choice as getTargetUrl, so a target and its fallback always come from
     * the same pair.
     */
    public String getFallbackUrl() {
        int mode = this.mode;
        if (mode == 1) {
            return this.deepLinkFallbackUrl;
        }
        if (mode != 2) {
            return "";
        }
        return this.landingFallbackUrl;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public int getMaxCount() {
        return this.maxCount;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public boolean isInstalled() {
        return this.installed;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public AppInfo(JSONObject json) {
        // Calling toString on the argument means a null JSON object throws a NullPointerException
        // before any field is read.
        this.rawJson = json.toString();
        this.name = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 121), json);
        this.packageName = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 76), json);
        this.deepLink = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 20), json);
        this.landingUrl = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 147), json);
        this.fileSize = JsonParserUtil.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 148), json, 0L);
        this.landingFallbackUrl = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 202), json);
        this.deepLinkFallbackUrl = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 148), json);
        this.description = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 47), json);
        this.clicked = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 112), json, 0);
        this.sourceId = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 253), json);
        // A missing max count falls back to 5, while a missing click count falls back to 0 and a
        // missing file size to 0.
        this.maxCount = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 235), json, 5);
    }
}
