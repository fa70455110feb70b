/*
 * Shared base screen for the bonus word games. After asynchronous inflation, onContentReady reads
 * the game and level from the launching intent, loads the background and particles, and sets up
 * the hint, freeze and shuffle boosters, which subclasses switch on through the abstract
 * availability checks. Booster taps spend a stored count first and coins otherwise, then
 * refreshBoosters redraws the counts from the LevelManager user. onLevelComplete compares score
 * with targetScore: a win records the result and chains optional fact and quiz dialogs before the
 * win dialog, while a loss counts the failure and shows the fail dialog, and both then navigate
 * through runWithAd. onDestroy cancels the tutorial animation, dismisses the settings, shop, win
 * and fail dialogs and stops the particles.
 */
package com.jalsario.word.games.activity;

import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.graphics.Path;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.florent37.viewanimator.AnimationBuilder;
import com.github.florent37.viewanimator.ViewAnimator;

import com.jalsario.word.games.App;
import com.jalsario.word.games.GameLauncher;
import com.jalsario.word.games.LevelManager;
import com.jalsario.word.games.R;
import com.jalsario.word.games.particles.AnimationHandle;
import com.jalsario.word.games.database.model.User;
import com.jalsario.word.games.dialog.DialogFact;
import com.jalsario.word.games.dialog.DialogFail;
import com.jalsario.word.games.dialog.DialogQuiz;
import com.jalsario.word.games.dialog.DialogSettings;
import com.jalsario.word.games.dialog.DialogShop;
import com.jalsario.word.games.dialog.DialogWin;
import com.jalsario.word.games.fragment.MapFragment;
import com.jalsario.word.games.listener.GameListener;
import com.jalsario.word.games.model.CountryFact;
import com.jalsario.word.games.model.GameResult;
import com.jalsario.word.games.model.MapLevel;
import com.jalsario.word.games.model.Quiz;
import com.jalsario.word.games.util.Analytics;
import com.jalsario.word.games.util.AppPreferences;
import com.jalsario.word.games.util.ContentRepository;
import com.jalsario.word.games.util.ParticleEffectFactory;
import com.jalsario.word.games.util.RateUsHelper;
import com.jalsario.word.games.util.SoundManager;
import com.jalsario.word.games.util.WordDictionary;
import com.squareup.picasso.Picasso;

public abstract class BonusBaseGameActivity extends AdsActivity implements GameListener {

    /**
     * Invalidated on every onFrame call so that it redraws once per frame.
     */
    @BindView(R.id.invalidateView)
    View invalidateView;

    @BindView(R.id.shuffleBtn)
    View shuffleBtn;

    @BindView(R.id.shufflePrice)
    View shufflePrice;

    @BindView(R.id.levelNumber)
    TextView levelText;
    @BindView(R.id.hintsCount)
    TextView hintsCountText;
    @BindView(R.id.coinsCountText)
    TextView gemsCount;

    @BindView(R.id.hintPrice)
    TextView hintPrice;
    @BindView(R.id.freezePrice)
    TextView freezePrice;

    @BindView(R.id.freezeBtn)
    ViewGroup freezeBtn;

    @BindView(R.id.freezeCount)
    TextView freezeCountText;

    @BindView(R.id.gameBackground)
    ImageView background;

    @BindView(R.id.tutorial_hand_container)
    @Nullable
    protected ViewGroup tutorialHandRoot;

    @BindView(R.id.tutorialHand)
    @Nullable
    protected ImageView tutorialHand;

    protected ViewAnimator tutorialAnimator;

    private DialogSettings settingsDialog;
    private DialogShop shopDialog;

    protected int gameId;
    protected int levelNumber;
    protected MapLevel mapLevel;
    protected boolean isBonusLevel;
    protected float score;
    protected float targetScore;
    private DialogWin winDialog;
    private DialogFail failDialog;
    private int backgroundRes;

    private AnimationHandle animationHandle;

    /**
     * Used by the fail dialog's back choice; it behaves like pressing back, which opens the menu
     * and finishes this screen.
     */
    private View.OnClickListener backClickListener = view -> onBackPressed();

