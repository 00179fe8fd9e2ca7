/*
 * Describes an ad target by priority, target type, keyword and, for type 2 only, a list of ids.
 * The ids arrive as strings and are parsed one by one with ColorUtils.parseColor into an int
 * array. setTargetIds lets a caller replace that array afterwards.
 */
package com.vivo.ad.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.util.ColorUtils;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class AdTargetInfo implements Serializable {
    private int[] targetIds;
    private int targetType;
    private int priority;
    private String keyword;

    public int[] getTargetIds() {
        return this.targetIds;
    }

    public int getTargetType() {
        return this.targetType;
    }

    public int getPriority() {
        return this.priority;
    }

    public String getKeyword() {
        return this.keyword;
    }

    public void setTargetIds(int[] targetIds) {
        this.targetIds = targetIds;
    }

    public AdTargetInfo(JSONObject jsonObject) {
        this.priority = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 206), jsonObject);
        this.targetType = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 154), jsonObject);
        this.keyword = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 236), jsonObject);
        // For any type other than 2, or for a missing or empty string list, targetIds stays null,
        // so callers must check it before reading.
        if (this.targetType == 2) {
            List<String> stringArray = JsonParserUtil.getStringArray(HexDecryptUtils.decrypt(new byte[]{}, 152), jsonObject);
            if (stringArray != null && !stringArray.isEmpty()) {
                this.targetIds = new int[stringArray.size()];
                int i = 0;
                for (String str : stringArray) {
                    // Values keep the list's order, so the i-th string lands at index i. How a
                    // malformed string is handled is left to ColorUtils.
                    this.targetIds[i] = ColorUtils.parseColor(str);
                    i++;
                }
            }
        }
    }
}
