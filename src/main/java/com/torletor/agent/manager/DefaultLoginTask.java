/*
 * Runnable posted by SocialManager.login(int) that looks up the agent registered for its type and
 * starts a login with a DefaultLoginCallback bound to this task; nothing happens when no agent has
 * that type.
 */
package com.torletor.agent.manager;

import com.sdk.share.base.SocialShareBase;

public class DefaultLoginTask implements Runnable {

    public final int type;


    public DefaultLoginTask(SocialManager manager, int type) {
        this.type = type;
    }

    @Override
    public void run() {
        SocialShareBase agent = SocialManager.getInstance().getAgent(type);
        if (agent != null) {
            agent.login(new DefaultLoginCallback(this));
        }
    }
}
