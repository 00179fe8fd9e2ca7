/*
 * Runs the authentication flow as a chain: PayCheckHandler, PayFallbackHandler and PayStartHandler
 * each receive this context through execute and move on by calling proceed. The next index is the
 * only mutable state. Once it passes the last step, proceed builds a PayDialogHandler over the
 * activity with the parameters AuthManager holds. A step that never calls proceed stops the flow
 * there.
 */
package com.vivo.sdkplugin;

import android.app.Activity;

import com.vivo.sdkplugin.dialog.PayDialogHandler;
import com.vivo.sdkplugin.flow.ActionContext;
import com.vivo.sdkplugin.flow.ActionHandler;
import com.vivo.sdkplugin.flow.PayCheckHandler;
import com.vivo.sdkplugin.flow.PayFallbackHandler;
import com.vivo.sdkplugin.flow.PayStartHandler;
import com.vivo.unionsdk.core.AuthManager;
import com.vivo.unionsdk.open.AuthenticCallback;

import java.util.Arrays;
import java.util.List;

/**
 * One run of the authentication flow: checks the parameters, checks the game service can take the request,
 * has the service check them, then shows the pay dialog over the game's activity.
 */
public class PluginContext implements ActionContext {
    private final AuthenticCallback callback;
    private final Activity activity;
    private final String appKey;
    private final String appId;
    private final String signature;
    private final String orderToken;
    /**
     * The order and size are fixed, and each context builds its own handler instances.
     */
    private final List<ActionHandler> steps = Arrays.<ActionHandler>asList(
            new PayCheckHandler(), new PayFallbackHandler(), new PayStartHandler());
    /**
     * Index of the step proceed runs next, from 0 up to steps.size().
     */
    private int next;

    private PluginContext(AuthenticCallback callback, Activity activity, String clientId, String sessionId, String account, String token) {
        this.callback = callback;
        this.activity = activity;
        this.appKey = clientId;
        this.appId = sessionId;
        this.signature = account;
        this.orderToken = token;
    }

    public static PluginContext create(AuthenticCallback callback, Activity activity, String clientId, String sessionId,
                                       String account, String token) {
        return new PluginContext(callback, activity, clientId, sessionId, account, token);
    }

    public void start() {
        // Resetting lets the same context run again from the first step.
        next = 0;
        proceed();
    }

    @Override
    public void proceed() {
        if (next < steps.size()) {
            // The index advances before execute, so a step that calls proceed from inside execute
            // reaches the next step, not itself again.
            steps.get(next++).execute(this);
            return;
        }
        // Reached once all three steps have proceeded. Because next stays at steps.size(), each
        // further proceed call builds another dialog.
        new PayDialogHandler(activity, AuthManager.getInstance().getParams()).onCreate();
    }

    public AuthenticCallback getCallback() {
        return callback;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getOrderToken() {
        return orderToken;
    }

    public String getSignature() {
        return signature;
    }
}
