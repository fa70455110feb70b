/*
 * Stand-in for the coin-animation library's listener (effects.coins.animation), which no package
 * registry serves. Written from the app's only user, dialog/CoinRewardListener.
 */
package effects.coins.animation.listener;

/**
 * Told once for each coin of a coin animation, when that coin reaches its target.
 */
public interface CoinAnimationListener {

    void onCoinEffect();
}
