/*
 * Holds the settings and outcome of one payment in public mutable fields, and converts them to and
 * from a string-to-string map. The map constructor compares each key with strings produced by the
 * decrypt helpers and sends a matching entry to a typed setter; entries that match no key go into
 * extras. toMap does the reverse: it writes every field as text, then adds the extras.
 * applyPayInfo copies the type and attribute from a pay channel.
 */
package app.device.config;

import com.OO.O.pay.BasePayChannel;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;
import java.util.Map;

public class PayParams {
    public int version = 1;//版本号
    public int payType = 0;//支付方式
    /**
     * Stays -1 until applyPayInfo runs or the field is written directly; neither the map
     * constructor nor any setter changes it.
     */
    public int payAttribute = -1;//支付方式的属性
    public String subject = "";//商品标题
    public int retryTimes = 0;//重试次数
    public String notifyUrl = "";//通知地址
    public String returnUrl = "";//返回地址
    /**
     * The default -4 is outside the -1 to -3 codes that setResultCode pairs with a message.
     */
    public int resultCode = -4;//支付结果
    public String orderNo = "";//订单号
    public String statusMessage = "";//结果说明
    public String remark = "";//备注
    public int channel = 0;//支付渠道
    public float amount = 0F;//金额
    public float discount = 1F;//折扣
    public String productName = "";//商品名称
    public String callbackUrl = "";//支付回调地址
    /**
     * Holds the map entries whose keys match no known field. getExtras returns this same map, so
     * changes made through it show up here and in toMap.
     */
    public HashMap<String, String> extras = new HashMap<String, String>();//扩展字段

    public PayParams() {
    }

