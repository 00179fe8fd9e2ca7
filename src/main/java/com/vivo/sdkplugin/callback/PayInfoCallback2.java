/*
 * Builds a VivoPayInfo from the parameters of an incoming command and passes it to
 * UnionSdkManager.notifyPayInfo. buildPayInfo first checks a mode parameter and returns null when
 * it is not the expected value. Otherwise it copies each order field from getParam into a
 * VivoPayInfo.Builder, then adds one fixed extra pair, the caller's extParams and the ext info.
 */
package com.vivo.sdkplugin.callback;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.core.UnionSdkManager;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.LOG;

public class PayInfoCallback2 extends Callback {
    /**
     * Registers this callback under command code 50203 through the base Callback constructor.
     */
    public PayInfoCallback2() {
        super(50203);
    }

    @Override
    public void doExec(Context context, boolean result) {
        // buildPayInfo may return null, and that null is passed on as it is; the result flag is
        // not consulted.
        VivoPayInfo vivoPayInfo = buildPayInfo();
        UnionSdkManager.getInstance().notifyPayInfo(vivoPayInfo);
    }
    /**
     * Each value comes from getParam under a key returned by the decrypt helpers, and the mode
     * value and a log message are read before anything else.
     */
    private VivoPayInfo buildPayInfo() {
        String mode = getParam(HexDecryptUtils.decrypt(new byte[]{}, 179));
        String testMsg = Base64DecryptUtils.decrypt(new byte[]{}, 191);
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 190), testMsg + mode);
        // only build the pay info when the mode parameter has the expected value
        if (!TextUtils.equals(mode, HexDecryptUtils.decrypt(new byte[]{}, 5))) {
            return null;
        }
        // The builder is created only once the mode check has passed, so a rejected command
        // allocates nothing.
        VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
        String testAppId = getParam(HexDecryptUtils.decrypt(new byte[]{}, 181));
        String testCpOrderNo = getParam(Base64DecryptUtils.decrypt(new byte[]{}, 65));
        String testProductName = getParam(Base64DecryptUtils.decrypt(new byte[]{}, 69));
        String testProductDes = getParam(Base64DecryptUtils.decrypt(new byte[]{}, 76));
        String testAmount = getParam(Base64DecryptUtils.decrypt(new byte[]{}, 17));
        String testSignature = getParam(HexDecryptUtils.decrypt(new byte[]{}, 133));
        String testUid = getParam(HexDecryptUtils.decrypt(new byte[]{}, 83));
        String testNotifyUrl = getParam(Base64DecryptUtils.decrypt(new byte[]{}, 246));

        String testExpireTime = getParam(HexDecryptUtils.decrypt(new byte[]{}, 49));
        // extParams is read here but only added at the end, under its own key, after the fixed
        // extra pair.
        String extParams = getParam(HexDecryptUtils.decrypt(new byte[]{}, 19));
        builder.setAppId(testAppId);//appId
        builder.setCpOrderNo(testCpOrderNo);//cpOrderNo
        builder.setProductName(testProductName);// productName
        builder.setProductDesc(testProductDes);//productDesc
        builder.setOrderAmount(testAmount); //amount
        builder.setVivoSignature(testSignature);// vivoSignature
        builder.setExtUid(testUid); // uid
        builder.setNotifyUrl(testNotifyUrl);
        builder.setExpireTime(testExpireTime);
        // A constant key and value are appended first, so the caller-supplied extParams follow it
        // in the builder.
        builder.appendExtParams(HexDecryptUtils.decrypt(new byte[]{}, 67), Base64DecryptUtils.decrypt(new byte[]{}, 235));

        builder.appendExtParams(Base64DecryptUtils.decrypt(new byte[]{}, 181), extParams);
        builder.setExtInfo(getParam(HexDecryptUtils.decrypt(new byte[]{}, 25)));

        // Every field read above, including any null from getParam, goes into the built object
        // unchanged.
        return builder.build();
    }
}
