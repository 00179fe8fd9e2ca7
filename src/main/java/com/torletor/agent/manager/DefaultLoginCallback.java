/*
 * Response callback tied to a DefaultLoginTask; when a login result arrives it creates a new empty
 * map and passes it to the response through setHeaders.
 */
package com.torletor.agent.manager;

import java.util.HashMap;

import app.callback.Response2;
import app.callback.ResponseCallback;

public class DefaultLoginCallback implements ResponseCallback {

    public final DefaultLoginTask task;


    public DefaultLoginCallback(DefaultLoginTask task) {
        this.task = task;
    }

    @Override
    public void onResult(Response2 response) {
        HashMap userInfo = new HashMap();
        response.setHeaders(userInfo);
        throw null;
    }
}
