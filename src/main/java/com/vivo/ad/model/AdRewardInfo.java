/*
 * Holds a reward's amount, its name and a URL, all read from a JSON object in the constructor.
 */
package com.vivo.ad.model;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdRewardInfo implements Serializable {
    private String url;

    public boolean rewardEnabled;
    private Integer rewardAmount;
    private String rewardName;

    public String getRewardName() {
        return this.rewardName;
    }

    public Integer getRewardAmount() {
        return this.rewardAmount;
    }

    public AdRewardInfo(JSONObject jsonObject) {
        // The amount is read with 0 as the default argument and kept in an Integer field, which
        // getRewardAmount returns as it is.
        this.rewardAmount = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 192), jsonObject, 0);
        this.rewardName = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 132), jsonObject);
        this.url = JsonParserUtil.getString("url", jsonObject);
    }

    public String getUrl() {
        return url;
    }
}
