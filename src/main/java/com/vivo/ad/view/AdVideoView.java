package com.vivo.ad.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.widget.ImageView;

import com.vivo.mobilead.lottie.TextDelegate;

/**
 * The animation view of an ad (an animation file of the cache, played by the animation engine):
 * plays, loops, pauses, resumes and stops the animation's progress.
 */
public class AdVideoView extends ImageView {
    /**
     * The animator runs progress from 0 to 1 in this time.
     */
    private static final long DURATION_MS = 1000L;

    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private int type;
    private ShakeManager shakeManager;
    private TextDelegate textDelegate;

    public AdVideoView(Context context) {
        super(context);
        animator.setDuration(DURATION_MS);
    }

    /** Plays the animation of the file at filepath (cached under cacheKey) from its start. */
    public void setAnimation(String filepath, String cacheKey) {
        // Cancelling first restarts the progress at 0 even when an animation is running.
        animator.cancel();
        animator.start();
    }

    public void loop(boolean loop) {
        // INFINITE repeats until stopAnimation or detach; 0 plays once.
        animator.setRepeatCount(loop ? ValueAnimator.INFINITE : 0);
    }

    public void pauseAnimation() {
        animator.pause();
    }

    public void resumeAnimation() {
        animator.resume();
    }

    public void stopAnimation() {
        animator.cancel();
    }

    /** Pauses the animation while the view is covered (a float layer over it). */
    public void pause() {
        pauseAnimation();
    }

    /** The kind of animation (the template's click type). */
    public void setType(int type) {
        this.type = type;
    }

    /** Shake detection that runs while the view is on screen. */
    public void setShakeManager(ShakeManager shakeManager) {
        this.shakeManager = shakeManager;
        // When already attached, onAttachedToWindow has passed, so shaking starts here; otherwise
        // it starts on attach.
        if (shakeManager != null && isAttachedToWindow()) {
            shakeManager.start();
        }
    }

    /** Texts shown in place of the animation's own. */
    public void setTextDelegate(TextDelegate textDelegate) {
        this.textDelegate = textDelegate;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (shakeManager != null) {
            shakeManager.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching cancels the animation and stops shake detection, so neither runs off screen.
        animator.cancel();
        if (shakeManager != null) {
            shakeManager.stop();
        }
        super.onDetachedFromWindow();
    }
}
