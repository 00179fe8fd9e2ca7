// Stand-in for the animation engine's com.vivo.mobilead.lottie.TextDelegate (the animation renderer is not served
// as a jar): the texts an animation view shows in place of the animation's own, and whether they are cached.
package com.vivo.mobilead.lottie;

import android.view.View;

public class TextDelegate {

    private final View animationView;
    private boolean cacheText = true;

    public TextDelegate(View animationView) {
        this.animationView = animationView;
    }

    public void setCacheText(boolean cacheText) {
        this.cacheText = cacheText;
        animationView.invalidate();
    }
}
