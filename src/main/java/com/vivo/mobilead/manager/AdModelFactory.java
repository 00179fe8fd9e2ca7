/*
 * Parses the mediation config JSON into an AdConfig and keeps it, with its version string, as the
 * current config in a lazily created singleton. Every non-null call to createAdConfig replaces
 * both fields, and sections missing from the JSON are skipped.
 */
package com.vivo.mobilead.manager;

import com.vivo.ad.model.AdEntry;
import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.constants.Constants.Mode;
import com.vivo.mobilead.model.AdConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 聚合配置的解析与持有
 */
public class AdModelFactory {
    private static volatile AdModelFactory instance;

    /**
     * Null until the first non-null createAdConfig; AdManager.getConfig substitutes an empty
     * config until then.
     */
    private volatile AdConfig config;
    private volatile String version = "";

    public static AdModelFactory getInstance() {
        if (instance == null) {
            synchronized (AdModelFactory.class) {
                if (instance == null) {
                    instance = new AdModelFactory();
                }
            }
        }
        return instance;
    }

    public AdConfig getConfig() {
        return config;
    }

    /** 当前聚合配置的版本 */
    public String getValue() {
        return version;
    }

    /**
     * 解析配置接口返回的聚合配置并设为当前配置；为空时返回 null
     */
    public AdConfig createAdConfig(JSONObject json) {
        if (json == null) {
            return null;
        }
        AdConfig adConfig = new AdConfig();
        int mode = json.optInt("mode", 0);
        // Mode codes: 2 maps to MEDIATION, 1 to SINGLE, and anything else, including a missing
        // key, to DISABLED; for example, 3 gives DISABLED.
        adConfig.mode = mode == 2 ? Mode.MEDIATION : mode == 1 ? Mode.SINGLE : Mode.DISABLED;
        JSONArray sources = json.optJSONArray("sources");
        if (sources != null) {
            for (int i = 0; i < sources.length(); i++) {
                // Elements that are not objects are skipped; a missing id gives 0 and a missing
                // value gives an empty string.
                JSONObject source = sources.optJSONObject(i);
                if (source != null) {
                    adConfig.entries.add(new AdEntry(source.optInt("id"), source.optString("value")));
                }
            }
        }
        JSONObject timeouts = json.optJSONObject("timeouts");
        if (timeouts != null) {
            for (Iterator<String> it = timeouts.keys(); it.hasNext(); ) {
                String key = it.next();
                try {
                    // Keys are source ids written as strings. A non-numeric key such as "abc" is
                    // dropped, and a value that is not a number reads as 0 through optLong.
                    adConfig.timeoutMap.put(Integer.parseInt(key), timeouts.optLong(key));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        JSONObject positions = json.optJSONObject("positions");
        if (positions != null) {
            for (Iterator<String> it = positions.keys(); it.hasNext(); ) {
                String posId = it.next();
                // A position whose value is not an array still gets an empty list.
                JSONArray array = positions.optJSONArray(posId);
                List<AdItem2> items = new ArrayList<>();
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    if (obj == null) {
                        continue;
                    }
                    AdItem2 item = new AdItem2();
                    item.id = obj.optInt("id");
                    // A missing weight or score becomes 0, and priority defaults to 0 through
                    // optInt.
                    item.weight = (float) obj.optDouble("weight", 0);
                    item.priority = obj.optInt("priority");
                    item.score = (float) obj.optDouble("score", 0);
                    item.posId = posId;
                    items.add(item);
                }
                adConfig.itemsByPos.put(posId, items);
            }
        }
        // The version and config are stored only after parsing ends, so readers never see a partly
        // filled config.
        this.version = json.optString("version", "");
        this.config = adConfig;
        return adConfig;
    }
}
