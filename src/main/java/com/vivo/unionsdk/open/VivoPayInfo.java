/*
 * Holds one order's fields. They are filled only through Builder, since the constructor is
 * private, and flattened into a string map by toMapParams. A few setters (extUid, uid, token,
 * pushBySdk, withHoldPay) can still change an order after build. getCallbackKey chooses which id
 * the order is answered under, and unitConvert rewrites the amount in place.
 */
package com.vivo.unionsdk.open;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/** One pay order as the game hands it to VivoUnionSDK.payV2 (amounts in fen). */
public class VivoPayInfo {
    private String productName;
    private String productDesc;
    private String orderAmount;
    private String cpOrderNo;
    private String transNo;
    private String notifyUrl;
    private String vivoSignature;
    private String appId;
    private String extInfo;
    private String extUid;
    private String accessOpenid;
    private String cpAgreementNo;
    private String secondNum;
    private String uid;
    private String token;
    /**
     * Decides, together with cpOrderNo, the key getCallbackKey returns.
     */
    private boolean pushBySdk;
    private boolean withHoldPay;
    /**
     * Extra parameters from appendExtParams. Null until the first one is added.
     */
    private Map<String, String> extraMap;
    private String expireTime;

    private VivoPayInfo() {
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public String getTransNo() {
        return transNo;
    }

    public String getAppId() {
        return appId;
    }

    public String getExtUid() {
        return extUid;
    }

    public void setExtUid(String extUid) {
        this.extUid = extUid;
    }

    public String getAccessOpenid() {
        return accessOpenid;
    }

    public String getCpAgreementNo() {
        return cpAgreementNo;
    }

    public Map<String, String> getExtraMap() {
        return extraMap;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPushBySdk(boolean pushBySdk) {
        this.pushBySdk = pushBySdk;
    }

    public boolean isWithHoldPay() {
        return withHoldPay;
    }

    public void setWithHoldPay(boolean withHoldPay) {
        this.withHoldPay = withHoldPay;
    }

    /**
     * True only when secondNum is neither null nor empty.
     */
    public boolean hasSecondNum() {
        return !TextUtils.isEmpty(secondNum);
    }

    /** Orders pushed by the SDK are answered under the CP order number, the others under the transaction number. */
    public String getCallbackKey() {
        // With pushBySdk true and cpOrderNo "A1", the key is "A1". If pushBySdk is false or
        // cpOrderNo is empty, transNo is returned, even when it is null.
        return pushBySdk && !TextUtils.isEmpty(cpOrderNo) ? cpOrderNo : transNo;
    }

    /** Older game-service clients take the amount in yuan instead of fen. */
    public void unitConvert() {
        // Null or empty amounts are left as they are.
        if (TextUtils.isEmpty(orderAmount)) {
            return;
        }
        try {
            // movePointLeft(2) divides by 100 without rounding: "1234" becomes "12.34" and "5"
            // becomes "0.05". toPlainString avoids exponent notation. Each call divides again, so
            // run it at most once per order. A non-numeric amount throws here and keeps its value.
            orderAmount = new BigDecimal(orderAmount).movePointLeft(2).toPlainString();
        } catch (NumberFormatException e) {
            // keep the amount as given
        }
    }

    public Map<String, String> toMapParams() {
        Map<String, String> params = new HashMap<>();
        // Extras go in first, so the fixed keys written afterwards replace any extra with the same
        // name; for example, an extra "appId" loses to the order's appId.
        if (extraMap != null) {
            params.putAll(extraMap);
        }
        params.put("productName", productName);
        params.put("productDesc", productDesc);
        params.put("orderAmount", orderAmount);
        // The map key differs from the field name here ("cpOrderNumber"), as it does for extUid,
        // which is written under "extuid".
        params.put("cpOrderNumber", cpOrderNo);
        params.put("transNo", transNo);
        params.put("notifyUrl", notifyUrl);
        params.put("vivoSignature", vivoSignature);
        params.put("appId", appId);
        params.put("extInfo", extInfo);
        params.put("extuid", extUid);
        params.put("accessOpenid", accessOpenid);
        params.put("cpAgreementNo", cpAgreementNo);
        params.put("secondNum", secondNum);
        params.put("uid", uid);
        params.put("token", token);
        // Booleans become "true" or "false". Unset string fields become null values under their
        // keys.
        params.put("pushBySdk", String.valueOf(pushBySdk));
        params.put("withHoldPay", String.valueOf(withHoldPay));
        params.put("expireTime", expireTime);
        return params;
    }

    @Override
    public String toString() {
        // Prints only five fields and leaves out extras, tokens and signatures.
        return "VivoPayInfo{cpOrderNo=" + cpOrderNo + ", transNo=" + transNo + ", orderAmount=" + orderAmount
                + ", productName=" + productName + ", appId=" + appId + "}";
    }

    public static class Builder {
        /**
         * Builder writes straight into this one instance, so build returns the same object every
         * time and later setter calls still change it.
         */
        private final VivoPayInfo info = new VivoPayInfo();

        public Builder setProductName(String productName) {
            info.productName = productName;
            return this;
        }

        public Builder setProductDesc(String productDesc) {
            info.productDesc = productDesc;
            return this;
        }

        public Builder setOrderAmount(String orderAmount) {
            info.orderAmount = orderAmount;
            return this;
        }

        public Builder setCpOrderNo(String cpOrderNo) {
            info.cpOrderNo = cpOrderNo;
            return this;
        }

        public Builder setTransNo(String transNo) {
            info.transNo = transNo;
            return this;
        }

        public Builder setNotifyUrl(String notifyUrl) {
            info.notifyUrl = notifyUrl;
            return this;
        }

        public Builder setVivoSignature(String vivoSignature) {
            info.vivoSignature = vivoSignature;
            return this;
        }

        public Builder setAppId(String appId) {
            info.appId = appId;
            return this;
        }

        public Builder setExtInfo(String extInfo) {
            info.extInfo = extInfo;
            return this;
        }

        public Builder setExtUid(String extUid) {
            info.extUid = extUid;
            return this;
        }

        public Builder setExpireTime(String expireTime) {
            info.expireTime = expireTime;
            return this;
        }

        public Builder appendExtParams(String key, String value) {
            // The map is created on first use. Adding an existing key replaces its value.
            if (info.extraMap == null) {
                info.extraMap = new HashMap<>();
            }
            info.extraMap.put(key, value);
            return this;
        }

        public VivoPayInfo build() {
            return info;
        }
    }
}
