/*
 * Holds a tag's code, name and duration read from a JSON object. Code and name use decoded keys,
 * while duration uses the plain key "duration".
 */
package com.vivo.ad.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

public class AdTagInfo {
    private int duration;

    private int code;
    private String name;

    public String getName() {
        return this.name;
    }

    public int getCode() {
        return this.code;
    }

    public AdTagInfo(JSONObject jsonObject) {
        this.code = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 36), jsonObject);
        this.name = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 111), jsonObject);
        // No default argument is passed here, unlike the defaults given in several of the other
        // models.
        this.duration = JsonParserUtil.getInt("duration", jsonObject);
    }

    public int getDuration() {
        return duration;
    }
}
