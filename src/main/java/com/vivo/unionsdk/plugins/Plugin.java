package com.vivo.unionsdk.plugins;

import android.content.Context;

/** An SDK plugin named in the config (by class name) and started at init. */
public interface Plugin {
    void start(Context context);
}
