package com.vivo.unionsdk.pay;

/** The logged-in account as the H5 pay page needs it: open id, access token and account name. */
public class AccountInfo {
    private final String uid;
    private final String token;
    private final String username;

    /**
     * uid holds the open id and token the access token; none of the three changes after
     * construction.
     */
    public AccountInfo(String uid, String token, String username) {
        this.uid = uid;
        this.token = token;
        this.username = username;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }
}
