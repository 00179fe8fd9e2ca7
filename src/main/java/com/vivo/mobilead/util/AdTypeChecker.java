/*
 * Decides whether an ad's DSP config enables a numbered type by testing bit (flag - 1) of the
 * config's getMaxDuration value. Flags 1, 3, 7 and 8 have wrappers. With no ad or no config the
 * answer falls back to true, except for style-2 ads on flag 8 and video or style-9 ads on flag 7,
 * which fall back to false. isViewAllowed and isAdTypeAllowed map a behaviour code, from a view's
 * Integer tag or a click's type, to those checks and return the inverse; unknown codes give false.
 */
package com.vivo.mobilead.util;

import logger.output.ExternalLogger;

import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.ClickInfo;

/**
 * 广告类型检测相关类
 */
public class AdTypeChecker {
    /**
     * A null or non-style-2 ad defaults to true without config; style 2 defaults to false.
     */
    public static boolean hasTypeEight(AdModel adItem) {
        if (adItem == null) {
            return hasTypeFlag(adItem, 8);
        }
        if (adItem.getStyleType() != 2) {
            return hasTypeFlag(adItem, 8);
        }
        return checkTypeFlag(adItem, 8, false);
    }

    public static boolean hasTypeOne(AdModel adItem) {
        return hasTypeFlag(adItem, 1);
    }

    public static boolean hasTypeThree(AdModel adItem) {
        return hasTypeFlag(adItem, 3);
    }

    /**
     * Style-4 ads with a player config and style-9 ads default to false when config is missing;
     * all others default to true.
     */
    public static boolean hasTypeSeven(AdModel adItem) {
        boolean res = false;
        if (adItem != null) {
            boolean isVideo = adItem.getStyleType() == 4 && adItem.getPlayerConfig() != null;
            boolean isInter = adItem.getStyleType() == 9;
            if (isVideo || isInter) {
                res = checkTypeFlag(adItem, 7, false);
                return res;
            }
        }
        return hasTypeFlag(adItem, 7);
    }

    /**
     * site is 1-based: for num 5 (binary 101), site 3 gives (5>>2)&1 = 1 and site 2 gives 0.
     */
    public static boolean hasBit(int num, int site) {
        return 0 != getBitValue(num, site);
    }

    private static boolean hasTypeFlag(AdModel adItem, int typeFlag) {
        return checkTypeFlag(adItem, typeFlag, true);
    }

    private static boolean checkTypeFlag(AdModel adItem, int typeFlag, boolean result) {
        boolean res = result;
        if (adItem != null) {
            AdConfig dspInfo = adItem.getDspInfo();
            if (dspInfo != null) {
                res = hasBit(dspInfo.getMaxDuration(), typeFlag);
            }
        }
        return res;
    }

    /**
     * 获取bit值
     */
    private static int getBitValue(int num, int site) {
        // Only logged; the result does not depend on it.
        String s = Integer.toBinaryString(num) + HexDecryptUtils.decrypt(new byte[]{}, 89) + site;
        ExternalLogger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 3), s);
        // 右移 site-1 位后取最低位
        int val = (num >> (site - 1)) & 1;
        return val;
    }

    /**
     * 判断当前view是否开启广告类型
     *
     * @param view
     * @return
     */
    public static boolean isViewAllowed(View view, AdModel adItem) {
        if (view != null && view.getTag() instanceof Integer) {
            int behaviour = (Integer) view.getTag();
            boolean isAllow = false;
            if (behaviour == 8) {
                isAllow = hasTypeEight(adItem);
            } else if (behaviour == 7) {
                isAllow = hasTypeSeven(adItem);
            } else if (behaviour == 1) {
                isAllow = hasTypeOne(adItem);
            } else if (behaviour == 3) {
                isAllow = hasTypeThree(adItem);
            } else {
                return false;
            }
            // Inverted: true means the tagged type's bit is clear, e.g. tag 8 with bit 8 set
            // returns false.
            return !isAllow;
        }
        return false;
    }

    /**
     * Same mapping as isViewAllowed, using the click's type instead of a view tag.
     */
    public static boolean isAdTypeAllowed(ClickInfo clickInfo, AdModel adItem) {
        if (clickInfo != null) {
            int behaviour = clickInfo.type;
            boolean isAllow = false;
            if (behaviour == 8) {
                isAllow = hasTypeEight(adItem);
            } else if (behaviour == 7) {
                isAllow = hasTypeSeven(adItem);
            } else if (behaviour == 1) {
                isAllow = hasTypeOne(adItem);
            } else if (behaviour == 3) {
                isAllow = hasTypeThree(adItem);
            } else {
                return false;
            }
            return !isAllow;
        }
        return false;
    }
}
