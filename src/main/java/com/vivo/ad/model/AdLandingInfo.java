/*
 * Reads a landing-page url and its macro type from a JSON object at construction; both fields are
 * final, so other values need a new object.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 落地页信息：备用落地页地址与其宏替换方式
 */
public class AdLandingInfo implements Serializable {
    private final String url;
    private final int macroType;

    public AdLandingInfo(JSONObject json) {
        this.url = JsonParserUtil.getString("url", json);
        this.macroType = JsonParserUtil.getInt("macroType", json);
    }

    public String getUrl() {
        return url;
    }

    public int getMacroType() {
        return macroType;
    }
}
