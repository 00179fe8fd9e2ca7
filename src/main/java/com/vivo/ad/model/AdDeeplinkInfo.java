/*
 * Carries the data needed to open or install a target app from an ad: package name, version name,
 * download and landing URLs, title and a retry count. All six fields are read from one JSON object
 * in the constructor. There are no setters, so an instance stays as parsed.
 */
package com.vivo.ad.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdDeeplinkInfo implements Serializable {
    private String packageName;
    private int retryCount;
    private String downloadUrl;
    private String versionName;
    private String title;
    private String landingUrl;

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getLandingUrl() {
        return this.landingUrl;
    }

    public String getTitle() {
        return this.title;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public AdDeeplinkInfo(JSONObject jsonObject) {
        // The retry count gets 3 as its default argument. Every other field here is a string read
        // without a default.
        this.retryCount = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 67), jsonObject, 3);
        this.title = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 189), jsonObject);
        this.packageName = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 218), jsonObject);
        this.downloadUrl = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 222), jsonObject);
        this.landingUrl = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 161), jsonObject);
        this.versionName = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 173), jsonObject);
    }
}
