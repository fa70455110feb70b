/*
 * Plays the coin sound effect whenever the coin animation reports a coin effect, and holds the win
 * dialog it was created for.
 */
package com.jalsario.word.games.dialog;

import effects.coins.animation.listener.CoinAnimationListener;

import com.jalsario.word.games.util.SoundManager;

class CoinRewardListener implements CoinAnimationListener {

    final DialogWin win;

    CoinRewardListener(DialogWin win) {
        this.win = win;
    }

    @Override
    public void onCoinEffect() {
        SoundManager.play(SoundManager.SoundEffect.COIN);
    }
}
