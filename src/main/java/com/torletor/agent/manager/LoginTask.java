/*
 * Runnable posted by SocialManager.login(int, int) that looks up the agent for its type and calls
 * the agent's two-argument login with the stored mode and a LoginCallback bound to this task;
 * skipped when no agent has that type.
 */
package com.torletor.agent.manager;

import com.sdk.share.base.SocialShareBase;

public class LoginTask implements Runnable {

    public final int type;
    public final int mode;


    public LoginTask(SocialManager manager, int type, int mode) {
        this.type = type;
        this.mode = mode;
    }

    @Override
    public void run() {
        SocialShareBase agent = SocialManager.getInstance().getAgent(type);
        if (agent != null) {
            agent.login(mode, new LoginCallback(this));
        }
    }
}
