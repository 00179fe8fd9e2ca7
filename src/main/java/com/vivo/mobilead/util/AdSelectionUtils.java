/*
 * Picks ads for a placement from the shared config held by AdModelFactory and answers related
 * config lookups. selectAdsByPosition runs a chain of fallbacks, so the map it returns is never
 * empty, and hasValidAd builds on that map. The other two methods read the same config object to
 * get id-to-value pairs and per-type request timeouts. Every method fetches the config afresh on
 * each call and keeps no state of its own.
 */
package com.vivo.mobilead.util;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdEntry;
import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.constants.Constants.AdConstants;
import com.vivo.mobilead.constants.Constants.Mode;
import com.vivo.mobilead.manager.AdModelFactory;
import com.vivo.mobilead.model.AdConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class AdSelectionUtils {
    // 根据广告位置选择广告
    public static HashMap<Integer, AdItem2> selectAdsByPosition(String posId) {
        // A null config skips selection entirely and ends at the placeholder built below.
        AdConfig adConfig = AdModelFactory.getInstance().getConfig();
        // Results are keyed by ad id, so two items sharing an id leave only the later one in the
        // map.
        HashMap<Integer, AdItem2> adsMap = new HashMap<>();

        // 检查adConfig是否为空，且广告模式不为disabled，且广告开关entries和广告位置itemsByPos不为空
        try {
            // All of these must hold or selection is skipped; entries must be non-empty even
            // though only itemsByPos is read in this method.
            if (adConfig != null && adConfig.mode != Mode.DISABLED && adConfig.entries != null && adConfig.entries.size() > 0 && adConfig.itemsByPos != null) {
                Random random = new Random();

                // 取出该广告位置的广告列表
                List<AdItem2> items = adConfig.itemsByPos.get(posId);

                // 检查该位置的广告列表是否为空
                if (items != null && items.size() > 0) {
                    // Each item is drawn independently: it joins the result when weight and score
                    // are positive and a draw from 0 to 99 is at most weight times 100, so several
                    // items or none may be chosen.
                    for (int i = 0; i < items.size(); i++) {
                        AdItem2 adItem = items.get(i);

                        // 广告权重大于0，分数大于0的条件下，按权重比例将广告添加结果HashMap中
                        if (adItem.weight > 0 && adItem.score > 0 && random.nextInt(100) <= adItem.weight * 100) {
                            adsMap.put(adItem.id, adItem);
                        }
                    }

                    // 检查是否有默认广告，若有则将默认广告添加到结果HashMap中
                    if (adsMap.isEmpty()) {
                        // Reached only when no item won its draw; takes the first item whose id
                        // equals AdConstants.defaultId.
                        for (AdItem2 item : items) {
                            if (item.id == AdConstants.defaultId) {
                                adsMap.put(item.id, item);
                                break;
                            } 
                        }          
                    }

                    // 如果没有可添加的默认广告，则选取第一个
                    if (adsMap.isEmpty()) {
                        // Last fallback within the list: the first item, whatever its weight or
                        // score; items is known to be non-empty here.
                        AdItem2 item = items.get(0);
                        adsMap.put(item.id, item);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is logged with its message and swallowed; items put into the map
            // before the throw are still returned.
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 126), "" + e.getMessage());
        }

        // 检查选择结果是否为空
        if (adsMap.isEmpty()) {
            // Reached when the config is absent or disabled, the position has no items, or an
            // exception left the map empty; the placeholder carries the default id, weight 1,
            // score 1 and the requested position.
            AdItem2 item = new AdItem2();
            item.id = AdConstants.defaultId;
            item.weight = 1;
            item.score = 1;
            item.posId = posId;
            adsMap.put(item.id, item);
        }

        return adsMap;
    }

    /**
     * True as soon as any selected item is non-null and passes isValid; since the selection draws
     * random numbers, two calls for one position may inspect different items.
     */
    public static boolean hasValidAd(String posId) {
        HashMap<Integer, AdItem2> adsMap = selectAdsByPosition(posId);
        if (!adsMap.isEmpty()) {
            for (AdItem2 adItem : adsMap.values()) {
                if (adItem != null && adItem.isValid()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * With duplicate ids the later entry wins; a missing or disabled config gives an empty map.
     */
    public static HashMap<Integer, String> getAdIdToValueMap() {
        AdConfig adConfig = AdModelFactory.getInstance().getConfig();
        HashMap<Integer, String> idToValueMap = new HashMap<>();
        if (adConfig != null && adConfig.mode != Mode.DISABLED) {
            for (AdEntry entry : adConfig.entries) {
                idToValueMap.put(entry.id, entry.value);
            }
        }
        return idToValueMap;
    }

    public static Long getRequestTimeout(int adType) {
        AdConfig adConfig = AdModelFactory.getInstance().getConfig();
        // Starting at the default means a missing config or timeout map returns it unchanged.
        Long timeout = AdConfig.defaultTimeout;
        if (adConfig != null && adConfig.timeoutMap != null) {
            timeout = adConfig.timeoutMap.get(adType);
            // A type absent from the map gets a built-in value: adType 4 is in the first group and
            // yields 3000, adType 2 yields 1500, and adType 7 falls to AdConfig.defaultTimeout.
            if (timeout == null) {
                if (adType == 9 
                || adType == 3 
                || adType == 4 
                || adType == 5) {
                    timeout = 3000L;
                } else if (adType == 2) {
                    timeout = 1500L;
                } else {
                    timeout = AdConfig.defaultTimeout;
                }
            }
        }
        return timeout;
    }
}
