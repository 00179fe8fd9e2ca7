package com.toolkit.common.shared.support.util;

// The limit values of the SDK-info facade: hands on to com.sztz...Utils.
public final class Utils {

    public static String getLimitTag() {
        return com.sztz.agh.xxy.wqe.xxx.Utils.getLimitTag();
    }

    /**
     * Numbers come through metaInt, so absent or non-numeric meta-data reads as 0.
     */
    public static int getLimitCount() {
        return com.sztz.agh.xxy.wqe.xxx.Utils.getLimitCount();
    }

    public static int getLimitTotal() {
        return com.sztz.agh.xxy.wqe.xxx.Utils.getLimitTotal();
    }

    public static int getLimitFlag() {
        return com.sztz.agh.xxy.wqe.xxx.Utils.getLimitFlag();
    }
}
