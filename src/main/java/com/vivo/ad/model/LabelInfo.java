/*
 * Parses a label text and its link from a JSON object into two public, mutable fields.
 */
package com.vivo.ad.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class LabelInfo implements Serializable {
    public String label;
    public String link;

    public LabelInfo(JSONObject json) {
        this.label = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 225), json);
        this.link = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 98), json);
    }
}
