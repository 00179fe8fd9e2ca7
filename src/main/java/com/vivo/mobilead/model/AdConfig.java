/*
 * Holds the aggregation settings as public mutable fields and answers which third-party sources
 * are switched on. Each source check scans entries for a matching id. A DISABLED mode, which is
 * the default, makes every check return false whatever entries contains.
 */
package com.vivo.mobilead.model;

import com.vivo.ad.model.AdEntry;
import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.constants.Constants.AdConstants;
import com.vivo.mobilead.constants.Constants.Mode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聚合配置：启用的广告源、各广告类型的请求超时、各广告位的广告源列表与聚合模式
 */
public class AdConfig {
    public static final Long defaultTimeout = 5000L;

    public Mode mode = Mode.DISABLED;
    public List<AdEntry> entries = new ArrayList<>();
    public Map<Integer, Long> timeoutMap = new HashMap<>();
    public Map<String, List<AdItem2>> itemsByPos = new HashMap<>();

    private boolean hasSource(int sourceId) {
        // A null list counts as no sources, and null items inside the list are skipped.
        if (mode == Mode.DISABLED || entries == null) {
            return false;
        }
        for (AdEntry entry : entries) {
            if (entry != null && entry.id == sourceId) {
                return true;
            }
        }
        return false;
    }

    /** 是否启用广点通 */
    public boolean isGdt() {
        return hasSource(AdConstants.MEDIA_SOURCE);
    }

    /** 是否启用穿山甲 */
    public boolean isTt() {
        return hasSource(AdConstants.PANGLE);
    }

    /** 是否启用快手 */
    public boolean isKs() {
        return hasSource(AdConstants.KUAISHOU);
    }

    /** 是否启用任一第三方广告源 */
    public boolean isThird() {
        // True when at least one of the three source ids is present.
        return isGdt() || isTt() || isKs();
    }
}
