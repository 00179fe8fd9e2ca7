package com.vivo.unionsdk.utils;

/** The device-id (OAID) SDK needs its supplier config only outside vivo's own phones. */
public class MiitHelper {
    public static boolean isOutward() {
        // True on any device whose maker and brand both differ from vivo.
        return !Helpers.isVivoMobile();
    }
}
