package com.vivo.unionsdk.cmd;

import com.vivo.sdkplugin.data.PluginConfig;

/** Tells a reconnected game service which account (and parent account) the game is logged in with. */
public class RestoreLoginStateCommand extends BaseCommand {
    public static final int CODE = 10024;

    public RestoreLoginStateCommand() {
        super(CODE);
    }

    /**
     * A null config throws.
     */
    public void setCommandPrams(PluginConfig config) {
        addParam("openId", config.getOpenId());
        addParam("userName", config.getUserName());
        addParam("token", config.getToken());
    }

    /**
     * The "parent" prefix lets both accounts share one flat param map without overwriting each
     * other.
     */
    public void addParentParam(PluginConfig parent) {
        addParam("parentOpenId", parent.getOpenId());
        addParam("parentUserName", parent.getUserName());
        addParam("parentToken", parent.getToken());
    }
}
