/*
 * Turns one JSON ad object into an app ad model: the constructor passes the JSON to the superclass
 * first, then reads each app field by key, using a fallback where one is given. It also builds a
 * permission list entry by entry from an array in the same JSON. All state is set once in the
 * constructor and the class has no setters. After that, getters return the stored values, and two
 * of them turn integer fields into booleans.
 */
package com.vivo.ad.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppAd extends AdSummary {
    /**
     * Filled last in the constructor, and read with literal keys rather than the computed keys
     * used for every other field.
     */
    private String versionName;
    private int flags;

    private String adId;
    private long createTime;
    private int type;
    private String appName;
    private String packageName;
    private String iconUrl2;
    private int versionCode;
    private float rating;
    private String description;
    private int size;
    private String downloadUrl;
    /**
     * The constructor always overwrites this initializer, but it also passes -1 as the fallback,
     * so an ad with no position key still reports -1.
     */
    private int position = -1;
    private int showCount;
    /**
     * Kept as the raw integer; isEnabled counts any non-zero value as enabled.
     */
    private int enabled;
    private String coverUrl;
    private String md5;
    private String deepLink;
    private String landingUrl;
    private String sourceName;
    private String tag;
    private List<Permission> permissions;
    /**
     * Only the exact value 1 makes isDirectDownload true, so 2 or -1 read as false.
     */
    private int directDownload;

    public AppAd(JSONObject json, int standard) {
        // The superclass must be built from the same JSON before any field here is read, because
        // Java requires the super call first.
        super(json);
        adId = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 126), json);
        createTime = JsonParserUtil.getLong(HexDecryptUtils.decrypt(new byte[]{}, 148), json);
        type = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 91), json);
        appName = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 62), json);
        packageName = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 184), json);
        // read, but the value is not kept
        JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 27), json);
        iconUrl2 = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 132), json);
        // the default version code depends on the standard
        int defaultVersion = standard == 2 ? 127 : 511;
        versionCode = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 112), json, defaultVersion);
        rating = JsonParserUtil.getFloat(Base64DecryptUtils.decrypt(new byte[]{}, 203), json, 0.0F);
        description = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 24), json);
        size = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 184), json);
        downloadUrl = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 182), json);
        position = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 74), json, -1);
        showCount = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 132), json, 0);
        enabled = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 244), json, 0);
        coverUrl = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 61), json);
        md5 = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 190), json);
        deepLink = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 83), json);
        landingUrl = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 252), json);
        sourceName = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 96), json);
        tag = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 167), json);
        // Created before the array lookup, so getPermissions never returns null, even when the
        // array key is missing.
        permissions = new ArrayList<>();
        JSONArray array = JsonParserUtil.getJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 165), json);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    // A failing entry is dropped and the loop goes on; with three entries where
                    // the second fails, the list holds the first and third, in order.
                    permissions.add(new Permission(array.getJSONObject(i)));
                } catch (Exception e) {
                    // skip entries that cannot be parsed
                }
            }
        }
        directDownload = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 153), json, 0);
        this.versionName = JsonParserUtil.getString("versionName", json);
        this.flags = JsonParserUtil.getInt("flags", json);
    }

    @Override
    public String getTitle() {
        // Returns sourceName, not the app name; callers that want the app name use getAppName or
        // getAppTitle.
        return sourceName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public int getPosition() {
        return position;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getDescription() {
        return description;
    }

    public String getAdId() {
        return adId;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getShowCount() {
        return showCount;
    }

    public List<Permission> getPermissions() {
        // Returns the stored list itself, so changes a caller makes to it show up in this ad.
        return permissions;
    }

    public String getMd5() {
        return md5;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public float getRating() {
        return rating;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getIconUrl2() {
        return iconUrl2;
    }

    public String getTag() {
        return tag;
    }

    public boolean isEnabled() {
        // For example, a stored 2 or -1 both give true; only 0 gives false.
        return enabled != 0;
    }

    public boolean isDirectDownload() {
        return directDownload == 1;
    }

    @Override
    public String toString() {
        // Leaves out appName, cover, deep link, landing URL, md5, tag, permissions and flags, and
        // ends with the superclass's getPlainContent().
        return Base64DecryptUtils.decrypt(new byte[]{}, 132) + adId + '\'' +
                HexDecryptUtils.decrypt(new byte[]{}, 37) + createTime +
                HexDecryptUtils.decrypt(new byte[]{}, 44) + type +
                Base64DecryptUtils.decrypt(new byte[]{}, 137) + packageName + '\'' +
                HexDecryptUtils.decrypt(new byte[]{}, 47) + iconUrl2 + '\'' +
                Base64DecryptUtils.decrypt(new byte[]{}, 20) + versionCode +
                Base64DecryptUtils.decrypt(new byte[]{}, 135) + rating +
                Base64DecryptUtils.decrypt(new byte[]{}, 171) + description + HexDecryptUtils.decrypt(new byte[]{}, 184) + size +
                HexDecryptUtils.decrypt(new byte[]{}, 0) + downloadUrl +
                HexDecryptUtils.decrypt(new byte[]{}, 94) + showCount +
                HexDecryptUtils.decrypt(new byte[]{}, 66) + getPlainContent() +
                '}';
    }

    public String getVersionName() {
        return versionName;
    }

    /** 点击后的跳转方式（1：先开落地页） */
    public int getJumpType() {
        // Reads the same type field that the constructor filled, so it is the jump type under a
        // second name.
        return type;
    }

    /** 按位的开关：第 1 位重播与关闭，第 2 位侧边卡片 */
    public int getFlags() {
        return flags;
    }

    /** 应用标题（即应用名） */
    public String getAppTitle() {
        // Delegates to getAppName, so both getters always return the same value.
        return getAppName();
    }
}
