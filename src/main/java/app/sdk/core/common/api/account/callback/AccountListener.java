package app.sdk.core.common.api.account.callback;

/**
 * Login listener of the account layer. The pay channel implements onSuccess/onFailure/onUnavailable;
 * the account manager reports the SDK's login events through onLogin/onLoginCancel/onLogout.
 */
public interface AccountListener {

    void onSuccess(String access, String openId, String uid);

    void onFailure(int code);

    void onUnavailable();

    default void onLogin(String openId, String userName, String authToken) {
        // The argument order shifts: the auth token goes in as access and the user name as uid.
        onSuccess(authToken, openId, userName);
    }

    // a cancelled login leaves the game without an account: tell the user login is needed
    default void onLoginCancel() {
        onUnavailable();
    }

    /**
     * A logout reaches onFailure with its return code, just as a failed login would.
     */
    default void onLogout(int retCode) {
        onFailure(retCode);
    }
}
