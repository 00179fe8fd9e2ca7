package com.vivo.sdkplugin.request;

import com.vivo.unionsdk.cmd.BaseCommand;

import java.util.Map;

/** Sends the authentication parameters (app id, key, ticket, signature) to the game service to check. */
public class ParamsRequest extends BaseCommand {
    /**
     * Command code of this request; it and PayRequest.CODE tell the two requests apart.
     */
    public static final int CODE = 20001;

    public ParamsRequest() {
        super(CODE);
    }

    public void setParams(Map<String, String> params) {
        addParams(params);
    }
}
