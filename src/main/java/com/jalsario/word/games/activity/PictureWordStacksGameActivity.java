/*
 * Runs the picture word-stacks game. It loads the level for the current map entry, shows the
 * level's picture with rounded corners and tap-to-zoom, lists the words to find, and builds the
 * letter-stack board from data that a load task prepares. Each accepted word adds one to the
 * score, whose target equals the word count, and is animated into the word list. The shuffle
 * button spends 50 coins to regenerate the board, or opens the shop when coins are short.
 * Per-frame callbacks refresh the board, the word animation and the list, and destroy cancels any
 * zoom animation still running.
 */
package com.jalsario.word.games.activity;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.florent37.viewanimator.ViewAnimator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalsario.word.games.App;
import com.jalsario.word.games.GameLauncher;
import com.jalsario.word.games.LevelManager;
import com.jalsario.word.games.R;
import com.jalsario.word.games.model.picture_word_stacks.PictureWordStacksLevel;
import com.jalsario.word.games.model.word_stacks.Cell;
import com.jalsario.word.games.util.Analytics;
import com.jalsario.word.games.util.SoundManager;
import com.jalsario.word.games.util.WordStackLoadTask;
import com.jalsario.word.games.view.AnimateWordView;
import com.jalsario.word.games.view.WordStackView;
import com.jalsario.word.games.view.WordsListView;

import java.util.List;

