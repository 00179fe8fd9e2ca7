/*
 * Holds one ad entry parsed from a JSON object: a title, a numeric type, up to three nested
 * material layouts and an optional display config. The constructor builds each nested part only
 * when its JSON object is present, so the material and config getters can return null. Static type
 * predicates group the type codes into overlapping families, and isValid checks, per type, which
 * materials must be present and valid. Instances can also be built empty and filled through the
 * setters.
 */
package com.vivo.ad.model;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The type codes overlap across families: 4 and 7 are both native and feed, 9 is both native and
 * video, 6 is carousel only, and codes such as 8 or the default -1 belong to no family.
 */
public class AdItem implements Serializable {
    private String title;
    private AdLayout mainMaterial;
    private AdLayout subMaterial;
    private AdLayout endMaterial;
    private DisplayConfig displayConfig;
    private int count;
    private int type = -1;

    public AdItem() {
    }

    public AdItem(JSONObject root) {
        this.title = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 22), root);
        // Passes -1 as the fallback, matching the field's initial value, so a missing type code
        // lands in no family.
        this.type = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 142), root, -1);
        JSONObject mainJson = JsonParserUtil.getObject(Base64DecryptUtils.decrypt(new byte[]{}, 116), root);
        if (mainJson != null) {
            // A nested layout is created only for a present object; otherwise the field stays
            // null.
            this.mainMaterial = new AdLayout(mainJson);
        }
        JSONObject subJson = JsonParserUtil.getObject(Base64DecryptUtils.decrypt(new byte[]{}, 6), root);
        if (subJson != null) {
            this.subMaterial = new AdLayout(subJson);
        }
        JSONObject endJson = JsonParserUtil.getObject(HexDecryptUtils.decrypt(new byte[]{}, 12), root);
        if (endJson != null) {
            this.endMaterial = new AdLayout(endJson);
        }
        JSONObject displayJson = JsonParserUtil.getObject(HexDecryptUtils.decrypt(new byte[]{}, 61), root);
        if (displayJson != null) {
            this.displayConfig = new DisplayConfig(displayJson);
        }
        this.count = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 112), root);
    }

    public static boolean isNativeType(int type) {
        return type == 0 || type == 4 || type == 7 || type == 9;
    }

    public static boolean isSplashType(int type) {
        return type == 5;
    }

    public static boolean isFeedType(int type) {
        return type == 3 || type == 4 || type == 7;
    }

    public static boolean isVideoType(int type) {
        return type == 1 || type == 2 || type == 9;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public AdLayout getMainMaterial() {
        return this.mainMaterial;
    }

    public AdLayout getSubMaterial() {
        return this.subMaterial;
    }

    public int getCount() {
        return this.count;
    }

    public void setType(int type) {
        this.type = type;
    }

    public DisplayConfig getDisplayConfig() {
        return this.displayConfig;
    }

    public int getType() {
        return this.type;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isSplash() {
        return isSplashType(this.type);
    }

    public boolean isFeed() {
        return isFeedType(this.type);
    }

    public boolean isVideo() {
        return isVideoType(this.type);
    }

    /**
     * A non-empty title is required first. Types 0, 4 and 7 need both main and sub material valid.
     * Types 1 and 2 need a valid main material plus a non-null end material. Types 3, 5, 6 and 9
     * need only a valid main material. For example, type 4 with a valid main material but a null
     * sub material falls through every branch and returns false, as does any unlisted type.
     */
    public boolean isValid() {
        if (!TextUtils.isEmpty(this.title)) {
            int adType = this.type;
            if ((adType != 0 && adType != 4 && adType != 7) || this.mainMaterial == null || !this.mainMaterial.isValid() || this.subMaterial == null || !this.subMaterial.isValid()) {
                if (adType != 1 && adType != 2) {
                    if (adType != 3 && adType != 5) {
                        if (adType == 6) {
                            return this.mainMaterial != null && this.mainMaterial.isValid();
                        }
                        return adType == 9 && this.mainMaterial != null && this.mainMaterial.isValid();
                    }
                    return this.mainMaterial != null && this.mainMaterial.isValid();
                }
                return this.mainMaterial != null && this.mainMaterial.isValid() && this.endMaterial != null;
            }
            return true;
        }
        return false;
    }

    public boolean isCarousel() {
        return this.type == 6;
    }

    public void setSubMaterial(AdLayout subMaterial) {
        this.subMaterial = subMaterial;
    }

    public AdLayout getEndMaterial() {
        return this.endMaterial;
    }

    public void setDisplayConfig(DisplayConfig displayConfig) {
        this.displayConfig = displayConfig;
    }

    public boolean isNative() {
        return isNativeType(this.type);
    }
}
