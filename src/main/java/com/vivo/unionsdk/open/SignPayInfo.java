/*
 * Holds a sign request's app id, agreement number and uid. It checks that the first two are set
 * and turns all three into a string map.
 */
package com.vivo.unionsdk.open;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/** A withholding-agreement sign request. */
public class SignPayInfo {
    private String appId;
    private String cpAgreementNo;
    private String uid;

    /**
     * uid is not checked. A null or empty appId or cpAgreementNo makes this false.
     */
    public boolean check() {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(cpAgreementNo);
    }

    public String getCpAgreementNo() {
        return cpAgreementNo;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCpAgreementNo(String cpAgreementNo) {
        this.cpAgreementNo = cpAgreementNo;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Unset fields go in as null values under their keys, so all three keys are always present.
     */
    public Map<String, String> toMapParams() {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("cpAgreementNo", cpAgreementNo);
        map.put("uid", uid);
        return map;
    }

    @Override
    public String toString() {
        return "SignPayInfo{appId=" + appId + ", cpAgreementNo=" + cpAgreementNo + ", uid=" + uid + "}";
    }
}
