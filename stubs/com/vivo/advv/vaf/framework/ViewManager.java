// Stand-in for the template-view engine's com.vivo.advv.vaf.framework.ViewManager (not served on Maven):
// template units ("rp": 750 to the screen's width) to pixels.
package com.vivo.advv.vaf.framework;

public class ViewManager {

    private static final double RP_SCREEN_WIDTH = 750.0;

    private final VafContext context;

    ViewManager(VafContext context) {
        this.context = context;
    }

    public int rp2px(double rp) {
        int screenWidth = context.forViewConstruction().getResources().getDisplayMetrics().widthPixels;
        return (int) (rp * screenWidth / RP_SCREEN_WIDTH + 0.5);
    }
}
