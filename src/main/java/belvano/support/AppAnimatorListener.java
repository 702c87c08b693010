/*
 * Gives empty bodies for all four Animator.AnimatorListener callbacks, so subclasses override only
 * the events they need.
 */
package belvano.support;

import android.animation.Animator;

public abstract class AppAnimatorListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) { /* EMPTY */ }

    @Override
    public void onAnimationEnd(Animator animation) { /* EMPTY */ }

    @Override
    public void onAnimationCancel(Animator animation) { /* EMPTY */ }

    @Override
    public void onAnimationRepeat(Animator animation) {/* EMPTY */ }
}