public class PictureWordStacksGameActivity extends BonusBaseGameActivity {
    @BindView(R.id.root)
    ViewGroup root;
    @BindView(R.id.gameContainer)
    FrameLayout gameContainer;
    @BindView(R.id.zoomIcon)
    ImageView zoomIcon;
    @BindView(R.id.selectedText)
    TextView selectedText;
    @BindView(R.id.shufflePrice)
    TextView shufflePrice;
    @BindView(R.id.animateWordView)
    AnimateWordView animateWordView;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.dim)
    View dim;
    @BindView(R.id.wordsListView)
    WordsListView wordsListView;
    @BindView(R.id.popupWord)
    TextView popupWord;

    /**
     * Set only when the load task finishes, so it is null until then and each use checks for that.
     */
    private WordStackView gameBoard;
    /**
     * Kept so that onDestroy can cancel a zoom that is still running.
     */
    private ViewAnimator zoomInAnimator;
    private ViewAnimator zoomOutAnimator;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_picture_word_stacks;
    }

    @Override
    protected boolean isShuffleAvailable() {
        return true;
    }

    @Override
    protected boolean isFreezeAvailable() {
        return false;
    }

    /**
     * Left empty, so refresh requests change nothing on this screen.
     */
    @Override
    protected void refreshUi() {
    }

    /**
     * The anonymous load task holds a reference to this activity, and the lint warning about that
     * is suppressed; onPostExecute checks isFinishing before it builds views.
     */
    @SuppressLint("StaticFieldLeak")
    @Override
    protected void onContentReady(View rootView) {
        super.onContentReady(rootView);

        Analytics.logEvent(Analytics.AnalyticsEvent.PictureWordStacksGameStarted);

        LevelManager levelManager = LevelManager.getInstance();
        final PictureWordStacksLevel level = levelManager.getPictureWordStacksLevel(mapLevel.getFileLevelNumber());
        if (level == null) {
            GameLauncher.openMenu(this, true);
            finish();
            return;
        }

        // Each accepted word adds one to the score, so the target is reached when every listed
        // word is found.
        targetScore = level.getWords().size();

        final String imageUrl = levelManager.getImageUrl(level);
        if (!TextUtils.isEmpty(imageUrl)) {
            int cornerRadius = getResources().getDimensionPixelSize(R.dimen.picture_word_stacks_corner_radius);
            // Rounds all four corners with a margin of 6 and resizes the bitmap to the picture
            // dimensions set in the layout resources.
            jp.wasabeef.glide.transformations.RoundedCornersTransformation corners = new jp.wasabeef.glide.transformations.RoundedCornersTransformation(cornerRadius, 6, jp.wasabeef.glide.transformations.RoundedCornersTransformation.CornerType.ALL);
            Glide.with(App.getContext()).load(imageUrl)
                    .apply(RequestOptions.bitmapTransform(corners).override(
                            getResources().getDimensionPixelSize(R.dimen.picture_word_stacks_width),
                            getResources().getDimensionPixelSize(R.dimen.picture_word_stacks_height)))
                    .into(image);

            // Preloads the image at its original size, without the rounding or resize.
            Glide.with(App.getContext()).load(imageUrl).preload();
        }

        image.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(imageUrl)) {
                // The zoom scales the view by 2.8, so the image is reloaded at 2.8 times its
                // current size to stay sharp.
                Glide.with(App.getContext()).load(imageUrl)
                        .override((int) (image.getWidth() * 2.8F), (int) (image.getHeight() * 2.8F))
                        .into(image);
            }

            // Moves the image toward the horizontal centre of the root and down by a quarter of
            // its height, scales it from 1 to 2.8, and fades in the dim layer. With a 1080 px
            // root, a 300 px image and a 16 px margin, the x shift is 540 - 150 - 16 = 374 px.
            zoomInAnimator = ViewAnimator
                    .animate(image)
                    .duration(300)
                    .interpolator(new AccelerateDecelerateInterpolator())
                    .translationX(root.getWidth() / 2f - image.getWidth() / 2f - getResources().getDimension(R.dimen.image_margin))
                    .translationY(root.getHeight() / 4f)
                    .scale(1f, 2.8f)
                    .andAnimate(new View[]{dim})
                    .duration(300)
                    .interpolator(new AccelerateDecelerateInterpolator())
                    .alpha(new float[]{0f, 1f})
                    .onStart((com.github.florent37.viewanimator.AnimationListener.Start) () -> {
                        zoomIcon.setVisibility(View.INVISIBLE);
                        dim.setVisibility(View.VISIBLE);
                        // The tutorial hand is hidden while the picture covers the board, but only
                        // when the tutorial is on screen.
                        if (tutorialHand != null && tutorialHandRoot != null
                                && tutorialHandRoot.getVisibility() == View.VISIBLE
                        ) {
                            tutorialHand.setVisibility(View.INVISIBLE);
                        }

                    })
                    .onStop((com.github.florent37.viewanimator.AnimationListener.Stop) () -> {
                        // Clicks on the zoomed image are turned off; the zoom is closed by tapping
                        // the dim layer.
                        image.setClickable(false);
                    })
                    .start();
        });

        // Tapping the dim layer reverses the zoom: it reloads the small rounded image, returns the
        // translation to zero, scales from 2.8 back to 1 and fades the dim layer out.
        dim.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(imageUrl)) {
                jp.wasabeef.glide.transformations.RoundedCornersTransformation corners = new jp.wasabeef.glide.transformations.RoundedCornersTransformation(getResources().getDimensionPixelSize(R.dimen.picture_word_stacks_corner_radius), 6, jp.wasabeef.glide.transformations.RoundedCornersTransformation.CornerType.ALL);
                Glide.with(App.getContext()).load(imageUrl)
                        .apply(RequestOptions.bitmapTransform(corners).override(
                                getResources().getDimensionPixelSize(R.dimen.picture_word_stacks_width),
                                getResources().getDimensionPixelSize(R.dimen.picture_word_stacks_height)))
                        .into(image);
            }

            zoomOutAnimator = ViewAnimator
                    .animate(image)
                    .duration(300)
                    .interpolator(new AccelerateDecelerateInterpolator())
                    .translationX(0f)
                    .translationY(0f)
                    .scale(2.8f, 1f)
                    .andAnimate(new View[]{dim})
                    .duration(300)
                    .interpolator(new AccelerateDecelerateInterpolator())
                    .alpha(new float[]{1f, 0f})
                    .onStop((com.github.florent37.viewanimator.AnimationListener.Stop) () -> {
                        zoomIcon.setVisibility(View.VISIBLE);
                        dim.setVisibility(View.INVISIBLE);
                        // Making the image clickable again lets the picture be zoomed once more.
                        image.setClickable(true);
                        if (tutorialHand != null && tutorialHandRoot != null
                                && tutorialHandRoot.getVisibility() == View.VISIBLE
                        ) {
                            tutorialHand.setVisibility(View.VISIBLE);
                        }
                    })
                    .start();
        });

        wordsListView.setWords(level.getWords());
        animateWordView.setGameContainer(gameContainer);
        animateWordView.setWordsListView(wordsListView);

        // The price shown is the same 50 coins that canShuffle checks and onShuffleClick deducts.
        shufflePrice.setText(String.valueOf(50));

        levelManager.isGameSaved(gameId, levelNumber);

        // The task receives the level's words and returns a pair: a word list and the grid of
        // cells for the board.
        new WordStackLoadTask() {
            @Override
            protected void onPostExecute(Pair<List<String>, List<List<Cell>>> gameData) {
                // If the activity is closing when the data arrives, no board is built.
                if (isFinishing()) {
                    return;
                }

                // The last argument makes the board run its tutorial only when the tutorial has
                // not been shown yet.
                gameBoard = WordStackView.create(
                        gameContainer,
                        gameData,
                        R.drawable.accented_square,
                        R.drawable.blue_square,
                        R.dimen.picture_word_stack_game_padding_top,
                        PictureWordStacksGameActivity.this,
                        new WordStackView.WordStackListener() {

                            @Override
                            public void onWordAccepted(String word, List<AnimateWordView.PlacedText> chars) {
                                score++;
                                animateWordView.animateWords(word, chars);
                            }

                            @Override
                            public void onWordRejected(String word, List<AnimateWordView.PlacedText> placedTexts) {

                            }

                            @Override
                            public void onSelectionChanged(String selection) {
                                // An empty or null selection hides the label instead of showing
                                // blank text.
                                if (TextUtils.isEmpty(selection)) {
                                    selectedText.setVisibility(View.INVISIBLE);
                                } else {
                                    selectedText.setVisibility(View.VISIBLE);
                                    selectedText.setText(selection);
                                }
                            }
                        }, !isTutorialShown());
            }
        }.execute(level.getWords());
    }

    @Override
    protected void applyHint() {
        if (gameBoard != null) {
            gameBoard.showHint();
        }
    }

    @Override
    public void onFrame() {
        super.onFrame();

        if (gameBoard != null) {
            gameBoard.refreshWhenIdle();
        }

        if (animateWordView != null) {
            animateWordView.refreshIfAnimating();
        }

        if (wordsListView != null) {
            wordsListView.invalidateIfFlashing();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops animation callbacks from touching views after the activity is
        // destroyed.
        if (zoomInAnimator != null) {
            zoomInAnimator.cancel();
            zoomInAnimator = null;
        }
        if (zoomOutAnimator != null) {
            zoomOutAnimator.cancel();
            zoomOutAnimator = null;
        }

        super.onDestroy();
    }

    @OnClick(R.id.shuffleBtn)
    void onShuffleClick() {
        if (gameBoard == null) {
            return;
        }

        if (canShuffle()) {
            SoundManager.play(SoundManager.SoundEffect.TAP);
            // Coins are taken only if the board actually regenerates; a declined request costs
            // nothing and is not logged as a use.
            if (gameBoard.requestRegenerate()) {
                Analytics.logEvent(Analytics.AnalyticsEvent.UseShuffle);
                LevelManager.getInstance().addCoins(-50);
                refreshBoosters();
            }
        } else {
            // Without enough coins, the shop opens only while input is enabled, but the missing
            // shuffle is logged either way.
            if (inputEnabled) {
                onShopClick();
            }

            Analytics.logEvent(Analytics.AnalyticsEvent.NoShuffle);
        }
    }

    private boolean canShuffle() {
        // Input must be enabled and the player must hold at least 50 coins; with 49 coins this
        // returns false.
        return inputEnabled && LevelManager.getInstance().getUser().getCoins() >= 50;
    }
}
