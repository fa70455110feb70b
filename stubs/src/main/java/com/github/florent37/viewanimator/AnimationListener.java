/*
 * Stand-in for ViewAnimator (com.github.florent37:viewanimator 1.1.x), which no registry here
 * serves. Written from the app's calls, with only the members it uses. It animates for real with
 * Android's property animators: the builders of one step run together in an AnimatorSet,
 * thenAnimate() adds a step that starts when the previous one ends, and cancel() stops the chain.
 * Nothing the app does not call is included.
 */
package com.github.florent37.viewanimator;

/**
 * Callbacks for the start and the end of one animation step.
 */
public interface AnimationListener {

    interface Start {
        void onStart();
    }

    interface Stop {
        void onStop();
    }
}
