/*
 * Carries a name, priority and weight parsed from JSON. Instances order by weight alone.
 */
package com.vivo.ad.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class PrioritizedItem implements Comparable<PrioritizedItem>, Serializable {
    private String name;
    private int priority;
    private int weight;

    public int getWeight() {
        return this.weight;
    }

    public int getPriority() {
        return this.priority;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public String toString() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 130) + this.priority + Base64DecryptUtils.decrypt(new byte[]{}, 216) + this.weight + "'" + Base64DecryptUtils.decrypt(new byte[]{}, 222) + this.name + "'}";
    }

    @Override
    public int compareTo(PrioritizedItem item) {
        // Sorts in ascending order of weight, ignoring priority and name. For example, weights 3
        // and 1 sort as 1 then 3, and two items with equal weight compare as 0 even if their
        // priorities differ.
        return getWeight() - item.getWeight();
    }

    public PrioritizedItem(JSONObject root) {
        this.priority = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 115), root);
        this.weight = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 208), root);
        this.name = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 17), root);
    }
}
