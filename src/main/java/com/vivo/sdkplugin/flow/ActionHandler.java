package com.vivo.sdkplugin.flow;

/** One step of the authentication flow; calls proceed() on the context to go on to the next step. */
public interface ActionHandler {
    /**
     * A step that does not call proceed() ends the flow there.
     */
    void execute(ActionContext actionContext);
}
