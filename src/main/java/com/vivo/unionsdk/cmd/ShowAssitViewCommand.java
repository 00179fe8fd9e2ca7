/*
 * Command 10020, with the view's width, height, full-screen flag and type.
 */
package com.vivo.unionsdk.cmd;

/** Shows the floating assist view. */
public class ShowAssitViewCommand extends BaseCommand {
    public static final int CODE = 10020;

    public ShowAssitViewCommand() {
        super(CODE);
    }

    /**
     * The numbers become decimal text and the flag becomes true or false, because parameters are
     * strings.
     */
    public void setCommandParams(int width, int height, boolean fullScreen, String type) {
        addParam("width", String.valueOf(width));
        addParam("height", String.valueOf(height));
        addParam("fullScreen", String.valueOf(fullScreen));
        addParam("type", type);
    }
}
