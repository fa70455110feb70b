/*
 * Callback run after an interstitial ad is dismissed, once the next ad has been requested.
 */
package com.jalsario.word.games.g;

public interface AdClosedListener {
    void onAdClosed();
}
