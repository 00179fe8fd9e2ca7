/*
 * Turns template layout strings and ad parameters into sizes for rendering express ads. parseRect
 * reads a four-value size string into an AdLayout and uses toPx for one of its unit suffixes.
 * getExpressScale picks a requested width from AdParams, clamps it with getExpressSizeLimits and
 * the screen width, and divides by that screen width. getActionString pulls a single value out of
 * a view's JSON action parameter.
 */
package com.vivo.mobilead.unified.base.j.layout;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdLayout;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.util.VVLog;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceUtils;

import org.json.JSONObject;

/**
 * @Description 布局计算的工具类
 */
public final class LayoutUtils {
    /**
     * 解析尺寸为 AdLayout 实例
     *
     * @param tplContext 虚拟视图上下文
     * @param rect       尺寸描述字符串, 需包含四个值
     * @return AdLayout, 如果解析失败, 返回 null
     */
    public static AdLayout parseRect(VafContext tplContext, String rect) {
        // layout stays null unless every check below passes, so null input, wrong enclosing
        // markers, a wrong field count or any unparsable field all give null.
        AdLayout layout = null;
        if (rect != null) {
            String trim = rect.trim();
            if (trim.startsWith(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 107)) && trim.endsWith(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 133))) {
                // Drops exactly one character from each end, the enclosing markers just matched.
                trim = trim.substring(1, trim.length() - 1);
                String[] fields = trim.split(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 52));
                // Exactly four values are required, read in order as width, height, x position and
                // y position.
                if (fields.length == 4) {
                    float[] f = new float[fields.length];
                    int i = 0;
                    try {
                        // i is declared outside the loop so that after an exception it still holds
                        // the index of the field that failed.
                        for (; i < fields.length; i++) {
                            if (fields[i].endsWith(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 113))) {
                                // Fields ending with the first suffix are taken as raw numbers
                                // once the two-character suffix is cut off.
                                f[i] = Float.parseFloat(fields[i].substring(0, fields[i].length() - 2));
                            } else if (fields[i].endsWith(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 179))) {
                                // Fields ending with the second suffix go through toPx, which
                                // returns an int, so any fraction is lost here.
                                f[i] = toPx(tplContext, Float.parseFloat(fields[i].substring(0, fields[i].length() - 2)));
                            } else {
                                // 默认使用 dp
                                f[i] = Utils.dp2px(Float.parseFloat(fields[i]));
                            }
                        }
                    } catch (Exception e) {
                        // 停止解析
                    }

                    // 全部字段解析成功才生成结果
                    if (i == fields.length) {
                        // Built only when the loop reached the end; for example, if the third
                        // field fails to parse, i stays 2 and null is returned.
                        layout = new AdLayout();
                        layout.setWidth(f[0]);
                        layout.setHeight(f[1]);
                        layout.setPosX(f[2]);
                        layout.setPosY(f[3]);
                    }

                } else {
                    VVLog.e(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 249), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 19) + fields.length);
                }

            } else {
                VVLog.e(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 89), com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 106));
            }
        }
        return layout;
    }

    /**
     * Converts through the template's ViewManager rp2px; with no context or no view manager the
     * value is only cast, so 12.7 becomes 12.
     */
    public static int toPx(VafContext tplContext, double rp) {
        if (tplContext == null) {
            return (int) rp;
        }
        ViewManager vm = tplContext.getViewManager();
        if (vm != null) {
            return vm.rp2px(rp);
        } else {
            return (int) rp;
        }
    }

    public static String getActionString(ViewBase viewBase) {
        if (viewBase != null) {
            String actionParam = viewBase.getActionParam();
            // Checked with both the Android and the framework TextUtils before any JSON parsing is
            // attempted.
            if (TextUtils.isEmpty(actionParam) || com.vivo.advv.TextUtils.isEmpty(actionParam)) {
                return "";
            }
            try {
                JSONObject actionObj = new JSONObject(actionParam);
                // Reads one key from the parsed object; malformed JSON is caught and turned into
                // an empty string instead of being thrown.
                return JsonParserUtil.getString(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 240), actionObj);
            } catch (Exception e) {
                return "";
            }

        }
        return "";
    }

    /**
     * Returns a new two-element array on each call; index 0 is the minimum width that
     * getExpressScale enforces. Ids outside 1 to 7 keep the default 240 and 210.
     */
    public static int[] getExpressSizeLimits(int templateId) {
        int[] allowLimitSize = {240, 210};
        switch (templateId) {
            case 1:
                allowLimitSize[0] = 240;
                allowLimitSize[1] = 173;
                break;
            case 2:
                allowLimitSize[0] = 240;
                allowLimitSize[1] = 125;
                break;
            case 3:
                allowLimitSize[0] = 240;
                allowLimitSize[1] = 100;
                break;
            case 4:
                allowLimitSize[0] = 240;
                allowLimitSize[1] = 100;
                break;
            case 5:
            case 6:
                allowLimitSize[0] = 240;
                allowLimitSize[1] = 210;
                break;
            case 7:
                allowLimitSize[0] = 131;
                allowLimitSize[1] = 292;
                break;
        }
        return allowLimitSize;
    }

    /**
     * 计算渲染缩放值
     *
     * @param adParams   广告参数
     * @param content    上下文(用于屏幕密度和大小判断)
     * @param templateId 模板id
     * @return 缩放值
     */
    public static float getExpressScale(AdParams adParams, Context content, int templateId) {
        if (adParams == null || content == null) {
            return 1f;
        }
        int reqExpressW;
        // Screen width for the current orientation, in dp; zero is rejected below so the final
        // division cannot divide by zero.
        int width = DensityUtils.pxToDp(content, DeviceUtils.getOrientedScreenWidth(content));
        if (width == 0) {
            return 1f;
        }
        int[] limitSize = LayoutUtils.getExpressSizeLimits(templateId);
        // -1 means no width was requested, so 360 is used instead.
        if (adParams != null && adParams.getNativeExpressWidth() != -1) {
            reqExpressW = adParams.getNativeExpressWidth();
        } else {
            reqExpressW = 360;
        }

        // The screen bound is checked first, so the template minimum only applies when the request
        // already fits. Example: a 392 dp screen with no width gives 360/392 ≈ 0.918; a request of
        // 200 with template 1 is raised to 240, giving ≈ 0.612.
        if (reqExpressW > width) {
            reqExpressW = width;
        } else if (reqExpressW < limitSize[0]) {
            reqExpressW = limitSize[0];
        }
        return (float) reqExpressW / width;
    }

}
