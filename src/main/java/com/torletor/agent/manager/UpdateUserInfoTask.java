/*
 * Runnable posted by SocialManager.updateUserInfo(int, int) that looks up the agent for its type
 * and asks it to update user info, choosing the callback class and call form from the stored
 * delay; skipped when no agent matches.
 */
package com.torletor.agent.manager;

import com.sdk.share.base.SocialShareBase;

public class UpdateUserInfoTask implements Runnable {

    public final int type;
    public final int mode;


    public UpdateUserInfoTask(SocialManager manager, int type, int delay) {
        this.type = type;
        // The delay is kept in mode; 0 selects the one-argument call, and any other value, such as
        // 500, goes to the two-argument call.
        this.mode = delay;
    }

    @Override
    public void run() {
        SocialShareBase agent = SocialManager.getInstance().getAgent(type);
        if (agent != null) {
            if (mode == 0) {
                agent.updateUserInfo(new UpdateInfoCallback(this));
            } else {
                agent.updateUserInfo(new UpdateInfoFallbackCallback(this), mode);
            }
        }
    }
}
