/*
 * Reads display fields from an AdModel: title, names, cover and icon references, a material type
 * code and a click-type check. Most getters prefer the player config (VideoInfo) and fall back to
 * the media config. They return an empty string when the model or both configs are missing.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AppAd;
import com.vivo.ad.model.VideoInfo;

public class AdModelUtils {

    public static boolean hasValidAppInfo(AdModel ad) {
        return ad != null && ad.getBannerConfig() != null
                && ad.getBannerConfig().getType() != 0;
    }

    public static String getAdTitle(AdModel adModel) {
        if (adModel == null || adModel.getRewardConfig() == null) {
            return "";
        }
        AppAd appInfo = adModel.getRewardConfig();
        // Download-type ads return the reward config's download URL in place of its title.
        return adModel.isDownloadType() ? appInfo.getDownloadUrl() : appInfo.getTitle();
    }

    public static String getAdSubTitle(AdModel adModel) {
        return AdDisplayUtils.getAppPackageName(adModel);
    }

    public static String getTruncatedName(AdModel adModel) {
        String name = "";
        if (adModel != null) {
            if (adModel.getPlayerConfig() != null) {
                // The player config wins whenever present, even with an empty format; a null from
                // either getter passes through unchanged.
                name = adModel.getPlayerConfig().getFormat();
            } else if (adModel.getMediaConfig() != null) {
                name = adModel.getMediaConfig().getName();
            }

            if (!TextUtils.isEmpty(name) && name.length() > 10) {
                // Names longer than 10 characters keep their first 10 plus a decrypted suffix; a
                // 14-character name becomes 10 plus that suffix, while exactly 10 stays as is.
                name = name.substring(0, 10) + HexDecryptUtils.decrypt(new byte[]{}, 186);
            }
        }
        return name;
    }

    /**
     * First match decides: 4 for a video with a cover URL, 1 for more than two images, 2 or 3 for
     * one or two images whose text holds a decrypted marker, otherwise -1.
     */
    public static int getMaterialType(AdModel adModel) {
        if (null != adModel) {
            VideoInfo videoInfo = adModel.getPlayerConfig();
            if (null != videoInfo) {
                if (!TextUtils.isEmpty(videoInfo.getCoverUrl())) {
                    return 4;
                }
            }

            if (null != adModel.getMediaConfig()) {
                if (null != adModel.getMediaConfig().getImages() && adModel.getMediaConfig().getImages().size() > 0) {
                    if (adModel.getMediaConfig().getImages().size() > 2) {
                        return 1;
                    } else {
                        String text = adModel.getMediaConfig().getText();
                        if (!TextUtils.isEmpty(text) && text.contains(Base64DecryptUtils.decrypt(new byte[]{}, 166))) {
                            String[] split = text.split(Base64DecryptUtils.decrypt(new byte[]{}, 232));
                            // Only the first split segment is parsed, and the test is strict: a
                            // parsed 300 gives 2, 240 gives 3.
                            if ((StringToIntUtils.parseInt(split[0])) > 240) {
                                return 2;
                            } else {
                                return 3;
                            }
                        }
                    }
                }
            }
        }
        return -1;
    }

    public static String getCoverUrl(AdModel adModel) {
        if (adModel == null) {
            return "";
        }

        String coverUrl = null;
        VideoInfo videoInfo = adModel.getPlayerConfig();
        if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getCoverUrl())) {
            // A video with a non-empty cover URL returns its getMd5 value, not the cover URL.
            coverUrl = videoInfo.getMd5();
            return coverUrl;
        }
        if (adModel.getMediaConfig() != null
                && adModel.getMediaConfig().getImages() != null
                && !adModel.getMediaConfig().getImages().isEmpty()) {
            coverUrl = (String) adModel.getMediaConfig().getImages().get(0);
            return coverUrl;
        }
        return "";
    }

    public static String getAdIdentifier(AdModel adModel) {
        if (adModel != null) {
            if (adModel.getPlayerConfig() != null) {
                // Player config takes precedence even when its resolution is null.
                return adModel.getPlayerConfig().getResolution();
            } else if (adModel.getMediaConfig() != null) {
                return adModel.getMediaConfig().getTitle();
            }
        }
        return "";
    }

    public static String getAdName(AdModel adModel) {
        if (adModel != null) {
            if (adModel.getPlayerConfig() != null) {
                return adModel.getPlayerConfig().getFormat();
            } else if (adModel.getMediaConfig() != null) {
                return adModel.getMediaConfig().getName();
            }
        }
        return "";
    }

    public static String getAdIconUrl(AdModel adModel) {
        if (adModel == null) {
            return "";
        }

        String iconUrl = null;
        VideoInfo videoInfo = adModel.getPlayerConfig();
        if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getCoverUrl())) {
            // Same first branch as getCoverUrl with no image fallback, so image-only ads give "".
            iconUrl = videoInfo.getMd5();
            return iconUrl;
        }
        return "";
    }

    public static boolean isStandardAdType(AdModel adModel) {
        if (adModel == null) return false;
        int clickType = adModel.getClickType();
        // Click types 2, 3 and 4 are non-standard; any other value, including 0 or negatives, is
        // standard.
        return clickType != 2 && clickType != 3 && clickType != 4;
    }

}
