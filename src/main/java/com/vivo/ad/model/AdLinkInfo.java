/*
 * Holds a link string and its numeric type, both read once from a JSON object in the constructor.
 * AdLinkExtInfo extends this class and reads its extra field from the same object.
 */
package com.vivo.ad.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdLinkInfo implements Serializable {
    private String link;
    private int type;

    public int getType() {
        return this.type;
    }

    public String getLink() {
        return this.link;
    }

    /**
     * Neither read passes a default argument, unlike the level read in the subclass.
     */
    public AdLinkInfo(JSONObject jsonObject) {
        this.link = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 194), jsonObject);
        this.type = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 26), jsonObject);
    }
}
