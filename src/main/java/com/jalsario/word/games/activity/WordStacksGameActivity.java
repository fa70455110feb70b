/*
 * Runs the word stacks game. For game id 5 it loads the level, sets the target score to the word
 * count, fills the task and word list, and starts a background task that builds the letter cells.
 * When that task finishes, a WordStackView is created in the game container; its listener shows
 * the current selection and, for each accepted word, adds a point and animates the letters.
 * Shuffle, hint and the per-frame refresh all act on that view, so they do nothing until loading
 * is done.
 */
package com.jalsario.word.games.activity;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalsario.word.games.LevelManager;
import com.jalsario.word.games.GameLauncher;
import com.jalsario.word.games.R;
import com.jalsario.word.games.util.Analytics;
import com.jalsario.word.games.util.WordStackLoadTask;
import com.jalsario.word.games.model.word_stacks.Cell;
import com.jalsario.word.games.model.word_stacks.WordsLevel;
import com.jalsario.word.games.view.AnimateWordView;
import com.jalsario.word.games.view.WordsListView;
import com.jalsario.word.games.view.WordStackView;

import java.util.List;

public class WordStacksGameActivity extends BonusBaseGameActivity {
	@BindView(R.id.gameContainer)
	FrameLayout gameContainer;
	@BindView(R.id.popupWord)
	TextView popupWord;
	@BindView(R.id.task)
	TextView task;
	@BindView(R.id.wordsListView)
	WordsListView wordsListView;
	@BindView(R.id.animateWordView)
	AnimateWordView animateWordView;
	@BindView(R.id.shufflePrice)
	TextView shufflePrice;
	@BindView(R.id.selectedText)
	TextView selectedText;

	/**
	 * Drawables handed to WordStackView.create for ordinary and accented cells.
	 */
	protected int defaultCellRes = R.drawable.blue_square;
	protected int accentedCellRes = R.drawable.accented_square;
	/**
	 * Null until the load task completes, which is why shuffle, hint and the frame updates check
	 * it first.
	 */
	private WordStackView wordStackView;

	/**
	 * The anonymous load task holds a reference to this activity; the suppressed lint warning is
	 * about that reference.
	 */
	@SuppressLint("StaticFieldLeak")
	@Override
	protected void onContentReady(View view) {
		super.onContentReady(view);

		// Only the word stacks game id is handled here; anything else returns to the menu
		if (gameId == 5) {
			WordsLevel level = LevelManager.getInstance().getWordStacksLevel(mapLevel.getFileLevelNumber());
			selectedText.setBackgroundResource(R.drawable.selected_text_word_stack);

			// One point per accepted word, so a level with 6 words has a target of 6.
			targetScore = level.getWords().size();
			Analytics.logEvent(Analytics.AnalyticsEvent.WordStacksGameStarted);

			this.task.setText(level.getTask());
			wordsListView.setWords(level.getWords());
			animateWordView.setGameContainer(gameContainer);
			animateWordView.setWordsListView(wordsListView);

			shufflePrice.setText(String.valueOf(50));
			LevelManager.getInstance().isGameSaved(gameId, levelNumber);

			new WordStackLoadTask() {
				@Override
				protected void onPostExecute(Pair<List<String>, List<List<Cell>>> wordsAndCells) {
					// The activity may finish while the cells are loading; in that case building
					// the view is skipped.
					if (isFinishing()) {
						return;
					}

					wordStackView = WordStackView.create(gameContainer, wordsAndCells, defaultCellRes, accentedCellRes, R.dimen.word_stack_game_padding_top, WordStacksGameActivity.this, new WordStackView.WordStackListener() {
						@Override
						public void onSelectionChanged(String selection) {
							// An empty or null selection hides the bubble instead of showing blank
							// text.
							if (TextUtils.isEmpty(selection)) {
								selectedText.setVisibility(View.INVISIBLE);
							} else {
								selectedText.setVisibility(View.VISIBLE);
								selectedText.setText(selection);
							}
						}

						@Override
						public void onWordRejected(String word, List<AnimateWordView.PlacedText> placedLetters) {
						}

						@Override
						public void onWordAccepted(String word, List<AnimateWordView.PlacedText> placedLetters) {
							score++;
							animateWordView.animateWords(word, placedLetters);
						}
					}, !isTutorialShown());
				}
			}.execute(level.getWords());
		} else {
			GameLauncher.openMenu(this, true);
			finish();
		}
	}

	@OnClick(R.id.shuffleBtn)
	void onShuffleClick() {
		if (wordStackView == null) return;

		// The check also fails while input is disabled, so NoShuffle is logged without opening the
		// shop.
		if (!canAffordShuffle()) {
			if (inputEnabled) {
				onShopClick();
			}
			Analytics.logEvent(Analytics.AnalyticsEvent.NoShuffle);
		} else {
			// The 50 coins are taken only if the view accepts the regenerate request.
			if (wordStackView.requestRegenerate()) {
				Analytics.logEvent(Analytics.AnalyticsEvent.UseShuffle);
				LevelManager.getInstance().addCoins(-50);
				refreshBoosters();
			}
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_word_stacks;
	}

	@Override
	public void onFrame() {
		super.onFrame();

		if (wordStackView != null) {
			wordStackView.refreshWhenIdle();
		}
		if (animateWordView != null) {
			animateWordView.refreshIfAnimating();
		}
		if (wordsListView != null) {
			wordsListView.invalidateIfFlashing();
		}
	}

	@Override
	protected boolean isFreezeAvailable() {
		return false;
	}

	@Override
	protected boolean isShuffleAvailable() {
		return true;
	}

	@Override
	protected void applyHint() {
		if (wordStackView != null) {
			wordStackView.showHint();
		}
	}

	@Override
	protected void refreshUi() {

	}

	private boolean canAffordShuffle() {
		return inputEnabled && LevelManager.getInstance().getUser().getCoins() >= 50;
	}
}
