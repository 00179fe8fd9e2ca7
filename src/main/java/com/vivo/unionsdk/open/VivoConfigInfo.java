/*
 * Holds init options with the defaults appType -1, passPrivacy false, selfCheck true and no
 * process name. It converts them to and from a string map under four fixed keys. appendToMap and
 * fromMap round-trip those four values. The InitCallback never enters the map and is read directly
 * through its getter.
 */
package com.vivo.unionsdk.open;

import java.util.Map;

/** Start options the game gives to VivoUnionSDK.initSdk; passed to the SDK client as a string map. */
public class VivoConfigInfo {
    private static final String KEY_APP_TYPE = "appType";
    private static final String KEY_PASS_PRIVACY = "passPrivacy";
    private static final String KEY_PROCESS_NAME = "processName";
    private static final String KEY_SELF_CHECK = "selfCheck";

    private int appType = -1;
    private boolean passPrivacy;
    private String processName;
    /**
     * On by default, unlike passPrivacy.
     */
    private boolean selfCheck = true;
    private InitCallback initCallback;

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public boolean isPassPrivacy() {
        return passPrivacy;
    }

    public void setPassPrivacy(boolean passPrivacy) {
        this.passPrivacy = passPrivacy;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public boolean isSelfCheck() {
        return selfCheck;
    }

    public void setSelfCheck(boolean selfCheck) {
        this.selfCheck = selfCheck;
    }

    public InitCallback getInitCallback() {
        return initCallback;
    }

    public void setInitCallback(InitCallback initCallback) {
        this.initCallback = initCallback;
    }

    /**
     * Writes numbers and booleans as text: appType 2 becomes "2" and passPrivacy false becomes
     * "false". processName is written only when set, so a null name leaves any earlier entry in
     * the map as it was.
     */
    public void appendToMap(Map<String, String> map) {
        map.put(KEY_APP_TYPE, String.valueOf(appType));
        map.put(KEY_PASS_PRIVACY, String.valueOf(passPrivacy));
        if (processName != null) {
            map.put(KEY_PROCESS_NAME, processName);
        }
        map.put(KEY_SELF_CHECK, String.valueOf(selfCheck));
    }

    /**
     * Changes only the fields whose key is present, so absent keys keep their current values. A
     * null map changes nothing.
     */
    public void fromMap(Map<String, String> map) {
        if (map == null) {
            return;
        }
        // An unparsable appType such as "abc" falls back to -1. A null value does the same,
        // because Integer.parseInt(null) throws NumberFormatException.
        try {
            if (map.containsKey(KEY_APP_TYPE)) {
                appType = Integer.parseInt(map.get(KEY_APP_TYPE));
            }
        } catch (NumberFormatException e) {
            appType = -1;
        }
        if (map.containsKey(KEY_PASS_PRIVACY)) {
            // parseBoolean gives true only for "true", ignoring case, so "yes" or a null value
            // reads as false.
            passPrivacy = Boolean.parseBoolean(map.get(KEY_PASS_PRIVACY));
        }
        if (map.containsKey(KEY_PROCESS_NAME)) {
            processName = map.get(KEY_PROCESS_NAME);
        }
        if (map.containsKey(KEY_SELF_CHECK)) {
            selfCheck = Boolean.parseBoolean(map.get(KEY_SELF_CHECK));
        }
    }
}
