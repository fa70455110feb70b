/*
 * Draws and runs a word board with a circular wheel of letter tiles beneath it: the player drags
 * across wheel tiles, and releasing checks the spelled string against the level's remaining words.
 * setLevel trims blank edges from the level, lays out the board grid and the wheel, and fills
 * wordCells with one list of grid cells per word. Layout needs the view size, which is first known
 * at drawing time, so onDraw lays everything out again whenever the size changes. Touch input
 * grows and shrinks selectedCells, and submitSelection either flies the matched letters onto the
 * board or passes a dictionary-valid extra word to a WordSubmitListener. checkLevelComplete tells
 * the GameListener once every lettered board cell is finished.
 */
package com.jalsario.word.games.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.jalsario.word.games.R;
import com.jalsario.word.games.listener.GameListener;
import com.jalsario.word.games.util.SoundManager;
import com.jalsario.word.games.util.WordDictionary;
import com.jalsario.word.games.model.cookie_words.CookieWordGameCell;
import com.jalsario.word.games.model.cookie_words.JsonCookieWord;
import com.jalsario.word.games.model.cookie_words.JsonCookieWordsLevel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Class for game cookie words view
 */
public class CookieWordsGameView extends View {
	/**
	 * Level last passed to setLevel; trimEmptyEdges shifts its cells in place, and onDraw passes
	 * it back to setLevel after a resize.
	 */
	private JsonCookieWordsLevel level;
	/**
	 * Board cells indexed [column][row], rebuilt by every layoutBoard call; cells with an empty
	 * letter belong to no word and are skipped both when drawing and when checking completion.
	 */
	private CookieWordGameCell grid[][];
	private int columns;
	private int rows;
	private int cellSize;

	/**
	 * Size the layout was last computed for; both stay zero until the first onDraw, so a setLevel
	 * made before then lays out at zero size and that first draw redoes it.
	 */
	private int viewWidth;
	private int viewHeight;
	/**
	 * Largest side the board may take, set in onDraw; for example a 600 by 1000 view gives
	 * min(570, 580) = 570 pixels.
	 */
	private int maxBoardSize;
	private RectF boardRect;
	private Paint fillPaint;
	private Paint outlinePaint;
	private Paint letterPaint;
	private Paint wheelTextPaint;

	private Bitmap emptyTile;
	private Bitmap violetTile;
	private Bitmap roundTile;

	private boolean interactive;
	private GameListener listener;
	private WordSubmitListener wordListener;
	/**
	 * Spellings already found, by submission or by hints; setLevel does not clear it, and on a
	 * relayout of the same level it keeps those words out of wordCells.
	 */
	private List<String> foundWords;

	/**
	 * Words not yet solved, each as its grid cells in letter order; a submission is matched
	 * against these by spelling.
	 */
	private List<List<CookieWordGameCell>> wordCells;
	/**
	 * Wheel tiles, created by layoutWheel with board coordinates -1, -1; these are the only cells
	 * touch input can hit.
	 */
	private LinkedList<CookieWordGameCell> wheelCells;
	/**
	 * Wheel tiles under the current drag, in the order touched; each one is in state filled while
	 * it is here.
	 */
	private LinkedList<CookieWordGameCell> selectedCells;
	/**
	 * Cells drawn above everything else while they move: temporary letter copies flying to the
	 * board, or wheel tiles during a shuffle.
	 */
	private LinkedList<CookieWordGameCell> animatingCells = new LinkedList<>();
	private Path selectionPath;
	private Paint selectionPaint;
	private RectF wheelRect;
	/**
	 * Corner radius of the selection highlight, derived from the wheel tile size in layoutWheel.
	 */
	private float cornerRadius;


	public CookieWordsGameView(Context context) {
		super(context);
		initPaints();
	}

