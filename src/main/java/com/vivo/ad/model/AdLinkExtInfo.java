/*
 * Adds a level number to the link and type parsed by AdLinkInfo. The level is read from the same
 * JSON object after the superclass constructor runs, with 0 passed as its default.
 */
package com.vivo.ad.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

public class AdLinkExtInfo extends AdLinkInfo {
    private int level;

    public int getLevel() {
        return this.level;
    }

    public AdLinkExtInfo(JSONObject jsonObject) {
        super(jsonObject);
        this.level = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 73), jsonObject, 0);
    }
}
