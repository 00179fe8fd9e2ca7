/*
 * Callback that UpdateUserInfoTask uses when its mode is non-zero, passed along with that value to
 * the agent's two-argument updateUserInfo; when a result arrives it gives the response an empty
 * map through setHeaders.
 */
package com.torletor.agent.manager;

import java.util.HashMap;

import app.callback.Response2;
import app.callback.ResponseCallback;

public class UpdateInfoFallbackCallback implements ResponseCallback {

    public final UpdateUserInfoTask task;


    public UpdateInfoFallbackCallback(UpdateUserInfoTask task) {
        this.task = task;
    }

    @Override
    public void onResult(Response2 response) {
        HashMap userInfo = new HashMap();
        response.setHeaders(userInfo);
        throw null;
    }
}
