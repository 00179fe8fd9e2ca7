package com.vivo.unionsdk.cmd;

import android.app.Activity;

import java.util.Map;

/** Asks the game service to open one of its pages (login 2, pay 3/27/39/40/45, exit 31, ...) over the game's activity. */
public class JumpCommand extends BaseCommand {
    public static final int CODE = 10000;

    public JumpCommand(Activity activity, int jumpType, Map<String, String> extParams) {
        super(CODE);
        addParam("jumpType", String.valueOf(jumpType));
        if (activity != null) {
            // The Configuration orientation, e.g. 1 portrait or 2 landscape. Omitted when activity
            // is null.
            addParam("orientation", String.valueOf(activity.getResources().getConfiguration().orientation));
        }
        // Added last, so a "jumpType" key in extParams replaces the jumpType argument.
        addParams(extParams);
    }
}
