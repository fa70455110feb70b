/*
 * Stand-in for ViewAnimator (com.github.florent37:viewanimator 1.1.x), which no registry here
 * serves. Written from the app's calls, with only the members it uses. It animates for real with
 * Android's property animators: the builders of one step run together in an AnimatorSet,
 * thenAnimate() adds a step that starts when the previous one ends, and cancel() stops the chain.
 * Nothing the app does not call is included.
 */
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * One step of an animation chain: the animators of all its builders play together, with the
 * step's duration, interpolator and repetition. Steps are linked by thenAnimate().
 */
public class ViewAnimator {

    private final List<AnimationBuilder> builders = new ArrayList<>();
    private ViewAnimator previous;
    private ViewAnimator next;
    private AnimatorSet animatorSet;

    long duration = 300L;
    Interpolator interpolator;
    int repeatCount = 0;
    int repeatMode = ValueAnimator.RESTART;
    AnimationListener.Start startListener;
    AnimationListener.Stop stopListener;

    public static AnimationBuilder animate(View... views) {
        return new ViewAnimator().addAnimationBuilder(views);
    }

    AnimationBuilder addAnimationBuilder(View... views) {
        AnimationBuilder builder = new AnimationBuilder(this, views);
        builders.add(builder);
        return builder;
    }

    AnimationBuilder thenAnimate(View... views) {
        ViewAnimator nextStep = new ViewAnimator();
        nextStep.previous = this;
        this.next = nextStep;
        return nextStep.addAnimationBuilder(views);
    }

    /**
     * Starts the chain this step belongs to from its first step.
     */
    public ViewAnimator start() {
        ViewAnimator first = this;
        while (first.previous != null) {
            first = first.previous;
        }
        first.startStep();
        return this;
    }

    /**
     * Stops every step of the chain; no stop listener is called and no later step starts.
     */
    public void cancel() {
        ViewAnimator step = this;
        while (step.previous != null) {
            step = step.previous;
        }
        for (; step != null; step = step.next) {
            if (step.animatorSet != null) {
                // Listeners go first, so cancelling fires no stop callback and starts no next step.
                step.animatorSet.removeAllListeners();
                step.animatorSet.cancel();
                step.animatorSet = null;
            }
        }
    }

    private void startStep() {
        List<Animator> animators = new ArrayList<>();
        for (AnimationBuilder builder : builders) {
            for (Animator animator : builder.animators) {
                if (animator instanceof ValueAnimator) {
                    ((ValueAnimator) animator).setRepeatCount(repeatCount);
                    ((ValueAnimator) animator).setRepeatMode(repeatMode);
                }
                animators.add(animator);
            }
        }
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.setDuration(duration);
        if (interpolator != null) {
            animatorSet.setInterpolator(interpolator);
        }
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (startListener != null) {
                    startListener.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animatorSet = null;
                if (stopListener != null) {
                    stopListener.onStop();
                }
                if (next != null) {
                    next.startStep();
                }
            }
        });
        animatorSet.start();
    }
}
