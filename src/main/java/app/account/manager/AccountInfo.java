/*
 * Plain mutable model, implementing AccountModel, that holds a login's open id, user name and auth
 * token. Its setters fill it, and toString renders it as text that ends in a closing brace.
 */
package app.account.manager;

import com.android.lib.string.decrypt.HexDecryptUtils;

import app.sdk.core.common.api.account.callback.AccountModel;

public class AccountInfo implements AccountModel {

    public String authToken;
    public String userName;
    public String openId;

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    @Override
    public String toString() {
        // Each decrypted prefix labels the value after it. Values are appended as they are, so a
        // null field prints as null.
        return HexDecryptUtils.decrypt(new byte[]{}, 252) + userName + '\'' +
               HexDecryptUtils.decrypt(new byte[]{}, 225) + openId + '\'' +
               HexDecryptUtils.decrypt(new byte[]{}, 186) + authToken + '\'' +
               '}';
    }
}
