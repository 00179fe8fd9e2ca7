// Stand-in for the animation engine's com.vivo.mobilead.lottie.LottieComposition (the animation renderer is not
// served as a jar): a parsed animation's frame range.
package com.vivo.mobilead.lottie;

public class LottieComposition {

    private final float startFrame;
    private final float endFrame;

    public LottieComposition(float startFrame, float endFrame) {
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    public float getStartFrame() {
        return startFrame;
    }

    public float getDurationFrames() {
        return endFrame - startFrame;
    }
}