    /**
     * Null keys and null values are skipped without error. Numeric fields are parsed with
     * Integer.parseInt or Float.parseFloat, so a value such as "abc" or "" throws
     * NumberFormatException and stops construction, while "9.99" sets amount to 9.99f.
     */
    public PayParams(HashMap<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (key != null) {
                if (value != null) {
                    // 已知字段写入对应属性，其余放入扩展字段
                    if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 155))) {
                        setCallbackUrl(value);
                    } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 253))) {
                        setOrderNo(value);
                    } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 34))) {
                        setStatusMessage(value);
                    } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 138))) {
                        // setResultCode may also overwrite statusMessage, and so may the
                        // status-message entry above. HashMap iteration order is unspecified, so
                        // which text ends up in statusMessage depends on which of the two entries
                        // is visited last.
                        setResultCode(Integer.parseInt(value));
                    } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 134))) {
                        setNotifyUrl(value);
                    } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 12))) {
                        setReturnUrl(value);
                    } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 215))) {
                        setPayType(Integer.parseInt(value));
                    } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 174))) {
                        setChannel(Integer.parseInt(value));
                    } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 85))) {
                        setAmount(Float.parseFloat(value));
                    } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 10))) {
                        setProductName(value);
                    } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 82))) {
                        setSubject(value);
                    } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 226))) {
                        setDiscount(Float.parseFloat(value));
                    } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 150))) {
                        setRemark(value);
                    } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 103))) {
                        setRetryTimes(Integer.parseInt(value));
                    } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 47))) {
                        setVersion(Integer.parseInt(value));
                    } else {
                        putExtra(key, value);
                    }
                }
            }
        }
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getPayAttribute() {
        return payAttribute;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public float getDiscount() {
        return discount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public float getAmount() {
        return amount;
    }

    public int getResultCode() {
        return resultCode;
    }

    // 对已知的结果码同时设置结果说明
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
        // Codes -1, -2 and -3 each replace statusMessage with a fixed text. Any other code, for
        // example 0 or the default -4, leaves the current message as it is.
        if (resultCode == -1) {
            this.statusMessage = HexDecryptUtils.decrypt(new byte[]{}, 123);
        } else if (resultCode == -2) {
            this.statusMessage = HexDecryptUtils.decrypt(new byte[]{}, 239);
        } else if (resultCode == -3) {
            this.statusMessage = Base64DecryptUtils.decrypt(new byte[]{}, 50);
        }
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        // A null is stored as "", so getStatusMessage returns "" rather than null after a null is
        // passed here; setOrderNo and setRemark do the same.
        if (statusMessage == null) {
            statusMessage = "";
        }
        this.statusMessage = statusMessage;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        if (orderNo == null) {
            orderNo = "";
        }
        this.orderNo = orderNo;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    /**
     * A later put with the same key replaces the earlier value. HashMap accepts a null key or
     * value here, though toMap drops them when it copies extras.
     */
    public void putExtra(String key, String value) {
        this.extras.put(key, value);
    }

    public HashMap<String, String> getExtras() {
        return extras;
    }

    /**
     * Overwrites payType, including a value set earlier from the map, with the channel's value.
     * payChannel must be non-null, or the first call throws NullPointerException.
     */
    public void applyPayInfo(BasePayChannel payChannel) {
        this.payType = payChannel.getPayType();
        this.payAttribute = payChannel.getPayAttribute();
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        if (remark == null) {
            remark = "";
        }
        this.remark = remark;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public static HashMap<String, String> toMap(final PayParams params) {
        // Built as an anonymous HashMap subclass whose initializer block reads params, which is
        // why params is final. The returned object's runtime class is that subclass, not HashMap
        // itself.
        HashMap<String, String> map = new HashMap<String, String>() {
            {
                // Numbers go through String.valueOf, so an amount of 12.5f becomes "12.5" and the
                // default discount 1F becomes "1.0". A null String passed through String.valueOf
                // becomes the text "null". returnUrl, orderNo, remark, productName and callbackUrl
                // are put as they are, so they may be null if the public fields were set to null
                // directly.
                put(HexDecryptUtils.decrypt(new byte[]{}, 87), String.valueOf(params.getVersion()));
                put(HexDecryptUtils.decrypt(new byte[]{}, 49), String.valueOf(params.getPayType()));
                put(Base64DecryptUtils.decrypt(new byte[]{}, 209), String.valueOf(params.getPayAttribute()));
                put(Base64DecryptUtils.decrypt(new byte[]{}, 97), String.valueOf(params.getSubject()));
                put(HexDecryptUtils.decrypt(new byte[]{}, 4), String.valueOf(params.getRetryTimes()));
                put(Base64DecryptUtils.decrypt(new byte[]{}, 197), String.valueOf(params.getNotifyUrl()));
                put(HexDecryptUtils.decrypt(new byte[]{}, 179), params.getReturnUrl());
                put(Base64DecryptUtils.decrypt(new byte[]{}, 4), String.valueOf(params.getResultCode()));
                put(Base64DecryptUtils.decrypt(new byte[]{}, 16), params.getOrderNo());
                put(Base64DecryptUtils.decrypt(new byte[]{}, 159), String.valueOf(params.getStatusMessage()));
                put(HexDecryptUtils.decrypt(new byte[]{}, 10), params.getRemark());
                put(Base64DecryptUtils.decrypt(new byte[]{}, 202), String.valueOf(params.getChannel()));
                put(HexDecryptUtils.decrypt(new byte[]{}, 97), String.valueOf(params.getAmount()));
                put(Base64DecryptUtils.decrypt(new byte[]{}, 49), String.valueOf(params.getDiscount()));
                put(Base64DecryptUtils.decrypt(new byte[]{}, 4), params.getProductName());
                put(Base64DecryptUtils.decrypt(new byte[]{}, 138), params.getCallbackUrl());
            }
        };
        // Extras are copied after the fixed entries, so an extra whose key equals one of those
        // keys replaces that value. Empty or null keys and null values are dropped here.
        for (Map.Entry<String, String> entry : params.getExtras().entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (key != null && !key.equals("") && value != null) {
                map.put(key, value);
            }
        }
        return map;
    }
}
