package com.jalsario.word.games.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalsario.word.games.R;
import com.jalsario.word.games.model.GameResult;
import com.jalsario.word.games.util.SoundManager;

import effects.coins.animation.CoinAnimation;

/**
 * End-of-level dialog: the level number, the coins won and a chest whose coins fly to the coin
 * counter when the dialog is shown, with the coin sound as each one lands.
 */
public class DialogWin extends BaseDialog {

    /**
     * At most this many coin images fly, however many coins were won.
     */
    private static final int MAX_FLYING_COINS = 10;

    @BindView(R.id.winBg)
    View background;

    @BindView(R.id.winCoins)
    TextView winCoins;

    @BindView(R.id.winLevel)
    TextView winLevel;

    @BindView(R.id.winChest)
    ImageView chest;

    /**
     * Coins won, fixed at construction. Every show flies at most MAX_FLYING_COINS of them.
     */
    private final int coins;

    public DialogWin(Context context, int levelNumber, GameResult result, Drawable bgDrawable) {
        super(context);
        // The result holds the coins won; a replayed level brings 0 and no coins fly.
        coins = result.getGems();

        background.setBackground(bgDrawable);
        // Each format string takes a single argument: the level number here and the coins below.
        winLevel.setText(context.getResources().getString(R.string.dialog_win_level, levelNumber));
        winCoins.setText(context.getResources().getString(R.string.dialog_win_coins, coins));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_win;
    }

    /**
     * Runs on each show: the victory sound, then the coins fly from the chest to the counter.
     */
    @Override
    protected void onStart() {
        super.onStart();
        SoundManager.play(SoundManager.SoundEffect.VICTORY);
        // The window's content frame, over which the flying coins are drawn.
        FrameLayout root = findViewById(android.R.id.content);
        int coinSize = getContext().getResources().getDimensionPixelSize(R.dimen.dialog_win_coin_size);
        // The text shows the full count but fewer coins may fly: e.g. 25 won shows 25 and flies
        // 10, while 3 won flies 3.
        new CoinAnimation(root, chest, winCoins, R.drawable.ic_coin, coinSize)
                .start(Math.min(coins, MAX_FLYING_COINS), new CoinRewardListener(this));
    }

    @OnClick(R.id.winNextBtn)
    void onNextClick() {
        dismiss();
    }
}
