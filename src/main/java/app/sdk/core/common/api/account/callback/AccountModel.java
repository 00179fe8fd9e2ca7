package app.sdk.core.common.api.account.callback;

/**
 * The account data handed over after a login.
 */
public interface AccountModel {
}
