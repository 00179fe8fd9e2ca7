package com.vivo.sdkplugin.request;

import com.vivo.unionsdk.cmd.BaseCommand;

import java.util.Map;

/** Asks the game service for the pay order of the authentication flow. */
public class PayRequest extends BaseCommand {
    /**
     * Command code of this request, the one after ParamsRequest.CODE.
     */
    public static final int CODE = 20002;

    public PayRequest() {
        super(CODE);
    }

    public void setParams(Map<String, String> params) {
        addParams(params);
    }
}
