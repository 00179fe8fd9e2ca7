/*
 * Holds the settings of one ad button read from a JSON object: a count, a label, a type and an
 * icon URL. All four fields are filled once in the constructor and exposed only through getters.
 */
package com.vivo.ad.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdButtonInfo implements Serializable {
    private int type;
    private String iconUrl;

    private int count;
    private String label;

    public int getCount() {
        return this.count;
    }

    public String getLabel() {
        return this.label;
    }

    public AdButtonInfo(JSONObject jsonObject) {
        // The count is read under a decoded key with -1 passed as the default argument, unlike the
        // type read below, which passes no default.
        this.count = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 237), jsonObject, -1);
        this.label = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 23), jsonObject);
        this.type = JsonParserUtil.getInt("type", jsonObject);
        this.iconUrl = JsonParserUtil.getString("icon", jsonObject);
    }

    public int getType() {
        return type;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
