package app.sdk.core.common.api.account.callback;

/**
 * Receives the account token (the channel info) once it is known.
 */
public interface ResultCallback {
    /**
     * Called once the token is known, not before.
     */
    void onResult(String token);
}
