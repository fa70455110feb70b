/*
 * Stand-in for ViewAnimator (com.github.florent37:viewanimator 1.1.x), which no registry here
 * serves. Written from the app's calls, with only the members it uses. It animates for real with
 * Android's property animators: the builders of one step run together in an AnimatorSet,
 * thenAnimate() adds a step that starts when the previous one ends, and cancel() stops the chain.
 * Nothing the app does not call is included.
 */
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Path;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects property animators for a group of views. Timing settings and listeners belong to the
 * step (the ViewAnimator) the builder is part of, so they apply to every builder of that step.
 */
public class AnimationBuilder {

    private final ViewAnimator viewAnimator;
    private final View[] views;
    final List<Animator> animators = new ArrayList<>();

    AnimationBuilder(ViewAnimator viewAnimator, View... views) {
        this.viewAnimator = viewAnimator;
        this.views = views;
    }

    public AnimationBuilder duration(long duration) {
        viewAnimator.duration = duration;
        return this;
    }

    public AnimationBuilder repeatCount(int repeatCount) {
        viewAnimator.repeatCount = repeatCount;
        return this;
    }

    /**
     * ValueAnimator.RESTART or ValueAnimator.REVERSE.
     */
    public AnimationBuilder repeatMode(int repeatMode) {
        viewAnimator.repeatMode = repeatMode;
        return this;
    }

    public AnimationBuilder interpolator(Interpolator interpolator) {
        viewAnimator.interpolator = interpolator;
        return this;
    }

    /**
     * Moves each view's top-left corner (its x and y) along the path.
     */
    public AnimationBuilder path(Path path) {
        for (View view : views) {
            animators.add(ObjectAnimator.ofFloat(view, View.X, View.Y, path));
        }
        return this;
    }

    public AnimationBuilder alpha(float... values) {
        return property("alpha", values);
    }

    public AnimationBuilder scale(float... values) {
        property("scaleX", values);
        return property("scaleY", values);
    }

    public AnimationBuilder translationX(float... values) {
        return property("translationX", values);
    }

    public AnimationBuilder translationY(float... values) {
        return property("translationY", values);
    }

    public AnimationBuilder rotationX(float... values) {
        return property("rotationX", values);
    }

    /**
     * Grows each view by 10% and back.
     */
    public AnimationBuilder pulse() {
        return scale(1f, 1.1f, 1f);
    }

    /**
     * Views animated in the same step, together with this builder's views.
     */
    public AnimationBuilder andAnimate(View... views) {
        return viewAnimator.addAnimationBuilder(views);
    }

    /**
     * Views animated in a new step that starts when this step has ended.
     */
    public AnimationBuilder thenAnimate(View... views) {
        return viewAnimator.thenAnimate(views);
    }

    public AnimationBuilder onStart(AnimationListener.Start startListener) {
        viewAnimator.startListener = startListener;
        return this;
    }

    public AnimationBuilder onStop(AnimationListener.Stop stopListener) {
        viewAnimator.stopListener = stopListener;
        return this;
    }

    /**
     * Starts the whole chain from its first step and returns this builder's step.
     */
    public ViewAnimator start() {
        viewAnimator.start();
        return viewAnimator;
    }

    private AnimationBuilder property(String propertyName, float... values) {
        for (View view : views) {
            animators.add(ObjectAnimator.ofFloat(view, propertyName, values));
        }
        return this;
    }
}
