package com.toolkit.base.common.shared.helper;

// The report values of the SDK-info facade: hands on to com.sztz...Utils.
public final class Utils {

    /**
     * Each call reads the manifest meta-data again; nothing is cached here.
     */
    public static String getReportParam() {
        return com.sztz.agh.xxy.wqe.xxx.Utils.getReportParam();
    }

    public static String getReportExtra() {
        return com.sztz.agh.xxy.wqe.xxx.Utils.getReportExtra();
    }
}