	public CookieWordsGameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public CookieWordsGameView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaints();
	}

	public CookieWordsGameView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initPaints();
	}

	/**
	 * Hit-tests only the wheel tiles and returns the first whose rectangle holds the point, or
	 * null; board cells never react to touch.
	 */
	private CookieWordGameCell cellAt(float x, float y) {
		for (CookieWordGameCell cell: wheelCells) {
			if (cell.getRect().contains(x, y)) {
				return cell;
			}
		}

		return null;
	}

	/**
	 * Concatenates letters in list order, giving the spelling used to compare board words.
	 */
	private String joinLetters(List<CookieWordGameCell> cells) {
		StringBuilder joinSb = new StringBuilder();
		for (CookieWordGameCell c: cells) {
			joinSb.append(c.getLetter());
		}
		return joinSb.toString();
	}

	/**
	 * Sizes cells so the longer side of the grid fills maxBoardSize, centers the board
	 * horizontally and about 29% of the way down, and puts the wheel at the bottom. Example:
	 * maxBoardSize 570, 5 columns by 4 rows, a 600 by 1000 view: cellSize 570 / 5 = 114, left (600
	 * - 570) / 2 = 15, vertical center 290, top 290 - 228 = 62, bottom 518.
	 */
	private void layoutBoard(int width, int height) {
		cellSize = maxBoardSize / Math.max(columns, rows);
		boardRect = new RectF(
				(width - cellSize * columns) / 2.0f,
				0.58f * height / 2.0f - cellSize * rows / 2.0f,
				(width - cellSize * columns) / 2.0f + cellSize * columns,
				0.58f * height / 2.0f + cellSize * rows / 2.0f
		);

		// Every call replaces all grid cells, so letters and states have to be copied in
		// afterwards, as setLevel does.
		grid = new CookieWordGameCell[columns][rows];
		for (int x = 0; x < columns; x++) {
			for (int y = 0; y < rows; y++) {
				grid[x][y] = new CookieWordGameCell(x, y,
						new RectF(
								boardRect.left + x * cellSize,
								boardRect.top + y * cellSize,
								boardRect.left + x * cellSize + cellSize,
								boardRect.top + y * cellSize + cellSize
						)
				);
			}
		}

		// The wheel square grows with view height and cell size: with height 1000 and cellSize 114
		// it is 350 + 57 = 407 tall and 0.98 of that wide, and it sits flush with the bottom edge.
		float wheelWidth = 0.35f * viewHeight + 0.5f * cellSize;
		wheelRect = new RectF(
				viewWidth / 2.0f - 0.98f * wheelWidth / 2.0f,
				viewHeight - wheelWidth,
				viewWidth / 2.0f + 0.98f * wheelWidth / 2.0f,
				viewHeight
		);
	}

	/**
	 * Sets the text size from the cell on each call, then shifts the baseline by half of ascent
	 * plus descent to center the glyphs vertically; with ascent -60 and descent 20 the baseline
	 * lands 20 pixels below the rectangle's center.
	 */
	private void drawCellLetter(Canvas canvas, CookieWordGameCell cell, Paint paint) {
		paint.setTextSize(cell.getRect().height() * 0.8f);
		canvas.drawText(cell.getLetter(),
				cell.getRect().centerX(),
				cell.getRect().centerY() - (paint.descent() + paint.ascent()) / 2.0f, paint);
	}

	/**
	 * Adds a wheel tile to the selection only if it is empty and not yet chosen; the path is
	 * rebuilt either way.
	 */
	private void selectCell(CookieWordGameCell cell) {
		if (cell.getState() == CookieWordGameCell.STATE_EMPTY && !selectedCells.contains(cell)) {
			cell.setState(CookieWordGameCell.STATE_FILLED);
			selectedCells.add(cell);

		}
		updateSelectionPath();
	}

	/**
	 * Flies a copy of the source tile, so the wheel tile itself stays in place; the destination
	 * board cell turns finished only when the 400 ms move ends, so it is drawn as a blank tile
	 * until the letter arrives.
	 */
	private void animateCellMove(CookieWordGameCell cellFrom, CookieWordGameCell cellTo) {
		CookieWordGameCell activeCell = new CookieWordGameCell(-1, -1, new RectF(cellFrom.getRect()));
		activeCell.setLetter(cellFrom.getLetter());
		animatingCells.add(activeCell);

		ValueAnimator anim = ValueAnimator.ofObject(new RectFEvaluator(), cellFrom.getRect(), cellTo.getRect());
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		anim.setDuration(400);
		anim.addUpdateListener(animation -> {
			activeCell.setRect((RectF) animation.getAnimatedValue());
			postInvalidate();
		});
		anim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				cellTo.setState(CookieWordGameCell.STATE_FINISH);
				animatingCells.remove(activeCell);
				postInvalidate();
			}
		});

		anim.start();
	}

	/**
	 * Measures the blank edges on the level's own cells, not on the grid shown, which may still be
	 * the previous level's; it also changes the level object, so a later call on the same level
	 * finds nothing more to trim.
	 */
	private void trimEmptyEdges(JsonCookieWordsLevel level) {
		// Marks each grid position that any word uses, then counts fully unused columns from the
		// left and right and unused rows from the top and bottom. Example: 6 columns with words
		// only in columns 1 to 3 give leftTrim 1 and rightTrim 2, so each cell's x drops by 1 and
		// the column count becomes 3.
		boolean[][] used = new boolean[level.getColumnCount()][level.getRowCount()];
		for (JsonCookieWord word: level.getWords()) {
			for (CookieWordGameCell cell : word.getCells()) {
				used[cell.getX()][cell.getY()] = true;
			}
		}
		int leftTrim = 0;
		for (int xIdx = 0; xIdx < level.getColumnCount(); xIdx++) {
			boolean column = false;
			for (int yIdx = 0; yIdx < level.getRowCount(); yIdx++) {
				if (used[xIdx][yIdx]) {
					column = true;
					break;
				}
			}
			if (!column) {
				leftTrim++;
			} else {
				break;
			}
		}
		int rightTrim = 0;
		for (int xIdx = level.getColumnCount() - 1; xIdx >= 0; xIdx--) {
			boolean column = false;
			for (int yIdx = 0; yIdx < level.getRowCount(); yIdx++) {
				if (used[xIdx][yIdx]) {
					column = true;
					break;
				}
			}
			if (!column) {
				rightTrim++;
			} else {
				break;
			}
		}
		int topTrim = 0;
		for (int yIdx = 0; yIdx < level.getRowCount(); yIdx++) {
			boolean row = false;
			for (int xIdx = 0; xIdx < level.getColumnCount(); xIdx++) {
				if (used[xIdx][yIdx]) {
					row = true;
					break;
				}
			}
			if (!row) {
				topTrim++;
			} else {
				break;
			}
		}
		int bottomTrim = 0;
		for (int yIdx = level.getRowCount() - 1; yIdx >= 0; yIdx--) {
			boolean row = false;
			for (int xIdx = 0; xIdx < level.getColumnCount(); xIdx++) {
				if (used[xIdx][yIdx]) {
					row = true;
					break;
				}
			}
			if (!row) {
				bottomTrim++;
			} else {
				break;
			}
		}

		// Only the left and top trims shift coordinates; the right and bottom trims just shrink
		// the counts.
		for (JsonCookieWord word: level.getWords()) {
			for (CookieWordGameCell cell : word.getCells()) {
				cell.setX(cell.getX() - leftTrim);
				cell.setY(cell.getY() - topTrim);
			}
		}
		level.setColumnCount(level.getColumnCount() - leftTrim - rightTrim);
		level.setRowCount(level.getRowCount() - topTrim - bottomTrim);
	}

	/**
	 * Places the task's letters, shuffled, evenly around a circle inside wheelRect, with the start
	 * angle and spacing chosen for letter counts 3 to 7; any other count keeps start angle 0 and
	 * spacing 0.7.
	 */
	private void layoutWheel(String letters) {
		List<Character> lettersList = new ArrayList<>();
		for (int idx = 0; idx < letters.length(); idx++) {
			lettersList.add(letters.charAt(idx));
		}
		Collections.shuffle(lettersList);

		// Integer degrees per slot, so 7 letters get 51 degrees each, and an empty task string
		// throws ArithmeticException here.
		int slotAngle = 360 / lettersList.size();
		float centerX = wheelRect.centerX();
		float centerY = wheelRect.top + wheelRect.height() / 2.0f;

		float radius = (lettersList.size() > 3 ? 0.35f : 0.30f) * wheelRect.width();

		double lettersSpace = 0.7f;
		double angleStart = 0;
		// Angles follow screen coordinates, where y grows downward, so 90 degrees points straight
		// below the center.
		switch (lettersList.size()) {
			case 3:
				angleStart = 90f + slotAngle/2f;
				lettersSpace = 0.7f;
				break;
			case 4:
				lettersSpace = 0.7f;
				break;
			case 5:
				lettersSpace = 0.75f;
				angleStart = 90f - slotAngle/2f;
				break;
			case 6:
				lettersSpace = 0.8f;
				angleStart = - slotAngle/2f;
				break;
			case 7:
				lettersSpace = 0.9f;
				angleStart = 90f + slotAngle/2f;
				break;
		}
		// Tile width is one letter's share of the circumference. Example: wheel width 398.9 with 5
		// letters gives radius 139.6, start angle 90 - 36 = 54, and letterSize 2π · 139.6 · 0.75 /
		// 5 ≈ 131.6.
		float letterSize = (float)(2 * Math.PI * radius * lettersSpace) / lettersList.size();
		cornerRadius = 0.9f * letterSize;
		// Replaces the stroke width set in initPaints, so the connecting line scales with the
		// tiles.
		selectionPaint.setStrokeWidth(0.3f * cornerRadius);
		float textSize = letterSize;
		switch (lettersList.size()) {
			case 4:
				textSize = 0.75f * letterSize;
				break;
			case 5:
				textSize = 0.9f * letterSize;
				break;
			case 6:
				textSize = 1.0f * letterSize;
				break;
			case 7:
				textSize = 1.05f * letterSize;
				break;
			default:
				textSize = 0.7f * letterSize;
				break;
		}
		wheelTextPaint.setTextSize(textSize);

		// Old wheel tiles are dropped, and each new tile starts empty.
		wheelCells.clear();
		double angle = angleStart;
		for (int i = 0; i < lettersList.size(); i++) {
			float centerSlotX = (float)(centerX + radius * Math.cos(Math.toRadians(angle)));
			float centerSlotY = (float)(centerY + radius * Math.sin(Math.toRadians(angle)));

			CookieWordGameCell cell = new CookieWordGameCell(-1, -1, new RectF(
					centerSlotX - letterSize / 2,
					centerSlotY - letterSize / 2,
					centerSlotX + letterSize / 2,
					centerSlotY + letterSize / 2
			));
			cell.setLetter(lettersList.get(i).toString().toUpperCase());
			cell.setState(CookieWordGameCell.STATE_EMPTY);
			wheelCells.add(cell);

			angle += slotAngle;
		}
	}

	/**
	 * Pairs source and destination by index, so both lists need the same length, which a match by
	 * spelling guarantees. The 500 ms delay is longer than the 400 ms moves, giving the end
	 * callbacks time to mark cells finished before completion is checked.
	 */
	private void animateWordCells(List<CookieWordGameCell> src, List<CookieWordGameCell> dst) {
		for (int idx = 0; idx < src.size(); idx++) {
			animateCellMove(src.get(idx), dst.get(idx));
		}

		postDelayed(this::checkLevelComplete, 500);
	}

	private void onCellPressed(CookieWordGameCell cell) {
		selectCell(cell);
	}

	/**
	 * Completion means every board cell with a letter is finished; any hinted or still filled cell
	 * returns early with no callback.
	 */
	private void checkLevelComplete() {
		for (int x = 0; x < columns; x++) {
			for (int y = 0; y < rows; y++) {
				if (!grid[x][y].getLetter().equals("")) {
					if (grid[x][y].getState() != CookieWordGameCell.STATE_FINISH) {
						return;
					}
				}
			}
		}

		listener.hideTutorial();
		listener.onLevelComplete();
	}

	/**
	 * Dragging back onto the second-to-last selected tile undoes the last step. Example: with
	 * selection A, B, C, a drag onto B removes C and empties it, leaving A, B; moving onto A, or
	 * staying on C, changes nothing.
	 */
	private void onCellDragged(CookieWordGameCell cell) {
		if (!selectedCells.contains(cell)) {
			selectCell(cell);
		} else {
			if (selectedCells.size() >= 2 &&
					selectedCells.get(selectedCells.size() - 2).equals(cell)) {
				while (!selectedCells.getLast().equals(cell)) {
					CookieWordGameCell removedCell = selectedCells.removeLast();
					removedCell.setState(CookieWordGameCell.STATE_EMPTY);
				}
			}
			updateSelectionPath();
		}
	}

	/**
	 * Spells the selected tiles and takes the first remaining word with the same spelling. A match
	 * plays the correct sound, records the word, flies the wheel letters onto its board cells and
	 * posts a fresh path hint. Otherwise, a word for which WordDictionary.checkWord returns 1 and
	 * that is not yet found goes to the word listener, and anything else plays the wrong sound.
	 */
	private void submitSelection() {
		StringBuilder sbSelected = new StringBuilder();
		for (CookieWordGameCell c: selectedCells) {
			sbSelected.append(c.getLetter());
		}

		String selectedWord = sbSelected.toString();
		List<CookieWordGameCell> completedWord = null;
		for (List<CookieWordGameCell> word: wordCells) {
			StringBuilder sbWord = new StringBuilder();
			for (CookieWordGameCell c: word) {
				sbWord.append(c.getLetter());
			}

			if (selectedWord.equals(sbWord.toString())) {
				completedWord = word;
				break;
			}
		}
		if (completedWord != null) {
			SoundManager.play(SoundManager.SoundEffect.CORRECT_WORD);
			foundWords.add(selectedWord);

			animateWordCells(selectedCells, completedWord);
			post(() -> showPathHint());
		} else {
			int wordValidity = WordDictionary.checkWord(selectedWord);
			if (wordValidity == 1 && !foundWords.contains(selectedWord)) {
				wordListener.onWordSelected(selectedWord, boardRect);
			} else {
				SoundManager.play(SoundManager.SoundEffect.WRONG_WORD);
			}
		}
		wordCells.remove(selectedCells);
		if (completedWord != null) {
			// remove the other entries that spell the same word
			String completedWordJoined = joinLetters(completedWord);
			// Iterates over a copy because entries are removed from wordCells inside the loop.
			for (List<CookieWordGameCell> curWord: new ArrayList<>(wordCells)) {
				if (joinLetters(curWord).equals(completedWordJoined)) {
					wordCells.remove(curWord);
				}
			}
		}

		// Whatever the outcome, the wheel tiles go back to empty and the selection and its path
		// are cleared.
		for (CookieWordGameCell cell : selectedCells) {
			cell.setState(CookieWordGameCell.STATE_EMPTY);
		}
		selectedCells.clear();
		updateSelectionPath();
	}

	/**
	 * Called by every constructor to build the paints, decode the three tile bitmaps once, and
	 * allocate the lists that setLevel and touch handling rely on.
	 */
	private void initPaints() {
		outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		outlinePaint.setColor(0xFF000000);
		outlinePaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.stroke) / 2);
		outlinePaint.setStyle(Paint.Style.STROKE);

		selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		selectionPaint.setColor(Color.parseColor("#de5900"));
		// layoutWheel overwrites this once the wheel is sized.
		selectionPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.stroke) * 15);
		selectionPaint.setStyle(Paint.Style.FILL);

		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(0xFF00FF00);

		letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		letterPaint.setTextAlign(Paint.Align.CENTER);
		letterPaint.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(getContext(), R.font.calibrib));
		letterPaint.setStyle(Paint.Style.FILL);
		letterPaint.setColor(0xFFFFFFFF);

		wheelTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		wheelTextPaint.setTextAlign(Paint.Align.CENTER);
		wheelTextPaint.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(getContext(), R.font.calibrib));
		wheelTextPaint.setStyle(Paint.Style.FILL);
		wheelTextPaint.setColor(0xFF000000);

		wordCells = new LinkedList<>();
		foundWords = new LinkedList<>();
		emptyTile = BitmapFactory.decodeResource(getResources(), R.drawable.word_trip_empty_tile);
		violetTile = BitmapFactory.decodeResource(getResources(), R.drawable.word_trip_tile_violet);
		roundTile = BitmapFactory.decodeResource(getResources(), R.drawable.word_trip_white_round);

		wheelCells = new LinkedList<>();
		selectedCells = new LinkedList<>();
		selectionPath = new Path();
	}

	/**
	 * Builds, on the wheel, the route for the tutorial hand. The outer loop runs over all words,
	 * so the last word in wordCells that still has a filled cell is the one chosen.
	 */
	private void showPathHint() {
		if (!interactive) {
			return;
		}
		if (wordCells.size() > 0) {
			List<CookieWordGameCell> lastUnsolvedWord = null;
			for (List<CookieWordGameCell> word: wordCells) {
				for (CookieWordGameCell cell: word) {
					if (cell.getState() == CookieWordGameCell.STATE_FILLED) {
						lastUnsolvedWord = word;
						break;
					}
				}
			}

			if (lastUnsolvedWord != null) {
				StringBuilder wordBuilder = new StringBuilder();
				for (CookieWordGameCell cell: lastUnsolvedWord) {
					wordBuilder.append(cell.getLetter());
				}
				String word = wordBuilder.toString();
				Path path = new Path();
				List<CookieWordGameCell> routedCells = new ArrayList<>();
				for (int letterIdx = 0; letterIdx < word.length(); letterIdx++) {
					String letter = String.valueOf(word.charAt(letterIdx));

					// Each letter adds one point, at the first wheel tile with that letter that the
					// path has not used yet, as a player's drag would.
					for (CookieWordGameCell wheelCell: wheelCells) {
						if (wheelCell.getLetter().equals(letter) && !routedCells.contains(wheelCell)) {
							routedCells.add(wheelCell);
							float centerX = wheelCell.getRect().centerX();
							float centerY = wheelCell.getRect().centerY();

							if (letterIdx == 0) {
								path.moveTo(centerX, centerY);
							} else {
								path.lineTo(centerX, centerY);
							}
							break;
						}
					}
				}
				// The path is only handed over here; nothing is drawn.
				if (listener != null) {
					listener.showTutorialHand(path);
				}
			}
		}
	}

	/**
	 * Rebuilds the drag line from tile centers in selection order; an empty selection leaves the
	 * path empty, and onDraw then skips it.
	 */
	private void updateSelectionPath() {
		selectionPath.reset();

		for (CookieWordGameCell cell: selectedCells) {
			if (selectionPath.isEmpty()) {
				selectionPath.moveTo(cell.getRect().centerX(), cell.getRect().centerY());
			} else {
				selectionPath.lineTo(cell.getRect().centerX(), cell.getRect().centerY());
			}
		}
	}

	public void onLevelReset() {
	}

	/**
	 * Shuffle tiles in wheel
	 *
	 * @param listener notified when the last tile finishes moving
	 */
	public void shuffleWheel(View.OnClickListener listener) {
		// Pairs each tile with a randomly chosen tile and moves it to that tile's position; the
		// rectangles are copied so start and end stay fixed while the cells themselves move.
		List<CookieWordGameCell> wheelOld = new ArrayList<>(wheelCells);
		List<CookieWordGameCell> wheelNew = new ArrayList<>(wheelCells);
		Collections.shuffle(wheelNew);

		for (int idx = 0; idx < wheelOld.size(); idx++) {
			CookieWordGameCell cellSrc = wheelOld.get(idx);
			CookieWordGameCell cellDest = wheelNew.get(idx);
			// A tile paired with itself would not move, so the shuffle is started again by calling
			// itself, and this pass stops.
			if (cellSrc.equals(cellDest)) {
				shuffleWheel(listener);
				break;
			}

			final int index = idx;
			RectF cellRectSrc = cellSrc.getRect();
			RectF cellRectDest = cellDest.getRect();
			animatingCells.add(cellSrc);

			ValueAnimator anim = ValueAnimator.ofObject(new RectFEvaluator(),
					new RectF(cellRectSrc),
					new RectF(cellRectDest));
			anim.setInterpolator(new AccelerateDecelerateInterpolator());
			anim.setDuration(400);
			anim.addUpdateListener(animation -> {
				cellSrc.setRect((RectF) animation.getAnimatedValue());

				postInvalidate();
			});
			anim.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					animatingCells.remove(cellSrc);
					postInvalidate();

					// Every move lasts 400 ms, so the end of the last index is taken as the end of
					// the shuffle.
					if (index == wheelOld.size() - 1) {
						listener.onClick(null);
					}
				}

			});
			anim.start();
		}
	}

	/**
	 * Set current level with specified settings
	 *
	 * @param level source level in json format
	 * @param interactive if true - then path hints are shown for the level
	 * @param listener listener for game events
	 * @param wordSubmitListener listener for valid words that are not on the board
	 */
	public void setLevel(JsonCookieWordsLevel level,
	                     boolean interactive,
	                     GameListener listener,
	                     WordSubmitListener wordSubmitListener) {
		// Laying out the shown level again, as a resize does, keeps the states of its cells.
		CookieWordGameCell[][] shownGrid = level == this.level ? grid : null;
		this.level = level;
		// Trimming comes first because the column and row counts and every cell coordinate read
		// below depend on it.
		trimEmptyEdges(level);
		columns = this.level.getColumnCount();
		rows = this.level.getRowCount();
		this.interactive = interactive;
		this.listener = listener;
		this.wordListener = wordSubmitListener;

		// Word lists are rebuilt from scratch, and layoutBoard then creates a fresh grid whose
		// cells the loop fills.
		wordCells.clear();
		layoutBoard(viewWidth, viewHeight);
		for (JsonCookieWord word: this.level.getWords()) {
			List<CookieWordGameCell> wordCellList = new ArrayList<>();
			for (CookieWordGameCell cell: word.getCells()) {
				CookieWordGameCell gridCell = grid[cell.getX()][cell.getY()];

				gridCell.setState(shownGrid == null ? CookieWordGameCell.STATE_FILLED
						: shownGrid[cell.getX()][cell.getY()].getState());
				gridCell.setLetter(cell.getLetter().toUpperCase());
				wordCellList.add(gridCell);
			}
			// On a relayout of the same level, words already found stay out of wordCells, so they
			// cannot be submitted or hinted again.
			if (shownGrid == null || !foundWords.contains(joinLetters(wordCellList))) {
				wordCells.add(wordCellList);
			}
		}
		// The wheel is rebuilt, so its letter order is reshuffled on every call.
		layoutWheel(this.level.getTask());
		invalidate();
	}

	/**
	 * Highlight next cell for level
	 */
	public void showHint() {
		// Reveals one letter per call: the first filled cell of the first word that has one turns
		// to hint. If that leaves every cell of the word hinted or finished, the word counts as
		// found and is animated onto itself, which marks its cells finished after the move.
		// Iterates over a copy because the word may be removed inside the loop.
		boolean processed = false;
		for (List<CookieWordGameCell> word: new LinkedList<>(wordCells)) {
			for (CookieWordGameCell cell: word) {
				if (cell.getState() == CookieWordGameCell.STATE_FILLED) {
					cell.setState(CookieWordGameCell.STATE_HINT);
					processed = true;
					break;
				}
			}

			if (processed) {
				int hintCount = 0;
				StringBuilder hintsBuilder = new StringBuilder();
				for (CookieWordGameCell cell: word) {
					if (cell.getState() == CookieWordGameCell.STATE_HINT ||
							cell.getState() == CookieWordGameCell.STATE_FINISH) {
						hintCount++;
					}
					hintsBuilder.append(cell.getLetter());
				}
				if (hintCount == word.size()) {
					SoundManager.play(SoundManager.SoundEffect.CORRECT_WORD);
					wordCells.remove(word);

					foundWords.add(hintsBuilder.toString());
					animateWordCells(word, word);
					showPathHint();
				}
				break;
			}
		}

		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Nothing is drawn until setLevel has given a nonzero grid size.
		if (columns == 0 || rows == 0) {
			return;
		}

		// Layout waits for the first draw at a new size, since the size is not known sooner; a
		// resize calls setLevel again, which keeps found and hinted cells and rebuilds the wheel in
		// a new random order.
		if (viewWidth != getWidth() || viewHeight != getHeight()) {
			viewWidth = getWidth();
			viewHeight = getHeight();
			maxBoardSize = (int) Math.min(0.95f * viewWidth, 0.58f * viewHeight);

			if (this.level != null) {
				setLevel(this.level, interactive, listener, wordListener);
			} else {
				layoutBoard(viewWidth, viewHeight);
			}

			letterPaint.setTextSize(cellSize * 0.7f);

			// Posted so the hint is built after this draw, from the new wheel positions.
			post(() -> showPathHint());
		}
		for (int xIndex = 0; xIndex < columns; xIndex++) {
			for (int yIndex = 0; yIndex < rows; yIndex++) {
				CookieWordGameCell cell = grid[xIndex][yIndex];

				// Blank cells are not part of any word and stay invisible.
				if (cell.getLetter().equals("")) {
					continue;
				}

				if (cell.getState() == CookieWordGameCell.STATE_FINISH) {
					canvas.drawBitmap(violetTile, null, cell.getRect(), outlinePaint);
					letterPaint.setColor(0xFFFFFFFF);
					drawCellLetter(canvas, cell, letterPaint);
				} else if (cell.getState() == CookieWordGameCell.STATE_HINT) {
					canvas.drawBitmap(emptyTile, null, cell.getRect(), outlinePaint);
					letterPaint.setColor(0xFF000000);
					drawCellLetter(canvas, cell, letterPaint);
				} else if (cell.getState() == CookieWordGameCell.STATE_FILLED) {
					// A filled cell shows only a blank tile, keeping its letter hidden until it is
					// found or hinted.
					letterPaint.setColor(0xFFFFFFFF);
					canvas.drawBitmap(emptyTile, null, cell.getRect(), outlinePaint);
				}
			}
		}

		// Layers are drawn in this order: wheel background, selection highlights, connecting line,
		// wheel letters, then moving letters on top.
		canvas.drawBitmap(roundTile, null, wheelRect, outlinePaint);
		for (CookieWordGameCell cell: selectedCells) {
			selectionPaint.setStyle(Paint.Style.FILL);
			canvas.drawRoundRect(cell.getRect(), cornerRadius, cornerRadius, selectionPaint);
		}
		if (!selectionPath.isEmpty()) {
			selectionPaint.setStyle(Paint.Style.STROKE);
			canvas.drawPath(selectionPath, selectionPaint);
		}

		for (CookieWordGameCell cell: wheelCells) {
			// Selected tiles get white letters so they stand out on the highlight.
			if (selectedCells.contains(cell)) {
				wheelTextPaint.setColor(0xFFFFFFFF);
			} else {
				wheelTextPaint.setColor(0xFF000000);
			}

			drawCellLetter(canvas, cell, wheelTextPaint);
		}

		for (CookieWordGameCell cell: animatingCells) {
			drawCellLetter(canvas, cell, wheelTextPaint);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		CookieWordGameCell cell = cellAt(event.getX(), event.getY());
		switch (event.getAction()) {
			// Returning false on a press outside every wheel tile declines the gesture, so no
			// further events of it arrive; a move off the tiles still returns true so the drag
			// continues, and a release submits wherever it happens.
			case MotionEvent.ACTION_DOWN:
				if (cell != null) {
					onCellPressed(cell);
				} else {
					return false;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (cell != null) {
					onCellDragged(cell);
				} else {
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
				submitSelection();
				break;
		}

		postInvalidate();
		return true;
	}

	/**
	 * Receives a dictionary-valid word that is not on the board, together with the board's
	 * rectangle.
	 */
	public interface WordSubmitListener {
		void onWordSelected(String word, RectF rect);
	}

	/**
	 * Interpolates each edge linearly: at fraction 0.25, a left edge going from 0 to 100 comes out
	 * at 25. One RectF is reused for every result, so each animator needs its own evaluator.
	 */
	private static class RectFEvaluator implements TypeEvaluator<RectF> {
		private RectF vResult = new RectF();

		@Override
		public RectF evaluate(float fraction, RectF start, RectF end) {
			vResult.bottom = start.bottom + (end.bottom - start.bottom) * fraction;
			vResult.top = start.top + (end.top - start.top) * fraction;
			vResult.left = start.left + (end.left - start.left) * fraction;
			vResult.right = start.right + (end.right - start.right) * fraction;

			return vResult;
		}
	}

}
