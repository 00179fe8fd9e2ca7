/*
 * Turns a duration in seconds into a clock-style string of hours, minutes and seconds, padding
 * each part below 10. Zero, negative or failing input gives an empty string.
 */
package com.vivo.mobilead.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * 时长格式化工具类
 */
public final class DurationFormatter {

    /**
     * 将秒数格式化为时长字符串
     */
    public static String formatDuration(long tpVideoDuration) {

        if (tpVideoDuration <= 0){
            return "";
        }

        try {
            StringBuilder sb = new StringBuilder();

            // Hours appear only when there is at least one, while minutes and seconds always add
            // output, using a fixed piece when they are zero. Example: 3725 gives hour 1,
            // leftSecond 125, minute 2 and second 5, so all three parts get the padding piece.
            int hour = (int) tpVideoDuration/3600;
            if (hour >= 1) {
                if (hour < 10) {
                    sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 252));
                }
                sb.append(hour);
                sb.append(HexDecryptUtils.decrypt(new byte[]{}, 64));
            }

            long leftSecond = tpVideoDuration - hour*3600;

            int minute = (int) leftSecond / 60;
            if (minute >= 1) {
                if (minute < 10) {
                    sb.append(HexDecryptUtils.decrypt(new byte[]{}, 62));
                }
                sb.append(minute);
                sb.append(HexDecryptUtils.decrypt(new byte[]{}, 108));
            } else {
                sb.append(HexDecryptUtils.decrypt(new byte[]{}, 142));
            }

            int second = (int) (leftSecond - minute*60);

            if (second >= 1) {
                if(second < 10) {
                    sb.append(HexDecryptUtils.decrypt(new byte[]{}, 107));
                }
                sb.append(second);
            } else {
                sb.append(HexDecryptUtils.decrypt(new byte[]{}, 138));
            }

            return sb.toString();

        } catch (Exception e) {
            return "";
        }


    }


}
