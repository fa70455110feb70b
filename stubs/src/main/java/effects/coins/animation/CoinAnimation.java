/*
 * Stand-in for the coin-animation library (effects.coins.animation), which no package registry
 * serves. The app names only its listener; this class is the smallest animation the win dialog
 * needs: coin images that fly from one view to another with Android animators.
 */
package effects.coins.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import effects.coins.animation.listener.CoinAnimationListener;

/**
 * Flies coin images, one after another, from the centre of one view to the centre of another.
 * The coins are added to a FrameLayout that contains both views and removed as each one lands.
 */
public class CoinAnimation {

    private static final long FLIGHT_DURATION = 700L;
    private static final long FADE_IN_DURATION = 150L;
    private static final long COIN_INTERVAL = 150L;

    private final FrameLayout parent;
    private final View from;
    private final View to;
    private final int coinResId;
    private final int coinSize;

    /**
     * @param parent    holds the flying coins; from and to must be inside it
     * @param coinResId drawable of one coin
     * @param coinSize  width and height of one coin in pixels
     */
    public CoinAnimation(FrameLayout parent, View from, View to, int coinResId, int coinSize) {
        this.parent = parent;
        this.from = from;
        this.to = to;
        this.coinResId = coinResId;
        this.coinSize = coinSize;
    }

    /**
     * Starts coinCount coins. The listener's onCoinEffect runs once for each coin as it lands.
     * When the views have no layout yet, the coins start right before the first draw.
     */
    public void start(int coinCount, CoinAnimationListener listener) {
        if (parent.isLaidOut()) {
            launch(coinCount, listener);
            return;
        }
        parent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                parent.getViewTreeObserver().removeOnPreDrawListener(this);
                launch(coinCount, listener);
                return true;
            }
        });
    }

    private void launch(int coinCount, CoinAnimationListener listener) {
        float startX = centerX(from) - coinSize / 2f;
        float startY = centerY(from) - coinSize / 2f;
        float endX = centerX(to) - coinSize / 2f;
        float endY = centerY(to) - coinSize / 2f;

        for (int i = 0; i < coinCount; i++) {
            ImageView coin = new ImageView(parent.getContext());
            coin.setImageResource(coinResId);
            coin.setAlpha(0f);
            coin.setTranslationX(startX);
            coin.setTranslationY(startY);
            parent.addView(coin, new FrameLayout.LayoutParams(coinSize, coinSize));

            ObjectAnimator flight = ObjectAnimator.ofPropertyValuesHolder(coin,
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_X, startX, endX),
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, startY, endY),
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1.4f, 1f, 0.7f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.4f, 1f, 0.7f));
            flight.setDuration(FLIGHT_DURATION);
            flight.setInterpolator(new AccelerateInterpolator());
            // The coin fades in quickly at the chest, then flies on fully visible.
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(coin, View.ALPHA, 0f, 1f);
            fadeIn.setDuration(FADE_IN_DURATION);

            AnimatorSet coinAnimator = new AnimatorSet();
            coinAnimator.playTogether(flight, fadeIn);
            coinAnimator.setStartDelay(i * COIN_INTERVAL);
            coinAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    parent.removeView(coin);
                    listener.onCoinEffect();
                }
            });
            coinAnimator.start();
        }
    }

    /**
     * Centre of the view measured from where the parent places a coin (its padded top-left
     * corner), found through their window positions.
     */
    private float centerX(View view) {
        return windowLocation(view)[0] - windowLocation(parent)[0] - parent.getPaddingLeft() + view.getWidth() / 2f;
    }

    private float centerY(View view) {
        return windowLocation(view)[1] - windowLocation(parent)[1] - parent.getPaddingTop() + view.getHeight() / 2f;
    }

    private static int[] windowLocation(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location;
    }
}
