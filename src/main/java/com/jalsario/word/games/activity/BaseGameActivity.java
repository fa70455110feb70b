/*
 * Runs the shared part of a word-game level screen: onCreate reads the game id and level number
 * from the launching intent, looks up the level, paints its background and fills the coin, bomb,
 * target and hint counters. Subclasses drive play and call the GameStateListener methods here to
 * show or hide the looping tutorial hand, flash praise messages and end the level. Ending the
 * level happens at most once per activity. It records the result through LevelManager, then chains
 * optional fact and quiz dialogs into the win dialog, and dismissing that dialog opens the next
 * level or the menu. onDestroy cancels the tutorial and particle animations and dismisses the
 * settings and shop dialogs.
 */
package com.jalsario.word.games.activity;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.florent37.viewanimator.AnimationBuilder;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;

import com.jalsario.word.games.App;
import com.jalsario.word.games.GameLauncher;
import com.jalsario.word.games.LevelManager;
import com.jalsario.word.games.R;
import com.jalsario.word.games.particles.AnimationHandle;
import com.jalsario.word.games.database.model.User;
import com.jalsario.word.games.dialog.DialogFact;
import com.jalsario.word.games.dialog.DialogQuiz;
import com.jalsario.word.games.dialog.DialogSettings;
import com.jalsario.word.games.dialog.DialogShop;
import com.jalsario.word.games.dialog.DialogWin;
import com.jalsario.word.games.fragment.MapFragment;
import com.jalsario.word.games.listener.GameStateListener;
import com.jalsario.word.games.model.CountryFact;
import com.jalsario.word.games.model.GameResult;
import com.jalsario.word.games.model.MapLevel;
import com.jalsario.word.games.model.Quiz;
import com.jalsario.word.games.model.WordTripGameCell;
import com.jalsario.word.games.util.Analytics;
import com.jalsario.word.games.util.AppPreferences;
import com.jalsario.word.games.util.ContentRepository;
import com.jalsario.word.games.util.ParticleEffectFactory;
import com.jalsario.word.games.util.RateUsHelper;
import com.jalsario.word.games.util.SoundManager;
import com.jalsario.word.games.util.WordDictionary;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public abstract class BaseGameActivity extends AdsActivity implements GameStateListener {
    /**
     * Static, so the countdown carries over between levels and activity instances;
     * showRandomMessage decrements it and refills it with 1 to 3 once it drops below zero.
     */
    public static int messageCountdown;
    /**
     * Background drawables for the praise bubble; one is picked at random each time a message
     * shows.
     */
    private static int[] messageBackgrounds = new int[]{2131231217, 2131231218, 2131231219};
    /**
     * Read once when the class loads, so App.getInstance() must already return the application by
     * then.
     */
    private static final String[] messages = App.getInstance().getResources().getStringArray(R.array.messages);
    @BindView(R.id.gameRoot)
    ViewGroup gameRoot;
    @BindView(R.id.gameBackground)
    ImageView background;
    @BindView(R.id.tutorialContainer)
    ViewGroup tutorialContainer;
    @BindView(R.id.tutorialHand)
    ImageView tutorialHand;
    @BindView(R.id.coinsCountText)
    TextView coinsCountText;
    @BindView(R.id.bombCountText)
    TextView bombCountText;
    @BindView(R.id.bombText)
    TextView bombText;
    @BindView(R.id.hintPriceText)
    TextView hintPriceText;
    @BindView(R.id.targetHintText)
    TextView targetHintText;
    @BindView(R.id.targetCountText)
    TextView targetCountText;
    @BindView(R.id.hintCountText)
    TextView hintCountText;
    @BindView(R.id.levelNumber)
    TextView levelNumberText;
    @BindView(R.id.messageView)
    TextView messageView;


    /**
     * Read from the "game_id_extra" intent extra, default 0; 6 is the only value for which
     * showLevelResult looks up a fact and a quiz.
     */
    protected int gameId;
    protected int levelNumber;
    protected MapLevel mapLevel;
    /**
     * Its size plus bonusCount is the score handed to LevelManager.finishGame when the level ends.
     */
    protected List<String> foundWords = new ArrayList<>();
    protected int bonusCount = 0;

    /**
     * Set at the start of showLevelResult, so a second call returns before finishing the game
     * again.
     */
    protected boolean resultShown;
    /**
     * Resource id of the drawable shown as the background, kept so the shop dialog can use the
     * same one.
     */
    private int backgroundRes;

    private ViewAnimator tutorialAnimator;
    private DialogSettings settingsDialog;
    private DialogShop shopDialog;
    /**
     * Stays null until the delayed particle effect is created, which is why onDestroy checks it.
     */
    private AnimationHandle animationRunner;

    private Random random = new Random(System.currentTimeMillis());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WordDictionary.reloadDictionary();

        // Missing extras fall back to game 0 and level 1.
        gameId = getIntent().getIntExtra("game_id_extra", 0);
        levelNumber = getIntent().getIntExtra("level_number_extra", 1);
        mapLevel = LevelManager.getInstance().getMapLevel(levelNumber);
        // An unknown level number sends the player back to the menu; returning here skips all view
        // setup below.
        if (mapLevel == null) {
            GameLauncher.openMenu(this, true);
            return;
        }
        loadBackground(mapLevel);
        // These labels show the price of each power-up; refreshUi hides each one while the user
        // owns that item and shows the count instead.
        bombText.setText(String.valueOf(250));
        hintPriceText.setText(String.valueOf(50));
        targetHintText.setText(String.valueOf(150));

        refreshUi();
        updateLevelNumber();
    }

    private void updateLevelNumber() {
        levelNumberText.setText(App.getInstance().getString(R.string.game_level_number, levelNumber));
    }

    /**
     * Falls back to the menu when the level after the current one does not exist.
     */
    private void openNextLevel() {
        MapLevel nextLevel = LevelManager.getInstance().getMapLevel(levelNumber + 1);
        if (nextLevel == null) {
            GameLauncher.openMenu(this, true);
        } else {
            GameLauncher.launchLevel(this, nextLevel, true);
        }
    }

    private void loadBackground(MapLevel mapLevel) {
        // getIdentifier returns 0 when no drawable is named "background_" plus the country; the
        // block icon is then used, wrapping with modulo, so with four icons block 6 would take the
        // icon at index 2.
        int backgroundId = App.getInstance().getResources().getIdentifier("background_" + mapLevel.getCountry(), "drawable", App.getInstance().getPackageName());
        if (backgroundId == 0) {
            backgroundId = MapFragment.blockIconIds[mapLevel.getBlockNumber() % MapFragment.blockIconIds.length];
        }
        backgroundRes = backgroundId;
        Picasso.get().load(backgroundId).into(background);
        // The particle effect starts half a second later, unless the activity was destroyed first:
        // onDestroy, finding animationRunner still null, could not cancel it.
        gameRoot.postDelayed(() -> {
            if (!isDestroyed()) {
                animationRunner = ParticleEffectFactory.createEffect(this, mapLevel.getBlockNumber(), background, R.id.animationRoot);
            }
        }, 500);
    }

    @Override
    public void hideTutorial() {
        // Both views are null once the bindings are cleared, so a late call does nothing.
        if (tutorialHand == null || tutorialContainer == null) return;
        tutorialContainer.setVisibility(View.INVISIBLE);

        if (tutorialAnimator != null) {
            tutorialAnimator.cancel();
            tutorialAnimator = null;
        }
        // Recording it here makes shouldShowTutorial return false on later levels.
        markTutorialShown();
    }

    @Override
    public void showTutorial(Path path, long duration) {
        if (tutorialHand == null || tutorialContainer == null) return;
        tutorialContainer.setVisibility(View.VISIBLE);

        // Posted so the hand has been laid out and getHeight() is no longer zero.
        tutorialHand.post(() -> {
            // Offsets the caller's Path in place, lifting it by the hand's height; passing the
            // same Path again would shift it a second time.
            path.offset(0, -tutorialHand.getHeight());
            AnimationBuilder propertyAnimator = ViewAnimator.animate(tutorialHand);
            propertyAnimator.duration(duration);
            propertyAnimator.repeatCount(ValueAnimator.INFINITE);
            propertyAnimator.repeatMode(ValueAnimator.RESTART);
            propertyAnimator.interpolator(new AccelerateDecelerateInterpolator());
            propertyAnimator.path(path);
            // Twelve evenly spaced keyframes: the hand fades in over the first eleventh of each
            // loop, stays opaque, and fades out over the last eleventh.
            propertyAnimator.alpha(new float[]{0.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F});
            tutorialAnimator = propertyAnimator.start();
        });
    }

    @Override
    public void showLevelResult() {
        if (resultShown) {
            return;
        }

        // Assigned to a field of the superclass; the lambda opens the next level unless the
        // activity is finishing.
        pendingListener = view -> {
            if (!isFinishing()) {
                openNextLevel();
            }
        };

        resultShown = true;

        // Bonus words count toward the score passed to finishGame alongside the found words.
        GameResult gameResult = LevelManager.getInstance().finishGame(gameId, mapLevel.getMapLevelNumber(), foundWords.size() + bonusCount);
        // Coins earned are the result's gems, plus one per found word only when some gems were
        // awarded, plus one per bonus word. With 10 gems, 5 found words and 2 bonus words that
        // gives 17; with 0 gems it gives just 2.
        int coins = gameResult.getGems();
        coins += gameResult.getGems() == 0 ? 0 : foundWords.size();
        coins += bonusCount;
        gameResult.setGems(coins);

        RateUsHelper.maybeShowRateDialog(this, v -> {
            Quiz quiz = null;
            CountryFact fact = null;
            // Only game 6 offers a country fact and a quiz; the checks below drop either one if it
            // has been shown before.
            if (gameId == 6) {
                fact = ContentRepository.getFact(levelNumber);
                quiz = ContentRepository.getQuiz(levelNumber);
            }

            if (fact != null && AppPreferences.isFactShown(fact)) {
                fact = null;
            }

            if (quiz != null && AppPreferences.isQuizShown(quiz)) {
                quiz = null;
            }

            // Built in every case: each branch below ends with it shown, either directly or when
            // the fact or quiz dialog before it is dismissed.
            Dialog win = new DialogWin(this, levelNumber, gameResult, background.getDrawable());
            // Dismissing the win dialog hands the opening of the next level to runWithAd.
            win.setOnDismissListener(dialog -> runWithAd(view -> {
                openNextLevel();
            }));

            // With both present the order is fact, then quiz, then win, each dismissal showing the
            // next dialog.
            if (fact != null && quiz != null) {
                Dialog quizDlg = new DialogQuiz(this, quiz);
                quizDlg.setOnDismissListener(dialog -> win.show());
                Dialog factDlg = new DialogFact(this, fact);
                factDlg.setOnDismissListener(dialog -> quizDlg.show());
                factDlg.show();
                AppPreferences.markFactShown(fact);
            } else if (fact != null) {
                Dialog factDlg = new DialogFact(this, fact);
                factDlg.setOnDismissListener(dialog -> win.show());
                factDlg.show();
                AppPreferences.markFactShown(fact);
                // Returns early, so markQuizShown is not reached with the null quiz.
                return;
            } else if (quiz != null) {
                Dialog quizDlg = new DialogQuiz(this, quiz);
                quizDlg.setOnDismissListener(dialog -> win.show());
                quizDlg.show();
            } else {
                win.show();
                // Only the win dialog was shown, so there is nothing to mark.
                return;
            }
            // Reached only from the two branches that showed a quiz.
            AppPreferences.markQuizShown(quiz);
        });
    }

    @OnClick(R.id.backBtn)
    void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Always goes to the menu instead of only finishing the activity.
        GameLauncher.openMenu(this, true);
    }

    @Override
    protected void onDestroy() {
        // The tutorial loop repeats without end, so it has to be cancelled here.
        if (tutorialAnimator != null) {
            tutorialAnimator.cancel();
            tutorialAnimator = null;
        }

        // Dismissing open dialogs before the activity goes away keeps their windows from outliving
        // it.
        if (settingsDialog != null) {
            if (settingsDialog.isShowing()) {
                settingsDialog.dismiss();
            }
            settingsDialog = null;
        }

        if (shopDialog != null) {
            if (shopDialog.isShowing()) {
                shopDialog.dismiss();
            }
            shopDialog = null;
        }

        if (animationRunner != null) {
            animationRunner.cancel();
        }

        super.onDestroy();
    }

    @OnClick(R.id.settingsBtn)
    void onSettingsClick(View view) {
        // Disabling the button for 500 ms stops a quick second tap from opening a second dialog
        // over the first.
        view.setEnabled(false);
        view.postDelayed(() -> view.setEnabled(true), 500);
        settingsDialog = new DialogSettings(this);
        settingsDialog.show();
    }

    @OnClick(R.id.shopBtn)
    void onShopClick(View view) {
        SoundManager.play(SoundManager.SoundEffect.TAP);
        view.setEnabled(false);
        view.postDelayed(() -> view.setEnabled(true), 500);
        Analytics.logEvent(Analytics.AnalyticsEvent.ShopOpened);
        shopDialog = new DialogShop(this, backgroundRes);
        shopDialog.show();
    }

    @Override
    protected void refreshUi() {
        User user = LevelManager.getInstance().getUser();

        coinsCountText.setText(String.valueOf(user.getCoins()));

        if (user.getBombs() > 0) {
            bombCountText.setVisibility(View.VISIBLE);
            bombText.setVisibility(View.GONE);
            bombCountText.setText(String.valueOf(user.getBombs()));
        } else {
            bombCountText.setVisibility(View.GONE);
            bombText.setVisibility(View.VISIBLE);
        }

        if (user.getTargets() > 0) {
            targetCountText.setVisibility(View.VISIBLE);
            targetHintText.setVisibility(View.GONE);
            targetCountText.setText(String.valueOf(user.getTargets()));
        } else {
            targetCountText.setVisibility(View.GONE);
            targetHintText.setVisibility(View.VISIBLE);
        }

        if (user.getHints() > 0) {
            hintCountText.setVisibility(View.VISIBLE);
            hintPriceText.setVisibility(View.GONE);
            hintCountText.setText(String.valueOf(user.getHints()));
        } else {
            hintCountText.setVisibility(View.GONE);
            hintPriceText.setVisibility(View.VISIBLE);
        }

        // Keeps the coin total inside an open shop in step with the one on screen.
        if (shopDialog != null && shopDialog.isShowing()) {
            shopDialog.updateCoins();
        }
    }

    /**
     * The tutorial is shown only while it has not been marked shown yet.
     */
    protected boolean shouldShowTutorial() {
        return !AppPreferences.isTutorialShown();
    }

    protected void markTutorialShown() {
        AppPreferences.setTutorialShown(true);
    }

    // Shows a praise message after a random number (1-3) of found words
    protected void showRandomMessage() {
        // Trace from 0: the first call goes to -1 and refills to, say, 2, playing the correct-word
        // sound. The next call gives 1 with the same sound, and the one after gives 0 and shows a
        // message. The call after that goes to -1 and refills again, so a refill to n shows the
        // message on the n-th call after it.
        --messageCountdown;
        if (messageCountdown < 0) {
            messageCountdown = 1 + random.nextInt(3);
        }
        if (messageCountdown == 0) {
            // Background and text are picked independently and at random, so the same message can
            // repeat.
            messageView.setBackgroundResource(messageBackgrounds[random.nextInt(messageBackgrounds.length)]);
            messageView.setText(messages[random.nextInt(messages.length)]);
            AnimationBuilder showAnimator = ViewAnimator.animate(messageView);
            showAnimator.duration(700L);
            showAnimator.interpolator(new AccelerateInterpolator());
            showAnimator.scale(0.0f, 0.5f, 0.8f, 1.0f, 1.1f, 1.0f);
            // Resets the scale and translation left by an earlier run, so the bubble grows from
            // size zero at its resting spot.
            showAnimator.onStart((AnimationListener.Start) () -> {
                SoundManager.play(SoundManager.SoundEffect.NICE);
                messageView.setScaleX(0.0f);
                messageView.setScaleY(0.0f);
                messageView.setTranslationY(0.0f);
                messageView.setVisibility(View.VISIBLE);
            });
            // Runs after the 700 ms pop-in: the bubble floats up 100 px while fading out over one
            // second.
            AnimationBuilder hideAnimator = showAnimator.thenAnimate(new View[]{messageView});
            hideAnimator.duration(1000L);
            hideAnimator.translationY(-100.0f);
            hideAnimator.alpha(new float[]{1.0f, 0.0f});
            hideAnimator.onStop((AnimationListener.Stop) () -> {
                // Full opacity is restored once the bubble is hidden, so the next show starts
                // visible.
                messageView.setAlpha(1.0f);
                messageView.setVisibility(View.GONE);
            });
            hideAnimator.start();
        } else {
            SoundManager.play(SoundManager.SoundEffect.CORRECT_WORD);
        }
    }

    /**
     * Callbacks for word events: a word traced on screen with its bounds, a word found with its
     * cells, and the end of play.
     */
    public interface GameEventListener {
        void onWordDrawn(String word, RectF rectF);

        void onWordFound(String word, List<WordTripGameCell> cells);

        void onFinished();
    }
}
