package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.net.DataResult;

/** The channel server's answer: a result code (0 = success), a message, and whether the channel is enabled. */
public class RequestResult extends DataResult {
    private String message;
    /**
     * Stays false unless setEnabled is called.
     */
    private boolean enabled;

    /**
     * Only code 0 counts as success.
     */
    public boolean isSuccess() {
        return getCode() == 0;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
