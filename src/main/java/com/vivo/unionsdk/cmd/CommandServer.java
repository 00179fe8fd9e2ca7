package com.vivo.unionsdk.cmd;

import android.content.Context;
import android.content.SharedPreferences;

/** The app types (0 game, 1 app, 2 multi-account) that SDK clients in other processes recorded for their packages (-1 when unknown). */
public class CommandServer {
    private static final String PREFS = "vivo_union_clients";
    private static CommandServer instance;
    private final SharedPreferences prefs;

    private CommandServer(Context context) {
        // MODE_MULTI_PROCESS so values written by clients in other processes can be read here.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_MULTI_PROCESS);
    }

    /**
     * The first context creates the instance; contexts passed later are ignored.
     */
    public static synchronized CommandServer getInstance(Context context) {
        if (instance == null) {
            instance = new CommandServer(context);
        }
        return instance;
    }

    public int getAppType(String packageName) {
        // -1 when the package has no entry.
        return prefs.getInt(packageName, -1);
    }
}