    /**
     * Looks up the map level after the current one, for example 13 when levelNumber is 12, and
     * opens the menu instead when LevelManager returns null for it.
     */
    private View.OnClickListener nextLevelListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MapLevel mapLevel = LevelManager.getInstance().getMapLevel(levelNumber + 1);
            if (mapLevel == null) {
                GameLauncher.openMenu(BonusBaseGameActivity.this, true);
            } else {
                GameLauncher.launchLevel(BonusBaseGameActivity.this, mapLevel, true);
            }
        }
    };

    /**
     * Relaunches with the same intent, so the same game id and level extras are read again in
     * onContentReady.
     */
    private View.OnClickListener restartListener = view -> {
        // restart the activity
        startActivity(getIntent());
        finish();
    };

    /**
     * Cleared when the level ends; canUseHint and canUseFreeze return false while it is false, and
     * the booster taps then neither spend anything nor open the shop.
     */
    protected boolean inputEnabled = true;

    protected abstract void applyHint();

    protected abstract boolean isFreezeAvailable();

    protected abstract boolean isShuffleAvailable();

    /**
     * Keys the counter by level, e.g. "level_failed7"; a missing key reads as 0, so the first
     * failure stores 1.
     */
    private void incrementFailCount() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        int failCount = sp.getInt("level_failed" + levelNumber, 0);
        sp.edit().putInt("level_failed" + levelNumber, ++failCount).apply();
    }

    private void showHintPrice() {
        // Matches the 50 coins that canUseHint requires and onHintClick deducts.
        hintPrice.setText(String.valueOf(50));
    }

    /**
     * getIdentifier returns 0 when no drawable named "background_" plus the country exists; the
     * fallback then picks a block icon by block number modulo the icon count, e.g. block 7 with 5
     * icons uses index 2. backgroundRes is reused later by the win, fail and shop dialogs.
     */
    private void loadBackground(MapLevel mapLevel) {
        String backgroundResName = "background_" + mapLevel.getCountry();
        backgroundRes = App.getInstance().getResources().getIdentifier(backgroundResName, "drawable", App.getInstance().getPackageName());
        if (backgroundRes == 0) {
            int iconIndex = mapLevel.getBlockNumber() % MapFragment.blockIconIds.length;
            backgroundRes = MapFragment.blockIconIds[iconIndex];
        }
        Picasso.get().load(backgroundRes).into(background);

        // Particles are created after 500 ms, and not at all once the screen is destroyed, since
        // onDestroy stops them only if the handle has been set by then.
        gemsCount.postDelayed(() -> {
            if (!isDestroyed()) {
                animationHandle = ParticleEffectFactory.createEffect(this, mapLevel.getBlockNumber(), background, R.id.animationRoot);
            }
        }, 500);
    }

    protected void showFailDialog() {
        // Both choices store their action in pendingListener and pass it to runWithAd; the
        // isFinishing check makes the action do nothing if the activity is already finishing when
        // it runs.
        failDialog = new DialogFail(this, levelNumber, isBonusLevel ? 2131230940 : 2131230939, androidx.core.content.ContextCompat.getDrawable(this, backgroundRes), new DialogFail.FailListener() {
            @Override
            public void onBack() {
                pendingListener = (view) -> {
                    if (!isFinishing()) {
                        backClickListener.onClick(null);
                    }
                };
                runWithAd(pendingListener);
            }

            @Override
            public void onRestart() {
                pendingListener = (view) -> {
                    if (!isFinishing()) {
                        restartListener.onClick(null);
                    }
                };
                runWithAd(pendingListener);
            }
        });
        failDialog.show();
    }

    protected void refreshBoosters() {
        // With async inflation the views are bound only once the content is ready.
        if (!contentReady) {
            return;
        }

        User user = LevelManager.getInstance().getUser();
        // Each booster shows its owned count when above zero and its coin price otherwise, so
        // exactly one of the two views is visible.
        if (user.getHints() > 0) {
            hintsCountText.setVisibility(View.VISIBLE);
            hintPrice.setVisibility(View.GONE);
            hintsCountText.setText(String.valueOf(user.getHints()));
        } else {
            hintsCountText.setVisibility(View.GONE);
            hintPrice.setVisibility(View.VISIBLE);
        }

        if (user.getFreezes() > 0) {
            freezeCountText.setVisibility(View.VISIBLE);
            freezePrice.setVisibility(View.GONE);
            freezeCountText.setText(String.valueOf(user.getFreezes()));
        } else {
            freezeCountText.setVisibility(View.GONE);
            freezePrice.setVisibility(View.VISIBLE);
        }

        gemsCount.setText(String.valueOf(user.getCoins()));
    }

    /**
     * Empty hook that onFreezeClick calls before the freeze or its coins are deducted; subclasses
     * can override it to apply the freeze.
     */
    protected void onFreezeUsed() {
    }

    @Override
    public void showTutorialHand(Path path) {
        // The tutorial views are optional bindings, so layouts without them skip the tutorial
        // entirely.
        if (tutorialHand == null || tutorialHandRoot == null) {
            return;
        }

        int offsetY = 0;
        // For game id 1 the path is shifted down by the word list's height.
        if (gameId == 1) {
            View wordListView = findViewById(R.id.wordsListView);
            if (wordListView != null) {
                offsetY = wordListView.getHeight();
            }
        }
        tutorialHandRoot.setVisibility(View.VISIBLE);

        int finalOffsetY = offsetY;
        // Deferred with post so the hand has been measured; the path is raised by the hand's
        // height and lowered by the offset, e.g. a 120 px hand over a 300 px list moves it by
        // +180. This shifts the caller's Path object itself.
        tutorialHand.post(() -> {
            path.offset(0, -tutorialHand.getHeight() + finalOffsetY);
            AnimationBuilder animator = ViewAnimator.animate(tutorialHand);
            animator.duration(1200L);
            animator.repeatCount(ValueAnimator.INFINITE);
            animator.repeatMode(ValueAnimator.RESTART);
            animator.interpolator(new AccelerateDecelerateInterpolator());
            animator.path(path);
            // Fades in over the first keyframe step and out over the last, staying opaque in
            // between; the loop runs until hideTutorial or onDestroy cancels it.
            animator.alpha(new float[]{0.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F});
            tutorialAnimator = animator.start();
        });
    }


    protected boolean isTutorialShown() {
        // Stored per game id, so each bonus game shows its tutorial until hideTutorial sets this
        // flag.
        return PreferenceManager.getDefaultSharedPreferences(App.getInstance()).getBoolean("tutorial_shown_" + gameId, false);
    }

    protected void setTutorialShown(boolean isShown) {
        PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit().putBoolean("tutorial_shown_" + gameId, isShown).apply();
    }

    @Override
    public void onLevelComplete() {
        Analytics.logEvent(Analytics.AnalyticsEvent.LevelFinished);

        // Disabled before any dialog appears, so no booster can be spent while the result is
        // shown.
        inputEnabled = false;

        if (score >= targetScore) {
            // The result is recorded before the rate prompt, so the dialogs below only display it.
            GameResult gameResult = LevelManager.getInstance().finishGame(gameId, levelNumber, 0);
            RateUsHelper.maybeShowRateDialog(this, view -> {
                CountryFact fact = ContentRepository.getFact(levelNumber);
                Quiz quiz = ContentRepository.getQuiz(levelNumber);

                // A fact or quiz already marked as shown is dropped, so each one appears at most
                // once across plays.
                if (fact != null && AppPreferences.isFactShown(fact)) {
                    fact = null;
                }

                if (quiz != null && AppPreferences.isQuizShown(quiz)) {
                    quiz = null;
                }

                winDialog = new DialogWin(this, levelNumber, gameResult, androidx.core.content.ContextCompat.getDrawable(this, backgroundRes));
                // Dismissing the win dialog moves on to the next level, or to the menu after the
                // last one, through runWithAd.
                winDialog.setOnDismissListener(dialogInterface -> {
                    pendingListener = (view1) -> {
                        if (!isFinishing()) {
                            nextLevelListener.onClick(null);
                        }
                    };
                    runWithAd(pendingListener);
                    dialogInterface.dismiss();
                });

                // The dialogs chain through dismiss listeners: fact, then quiz, then win. The
                // first one opens 500 ms later, and both items are marked shown as soon as the
                // fact dialog appears.
                if (fact != null && quiz != null) {

                    final DialogQuiz dialogQuiz = new DialogQuiz(this, quiz);
                    dialogQuiz.setOnDismissListener(dialogInterface -> winDialog.show());

                    final DialogFact dialogFact = new DialogFact(this, fact);
                    dialogFact.setOnDismissListener(dialogInterface -> dialogQuiz.show());

                    final CountryFact finalFact = fact;
                    final Quiz finalQuiz = quiz;
                    gemsCount.postDelayed(() -> {
                        dialogFact.show();
                        AppPreferences.markFactShown(finalFact);
                        AppPreferences.markQuizShown(finalQuiz);
                    }, 500);

                } else if (fact != null) {
                    final DialogFact dialog = new DialogFact(this, fact);
                    dialog.setOnDismissListener(dialogInterface -> {
                        winDialog.show();
                    });

                    final CountryFact finalFact = fact;
                    gemsCount.postDelayed(() -> {
                        dialog.show();
                        AppPreferences.markFactShown(finalFact);
                    }, 500);

                } else if (quiz != null) {
                    final DialogQuiz dialog = new DialogQuiz(this, quiz);
                    dialog.setOnDismissListener(dialogInterface -> {
                        winDialog.show();
                    });

                    final Quiz finalQuiz = quiz;
                    gemsCount.postDelayed(() -> {
                        dialog.show();
                        AppPreferences.markQuizShown(finalQuiz);
                    }, 500);

                } else {
                    winDialog.show();
                }
            });
        } else {
            // A score below targetScore counts as a failure for this level.
            incrementFailCount();
            showFailDialog();
        }
    }

    @Override
    protected boolean isAsyncInflate() {
        return true;
    }

    @Override
    protected void onContentReady(View view) {
        super.onContentReady(view);

        // Extras default to game 0 and level 1 when absent; a level number with no map level opens
        // the menu and skips the rest of the setup.
        gameId = getIntent().getIntExtra("game_id_extra", 0);
        levelNumber = getIntent().getIntExtra("level_number_extra", 1);
        mapLevel = LevelManager.getInstance().getMapLevel(levelNumber);
        if (mapLevel == null) {
            GameLauncher.openMenu(this, true);
            return;
        }

        loadBackground(mapLevel);

        WordDictionary.reloadDictionary();
        refreshBoosters();

        showHintPrice();

        // Shuffle views are only ever made visible here, so their layout defaults apply when
        // shuffle is unavailable.
        if (isShuffleAvailable()) {
            shuffleBtn.setVisibility(View.VISIBLE);
            shufflePrice.setVisibility(View.VISIBLE);
        }

        if (isFreezeAvailable()) {
            freezeBtn.setVisibility(View.VISIBLE);
            // Matches the 250 coins that canUseFreeze requires and onFreezeClick deducts.
            freezePrice.setText(String.valueOf(250));
        } else {
            freezeBtn.setVisibility(View.GONE);
        }

        Analytics.logEvent(Analytics.AnalyticsEvent.LevelStarted, Pair.create("level", levelNumber));
    }

    @Override
    public void onFrame() {
        if (invalidateView != null) {
            invalidateView.invalidate();
        }
    }

    @Override
    protected void refreshUi() {
        refreshBoosters();
        if (shopDialog != null && shopDialog.isShowing()) {
            shopDialog.updateCoins();
        }
    }

    @Override
    public void onBackPressed() {
        SoundManager.play(SoundManager.SoundEffect.TAP);
        GameLauncher.openMenu(this, true);
        finish();
    }

    @OnClick(R.id.backBtn)
    void onBackClick() {
        onBackPressed();
    }

    protected boolean canUseHint() {
        if (!inputEnabled) {
            return false;
        }
        User user = LevelManager.getInstance().getUser();
        // For example, 0 hints and 49 coins gives false, while 0 hints and 50 coins gives true.
        return user.getHints() > 0 || user.getCoins() >= 50;
    }

    protected boolean canUseFreeze() {
        if (!inputEnabled) {
            return false;
        }
        User user = LevelManager.getInstance().getUser();
        return user.getFreezes() > 0 || user.getCoins() >= 250;
    }

    @OnClick(R.id.hintBtn)
    protected void onHintClick() {
        SoundManager.play(SoundManager.SoundEffect.TAP);
        // When no hint is affordable the shop opens, but only while input is enabled; the NoHints
        // event is logged in both cases.
        if (!canUseHint()) {
            if (inputEnabled) {
                onShopClick();
            }
            Analytics.logEvent(Analytics.AnalyticsEvent.NoHints);
        } else {
            Analytics.logEvent(Analytics.AnalyticsEvent.UseHint);
            // The hint is applied before payment; a stored hint is used before coins.
            applyHint();

            if (LevelManager.getInstance().getUser().getHints() > 0) {
                LevelManager.getInstance().addHints(-1);
            } else {
                LevelManager.getInstance().addCoins(-50);
            }

            refreshBoosters();
        }
    }

    @OnClick({R.id.shopBtn, R.id.coinsCountText})
    protected void onShopClick() {
        Analytics.logEvent(Analytics.AnalyticsEvent.ShopOpened);
        SoundManager.play(SoundManager.SoundEffect.TAP);
        // Each tap creates a new dialog and the field keeps only the latest for refreshUi and
        // onDestroy; dismissing it redraws the boosters so purchases show up.
        shopDialog = new DialogShop(this, backgroundRes);
        shopDialog.setOnDismissListener(dialogInterface -> refreshBoosters());
        shopDialog.show();
    }

    @OnClick(R.id.freezeBtn)
    protected void onFreezeClick() {
        SoundManager.play(SoundManager.SoundEffect.TAP);
        // Follows the hint flow with a price of 250 coins, and logs the same NoHints and UseHint
        // events as the hint button.
        if (!canUseFreeze()) {
            if (inputEnabled) {
                onShopClick();
            }
            Analytics.logEvent(Analytics.AnalyticsEvent.NoHints);
        } else {
            Analytics.logEvent(Analytics.AnalyticsEvent.UseHint);

            onFreezeUsed();

            if (LevelManager.getInstance().getUser().getFreezes() > 0) {
                LevelManager.getInstance().addFreezes(-1);
            } else {
                LevelManager.getInstance().addCoins(-250);
            }

            refreshBoosters();
        }
    }

    @OnClick(R.id.settingsBtn)
    void onSettingsClick() {
        SoundManager.play(SoundManager.SoundEffect.TAP);
        Analytics.logEvent(Analytics.AnalyticsEvent.SettingsOpened);
        settingsDialog = new DialogSettings(this);
        settingsDialog.show();
    }

    @Override
    protected void onDestroy() {
        if (tutorialAnimator != null) {
            tutorialAnimator.cancel();
            tutorialAnimator = null;
        }

        if (settingsDialog != null) {
            settingsDialog.dismiss();
        }
        settingsDialog = null;

        if (shopDialog != null) {
            shopDialog.dismiss();
        }
        shopDialog = null;

        if (winDialog != null) {
            winDialog.dismiss();
        }
        winDialog = null;

        if (failDialog != null) {
            failDialog.dismiss();
        }
        failDialog = null;

        // The handle is set only if the delayed particle task ran before destruction.
        if (animationHandle != null) {
            animationHandle.stop();
        }

        super.onDestroy();
    }

    @Override
    public void hideTutorial() {
        // Hides only the hand, not its container, saves the shown flag for this game id and stops
        // the looping animation.
        if (tutorialHand == null || tutorialHandRoot == null) {
            return;
        }

        tutorialHand.setVisibility(View.GONE);
        setTutorialShown(true);

        if (tutorialAnimator != null) {
            tutorialAnimator.cancel();
            tutorialAnimator = null;
        }
    }
}
