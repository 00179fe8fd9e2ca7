package com.vivo.sdkplugin.flow;

/** The flow the steps run in: proceed() runs the next step. */
public interface ActionContext {
    /**
     * Called by a step once it has finished its own work.
     */
    void proceed();
}
