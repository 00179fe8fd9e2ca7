/*
 * An app permission read once from JSON at construction, with both fields final.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 应用广告声明的一项权限：名称与说明
 */
public class Permission implements Serializable {
    private final String name;
    private final String description;

    public Permission(JSONObject json) {
        this.name = JsonParserUtil.getString("name", json);
        // The JSON key is "desc", not "description".
        this.description = JsonParserUtil.getString("desc", json);
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
