package com.vivo.mobilead.web;

import java.util.HashMap;

/**
 * Deeplink schemes whose target app the SDK knows (scheme to package name). The first commit's
 * pairs are hidden strings, so no scheme is known here and a deeplink opens through the system.
 */
public class SchemeConfig {
    /**
     * A plain HashMap, so writes and reads from different threads need outside synchronization.
     */
    public static final HashMap<String, String> SCHEME_TARGETS = new HashMap<>();
}
