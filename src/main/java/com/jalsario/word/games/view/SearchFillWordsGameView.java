/*
 * Draws and runs a letter-grid word search as an Android View: the player drags across cells in a
 * straight line, and releasing the touch checks the traced letters against the words still to
 * find. The level is generated off the main thread by FillWordsGenerator, and its letters and
 * states are copied into this view's own cells so that drawing and hit testing share the same
 * objects. Found words keep a coloured path, and an auto-solve reveals one hint cell per call.
 * When no word remains, the found letters are animated and the GameListener is told the level is
 * complete. The layout is built by the first draw that happens after a level is set, so setLevel
 * must come before the grid can appear.
 */
package com.jalsario.word.games.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.jalsario.word.games.App;
import com.jalsario.word.games.R;
import com.jalsario.word.games.listener.GameListener;
import com.jalsario.word.games.util.FillWordsGenerator;
import com.jalsario.word.games.util.SoundManager;
import com.jalsario.word.games.util.WordDictionary;
import com.jalsario.word.games.model.fill_words.FillWord;
import com.jalsario.word.games.model.fill_words.FillWordGameCell;
import com.jalsario.word.games.model.search_fill_words.SearchFillWordsLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class SearchFillWordsGameView extends View {

	/**
	 * Used as milliseconds per selected cell: after a submit, isBlinking is cleared 300 ms times
	 * the selection length later, for example 1200 ms for a four-letter drag.
	 */
	private static final int WORD_SELECT_SOUND_DELAY = 300;

	private SearchFillWordsLevel level;

	private Bitmap cornerTopLeft;
	private Bitmap cornerBottomLeft;
	private Bitmap cornerTopRight;
	private Bitmap cornerBottomRight;
	private Bitmap centerTile;

	/**
	 * Side of the square area the cells must fit in, set to 95% of the smaller view dimension on
	 * each size change.
	 */
	private int boardSize;
	/**
	 * Integer pixel side of one cell, boardSize divided by the larger of rows and columns, so any
	 * remainder is left as margin.
	 */
	private int cellSize;
	/**
	 * Both stay zero until the first layout, and onDraw returns early while either is zero.
	 */
	private int rows = 0, columns = 0;

	private Paint gridPaint;
	private Paint tilePaint;
	private Paint fillPaint;
	private Paint strokePaint;
	private Paint linePaint;
	private Paint letterPaint;

	private int translucentWhite = Color.parseColor("#b3ffffff");
	private int selectedLetterColor = Color.parseColor("#4f3f80");
	private int highlightColor = Color.parseColor("#E6FFB0B0");
	private int letterColor = Color.parseColor("#275C94");

	private FillWordGameCell[][] cells;
	/**
	 * Copies of the cell rectangles shrunk by 10% of cellSize on every side, used only for hit
	 * testing; findCellAt maps a hit back to the cell in cells.
	 */
	private FillWordGameCell[][] cellRects;
	private Bitmap blockedBitmap;

	private LightingColorFilter highlightFilter;

	/**
	 * The player's current drag in order, with no repeats, because a cell is only added when it is
	 * not already in the list.
	 */
	private LinkedList<FillWordGameCell> selectedCells = new LinkedList<>();
	/**
	 * Cells revealed by autoSolveWord for the current hint word, in reveal order; they become the
	 * stored path once the word is complete.
	 */
	private LinkedList<FillWordGameCell> pendingCells = new LinkedList<>();

	/**
	 * Last view size seen while a level was set; a difference from the current size triggers a
	 * full relayout and regeneration in onDraw.
	 */
	private int lastWidth;
	private int lastHeight;
	private boolean touchEnabled;
	/**
	 * True while a generator task runs; touch, reloadLevel and autoSolveWord do nothing until
	 * onPostExecute clears it.
	 */
	private boolean isLoading;
	/**
	 * While true, onDraw draws each letter with its own per-cell paint, so the letter size
	 * animations become visible.
	 */
	private boolean isBlinking;
	private boolean hintEnabled;

	/**
	 * Placed words not yet found; a word is removed here when it is traced or auto-solved, and an
	 * empty list means the level is complete.
	 */
	private List<FillWord> words = new ArrayList<>();
	/**
	 * Snapshot of every placed word from the last load, kept so the completion animation can still
	 * walk words already removed from words.
	 */
	private List<FillWord> allWords = new ArrayList<>();
	/**
	 * Each found word's path with the colour it was given when it was stored; drawn under the live
	 * selection path.
	 */
	private Map<Path, Integer> pathColors = new HashMap<>();
	private Path selectionPath = new Path();
	/**
	 * Six colours handed out in turn, indexed by colorIndex.
	 */
	private int[] wordColors = new int[]{ContextCompat.getColor(App.getContext(), R.color.colorSearchFillWords1),
			ContextCompat.getColor(App.getContext(), R.color.colorSearchFillWords2),
			ContextCompat.getColor(App.getContext(), R.color.colorSearchFillWords3),
			ContextCompat.getColor(App.getContext(), R.color.colorSearchFillWords4),
			ContextCompat.getColor(App.getContext(), R.color.colorSearchFillWords5),
			ContextCompat.getColor(App.getContext(), R.color.colorSearchFillWords6)};
	/**
	 * Index of the colour the next stored path will get; it wraps to 0 after the last entry.
	 */
	private int colorIndex = 0;
	/**
	 * Found words kept by text rather than by object, so they survive regeneration and are
	 * restored by loadLevel.
	 */
	private Set<String> foundWords = new HashSet<>();
	/**
	 * Word targeted by both the tutorial hand path and autoSolveWord; null until one is picked at
	 * random.
	 */
	private FillWord hintWord;

	private List<Bitmap> bitmapsToRecycle;
	private Bitmap gridBackground;
	private Bitmap gridCache;
	private List<FillWordGameCell> foundCells;

	private GameListener listener;
	private WordListener wordListener;
	/**
	 * One text paint per cell, keyed by the cell object, so each letter can be scaled without
	 * changing the others.
	 */
	private Map<FillWordGameCell, Paint> cellPaints = new HashMap<>();

	/**
	 * Board bounds: first the exact cell area, then enlarged slightly for the background image; it
	 * is also passed to WordListener.
	 */
	private RectF boardRect;

	public SearchFillWordsGameView(Context context) {
		super(context);
		init();
	}

	public SearchFillWordsGameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SearchFillWordsGameView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * Recycles only the bitmaps registered when the grid cache was last built. Until onDraw has
	 * built that cache the list is null and nothing is recycled; after a recycle the next draw
	 * decodes and builds them again.
	 */
	@Override
	protected void onDetachedFromWindow() {
		if (bitmapsToRecycle != null && !bitmapsToRecycle.isEmpty()) {
			for (Bitmap bitmap : bitmapsToRecycle) {
				if (bitmap != null) {
					bitmap.recycle();
				}
			}
			gridBackground = null;
			gridCache = null;
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getWidth() == 0 || getHeight() == 0) {
			return;
		}

		// Check if size is changed
		if ((lastWidth != getWidth() || lastHeight != getHeight()) && level != null) {
			// Reinitialize grid (recalculate cells positions)
			lastWidth = getWidth();
			lastHeight = getHeight();
			// For example, a 1080 by 1920 view gives boardSize 1026.
			boardSize = (int) (Math.min(lastWidth, lastHeight) * 0.95f);

			// Regenerates the level and lays the grid out again; rows and columns stay as they
			// were until the task's onPostExecute runs.
			loadLevel(true);
			// The words may not be loaded yet when this runs; onPostExecute calls showHintPath
			// again once they are.
			post(() -> showHintPath());
		}
		if (rows == 0 || columns == 0) {
			return;
		}

		// Draw grid on bitmap cache.
		if (gridBackground == null || gridCache == null) {
			if (gridBackground == null) {
				gridBackground = BitmapFactory.decodeResource(getResources(), R.drawable.game_square_area);
				blockedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blocked_rect);
			}
			// The tiles never change per frame, so they are drawn once onto a view-sized bitmap;
			// loadLevel clears it after a relayout to force a rebuild.
			gridCache = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
			Canvas gridCacheCanvas = new Canvas(gridCache);
			for (int i = 0; i < rows; i++) {
				for (int j = 0; j < columns; j++) {
					drawCell(gridCacheCanvas, cells[i][j]);
				}
			}

			// Bitmaps recycled when the view is detached
			bitmapsToRecycle = new ArrayList<>();
			bitmapsToRecycle.add(gridBackground);
			bitmapsToRecycle.add(gridCache);
			bitmapsToRecycle.add(blockedBitmap);
		}

		// The background is stretched into the enlarged boardRect, and the cached tiles are drawn
		// over it at the view origin.
		canvas.drawBitmap(gridBackground, null, boardRect, gridPaint);
		canvas.drawBitmap(gridCache, 0, 0, gridPaint);

		// Draw cells states
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < columns; j++) {
				FillWordGameCell cell = cells[i][j];
				// STATE_DISABLED draws the blocked tile and STATE_HINT draws a highlighted tile.
				// STATE_EMPTY and STATE_PREVIEW need no extra drawing. Any other state, such as the
				// STATE_FILLED set on found cells, falls through and draws nothing extra.
				switch (cell.getState()) {
					case FillWordGameCell.STATE_EMPTY:
					case FillWordGameCell.STATE_PREVIEW: {
						break; // Nothing to draw because grid is already on canvas
					}
					case FillWordGameCell.STATE_DISABLED: {
						canvas.drawBitmap(blockedBitmap, null, cell.getRect(), tilePaint);
						break;
					}
					case FillWordGameCell.STATE_HINT: {
						// Cells revealed by auto solve are highlighted
						tilePaint.setColorFilter(highlightFilter);
						drawCell(canvas, cell);
						// Clearing the filter keeps later tiles and disabled cells from being
						// tinted.
						tilePaint.setColorFilter(null);
						break;
					}
				}
			}
		}

		// Draw letters
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < columns; j++) {
				FillWordGameCell cell = cells[i][j];
				Paint textPaint;
				// Outside of animations every letter shares letterPaint, whose size is fixed at
				// layout time.
				if (isBlinking && cellPaints.get(cell) != null) {
					textPaint = cellPaints.get(cell);
				} else {
					textPaint = letterPaint;
				}
				textPaint.setColor(foundCells.contains(cell) || selectedCells.contains(cell) ? selectedLetterColor : letterColor);
				// Ascent is negative, so this moves the baseline down by half the glyph height;
				// ascent -60 and descent 15 put the baseline 22.5 px below the cell centre.
				canvas.drawText(cell.getLetter(),
						cell.getRect().centerX(),
						cell.getRect().centerY() - (textPaint.descent() + textPaint.ascent()) / 2,
						textPaint);
			}
		}

		// Draw paths of found words
		for (Path path : pathColors.keySet()) {
			linePaint.setColor(pathColors.get(path));
			canvas.drawPath(path, linePaint);
		}

		// Draw path between cells.
		if (selectedCells.size() > 1) {
			// Uses the colour the next stored path will get, so a word keeps the colour it had
			// while being traced.
			linePaint.setColor(wordColors[colorIndex]);
			canvas.drawPath(selectionPath, linePaint);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false while disabled means the view does not receive the rest of the gesture.
		if (!touchEnabled || isLoading) {
			return false;
		}
		FillWordGameCell cell = findCellAt(event.getX(), event.getY());
		int action = event.getAction();
		// No cell here also covers the inset margin around each cell; lifting the finger there
		// still submits the selection.
		if (cell == null) {
			if (action == MotionEvent.ACTION_UP) {
				submitSelection();
				resetLayer();
			}
			return true;
		}

		switch (action) {
			case MotionEvent.ACTION_DOWN: {
				// Select new cell if
				// - not already selected
				// - suitable by position (nearby or directly connected diagonally)
				if (!selectedCells.contains(cell) &&
						(selectedCells.isEmpty() || canExtendSelection(cell))) {
					selectCell(cell, selectedCells);
				}
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				if (!selectedCells.contains(cell)) {
					if (selectedCells.isEmpty() ||
							canExtendSelection(cell)) {
						selectCell(cell, selectedCells);
					}
					if (selectedCells.size() > 1) {
						updateSelectionPath();
					}
				} else if (selectedCells.contains(cell) && !selectedCells.getLast().equals(cell)) {
					while (!selectedCells.getLast().equals(cell)) {
						selectedCells.removeLast();
					}
					updateSelectionPath();
				}
				break;
			}
			case MotionEvent.ACTION_UP: {
				submitSelection();
				break;
			}
		}
		// resetLayer always invalidates, so every touch event redraws the selection and the letter
		// animations.
		resetLayer();

		return true;
	}

	/**
	 * Does not load anything itself; the next onDraw sees a size change, because the last size is
	 * only recorded while a level is set, and starts loadLevel(true).
	 */
	public void setLevel(SearchFillWordsLevel level, boolean hintEnabled, GameListener listener,
						 WordListener wordListener) {
		this.level = level;
		this.listener = listener;
		this.hintEnabled = hintEnabled;
		this.wordListener = wordListener;

		touchEnabled = true;
	}

	/**
	 * Regenerates letters with the current layout, so the grid must already have been laid out;
	 * found words in foundWords stay found.
	 */
	public boolean reloadLevel() {
		if (isLoading) {
			return false;
		}

		loadLevel(false);
		resetLayer();
		return true;
	}

	/**
	 * Blinking letters are drawn with no layer, otherwise with a software layer;
	 * enableSoftwareLayer invalidates only when it actually switches.
	 */
	public void updateLayer() {
		if (isBlinking) {
			resetLayer();
		} else {
			enableSoftwareLayer();
		}
	}

	/**
	 * Each call reveals one more cell of the hint word in STATE_HINT. When every cell of that word
	 * is in STATE_HINT, the word counts as found, exactly as if the player had traced it.
	 */
	public void autoSolveWord() {
		if (isLoading) {
			return;
		}

		// A new hint word starts with an empty pendingCells so cells from an earlier hint are not
		// part of its path.
		if (words.size() > 0 && hintWord == null) {
			pendingCells.clear();
			Random random = new Random(System.currentTimeMillis());
			hintWord = words.get(random.nextInt(words.size()));
		}

		if (hintWord == null) {
			return;
		}

		boolean selected = false;
		// Reveals only the first cell not yet in STATE_HINT, in the word's cell order, and stops.
		for (FillWordGameCell cell : hintWord.getCells()) {
			if (cell.getState() != FillWordGameCell.STATE_HINT) {
				selectCell(cell, pendingCells);
				cell.setState(FillWordGameCell.STATE_HINT);
				selected = true;
				break;
			}
		}

		int hintedCount = 0;
		for (FillWordGameCell cell : hintWord.getCells()) {
			if (cell.getState() == FillWordGameCell.STATE_HINT) {
				hintedCount++;
			}
		}

		if (hintedCount == hintWord.getCells().size()) {
			for (FillWordGameCell cell : hintWord.getCells()) {
				cell.setState(FillWordGameCell.STATE_FILLED);
				foundCells.add(cell);
			}
			// Borrows selectedCells so storeSelectionPath draws through the revealed cells in
			// reveal order, then both lists are cleared.
			selectedCells.addAll(pendingCells);

			storeSelectionPath();

			selectedCells.clear();
			pendingCells.clear();

			words.remove(hintWord);

			SoundManager.play(SoundManager.SoundEffect.CORRECT_WORD);
			markWordFound(hintWord);
			hintWord = null;
			showHintPath();
		}

		// Happens when the chosen word had no unrevealed cell on entry; the word was just
		// completed above, so the recursion picks a new word and reveals one of its cells, or
		// returns once no word is left.
		if (!selected) {
			autoSolveWord();
		}
		// Ends the level if this hint found the last word.
		animateFoundWords();

		resetLayer();
	}

	@SuppressLint("StaticFieldLeak")
	private void loadLevel(boolean restart) {
		isLoading = true;
		new AsyncTask<Void, Void, FillWordsGenerator>() {

			@Override
			protected FillWordsGenerator doInBackground(Void... params) {
				return new FillWordsGenerator(level, restart);
			}

			@Override
			protected void onPostExecute(FillWordsGenerator generator) {
				if (restart) {
					layoutGrid(getWidth(),
							getHeight(),
							generator.getColumns(),
							generator.getRows());
					// New cells mean new tile positions, so the cached grid must be drawn again.
					gridCache = null;
				}

				selectedCells.clear();
				pendingCells.clear();
				pathColors.clear();
				foundCells.clear();
				hintWord = null;
				FillWordGameCell[][] generatedGrid = generator.getGrid();
				// Copies values into the existing cells instead of using the generated ones, so
				// rectangles and cellPaints keys stay valid.
				for (int i = 0; i < rows; i++) {
					for (int j = 0; j < columns; j++) {
						cells[i][j].setState(generatedGrid[i][j].getState());
						cells[i][j].setLetter(generatedGrid[i][j].getLetter());
					}
				}

				List<FillWord> placedWords = generator.getPlacedWords();
				words.clear();
				for (FillWord word : placedWords) {
					List<FillWordGameCell> newCells = new ArrayList<>();
					// Maps each generated cell to this view's cell with the same grid indices, so
					// state changes on a word are the cells that get drawn and hit.
					for (FillWordGameCell currentCell : word.getCells()) {
						newCells.add(cells[currentCell.getGridX()][currentCell.getGridY()]);
					}
					FillWord newWord = new FillWord(word.getWord(), newCells);
					words.add(newWord);
				}
				allWords = new ArrayList<>(words);
				Iterator<FillWord> wordsIterator = words.iterator();
				while (wordsIterator.hasNext()) {
					FillWord word = wordsIterator.next();
					// Words found before a reload are restored as a single segment from the first
					// to the last cell centre, with the next colour in turn, and are not offered
					// again.
					if (foundWords.contains(word.getWord())) {
						Path path = new Path();
						FillWordGameCell firstCell = word.getCells().get(0);
						path.moveTo(firstCell.getRect().centerX(), firstCell.getRect().centerY());
						FillWordGameCell lastCell = word.getCells().get(word.getCells().size() - 1);
						path.lineTo(lastCell.getRect().centerX(), lastCell.getRect().centerY());
						pathColors.put(path, wordColors[colorIndex]);
						colorIndex++;
						if (colorIndex >= wordColors.length) {
							colorIndex = 0;
						}
						foundCells.addAll(word.getCells());
						wordsIterator.remove();
					}
				}
				resetLayer();
				isLoading = false;
				showHintPath();
			}
		}.execute();

	}

	private void init() {
		initPaints();
	}

	/**
	 * Also decodes every tile bitmap once; gridBackground and blockedBitmap are decoded again by
	 * onDraw after a detach recycles them.
	 */
	private void initPaints() {
		gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		gridPaint.setColor(Color.BLACK);
		gridPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.stroke));
		gridPaint.setStyle(Paint.Style.FILL);

		tilePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		tilePaint.setStyle(Paint.Style.FILL);

		letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		letterPaint.setColor(Color.parseColor("#FFFFFF"));
		letterPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		letterPaint.setTextAlign(Paint.Align.CENTER);
		Typeface font = ResourcesCompat.getFont(getContext(), R.font.calibrib);
		letterPaint.setTypeface(font);

		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(Color.BLUE);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		linePaint.setStrokeJoin(Paint.Join.ROUND);

		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setColor(translucentWhite);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.stroke));

		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setColor(translucentWhite);
		fillPaint.setStyle(Paint.Style.FILL);

		blockedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blocked_rect);
		gridBackground = BitmapFactory.decodeResource(getResources(), R.drawable.game_square_area);

		foundCells = new ArrayList<>();
		cornerTopLeft = BitmapFactory.decodeResource(getResources(), R.drawable.search_words_left_top_corner);
		cornerBottomLeft = BitmapFactory.decodeResource(getResources(), R.drawable.search_words_left_bottom_corner);
		cornerTopRight = BitmapFactory.decodeResource(getResources(), R.drawable.search_words_right_top_corner);
		cornerBottomRight = BitmapFactory.decodeResource(getResources(), R.drawable.search_words_right_bottom_corner);
		centerTile = BitmapFactory.decodeResource(getResources(), R.drawable.search_words_center_tile);
		highlightFilter = new LightingColorFilter(highlightColor, 0);
	}

	/**
	 * Example: boardSize 1026 and an 8 by 8 grid give cellSize 128, line width and text size 76.8,
	 * and a left edge of (1080 - 1024) / 2 = 28 on a 1080 px wide view.
	 */
	private void layoutGrid(int desiredWidth, int desiredHeight, int rowsCount, int columnsCount) {
		rows = rowsCount;
		columns = columnsCount;
		int divider = rows >= columns ? rows : columns;
		cellSize = boardSize / divider;

		linePaint.setStrokeWidth(cellSize * 0.6f);
		letterPaint.setTextSize(cellSize * 0.6f);

		boardRect = new RectF((desiredWidth - cellSize * rows) / 2f, (desiredHeight - cellSize * columns) / 2f,
				(desiredWidth - cellSize * rows) / 2f + cellSize * rows,
				(desiredHeight - cellSize * columns) / 2f + cellSize * columns);

		cells = new FillWordGameCell[rows][columns];
		cellRects = new FillWordGameCell[rows][columns];
		for (int row = 0; row < rows; row++) {
			for (int column = 0; column < columns; column++) {
				// The first index, stored as gridX, moves a cell right and the second, gridY,
				// moves it down.
				cells[row][column] = new FillWordGameCell(row, column, new RectF(boardRect.left + row * cellSize, boardRect.top + column * cellSize,
						boardRect.left + row * cellSize + cellSize, boardRect.top + column * cellSize + cellSize));

				cellRects[row][column] = new FillWordGameCell(row, column, new RectF(boardRect.left + row * cellSize, boardRect.top + column * cellSize,
						boardRect.left + row * cellSize + cellSize, boardRect.top + column * cellSize + cellSize));
				// With cellSize 128 each hit rectangle shrinks by 12.8 px per side, leaving a
				// 102.4 px square.
				cellRects[row][column].getRect().inset(cellSize * 0.1f, cellSize * 0.1f);
			}
		}

		// Enlarges the board by 0.5% of boardSize on each side and 0.8% above and below, then
		// shifts it down 0.05%, so the background frame reaches past the tiles.
		boardRect.inset(-boardSize * 0.005f, -boardSize * 0.008f);
		boardRect.offset(0f, boardSize * 0.0005f);

		// Create a text paint for each cell, used by the letter animations
		if (desiredWidth > 0 && desiredHeight > 0) {
			for (int i = 0; i < rows; i++) {
				for (int j = 0; j < columns; j++) {
					Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
					textPaint.setColor(Color.parseColor("#FFFFFF"));
					textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
					textPaint.setTextAlign(Paint.Align.CENTER);
					Typeface font = ResourcesCompat.getFont(getContext(), R.font.calibrib);
					textPaint.setTypeface(font);
					textPaint.setTextSize(letterPaint.getTextSize());

					cellPaints.put(cells[i][j], textPaint);
				}
			}
		}
	}

	/**
	 * Corner cells get their own corner tile; every other cell, including edges, uses the centre
	 * tile.
	 */
	private void drawCell(Canvas canvas, FillWordGameCell cell) {
		Bitmap backgroundBitmap = centerTile;

		if (cell.getGridX() == 0 && cell.getGridY() == 0) {
			backgroundBitmap = cornerTopLeft;
		} else if (cell.getGridX() == rows - 1 && cell.getGridY() == 0) {
			backgroundBitmap = cornerTopRight;
		} else if (cell.getGridX() == 0 && cell.getGridY() == columns - 1) {
			backgroundBitmap = cornerBottomLeft;
		} else if (cell.getGridX() == rows - 1 && cell.getGridY() == columns - 1) {
			backgroundBitmap = cornerBottomRight;
		}

		canvas.drawBitmap(backgroundBitmap, null, cell.getRect(), tilePaint);

	}

	/**
	 * Records the text in foundWords, which loadLevel and animateFoundWords both read; the
	 * listener gets the enlarged board bounds.
	 */
	private void markWordFound(FillWord word) {
		if (wordListener != null) {
			wordListener.onWordFound(word.getWord(), boardRect);
		}
		foundWords.add(word.getWord());
	}

	/**
	 * Shared by player selection and auto-solve; the list argument decides which of the two
	 * sequences the cell joins.
	 */
	private void selectCell(FillWordGameCell cell, LinkedList<FillWordGameCell> list) {
		SoundManager.play(SoundManager.SoundEffect.WORD_SELECT);
		list.add(cell);

		Paint paint = cellPaints.get(cell);
		if (paint != null) {
			// Scales this cell's letter from the base size up by half and back over 300 ms, and
			// the end listener restores the exact base size.
			ValueAnimator scaleAnim = ValueAnimator.ofFloat(letterPaint.getTextSize(), letterPaint.getTextSize() * 1.5f, letterPaint.getTextSize());
			scaleAnim.setDuration(300);
			scaleAnim.setInterpolator(new AccelerateDecelerateInterpolator());
			scaleAnim.addUpdateListener((animation) -> paint.setTextSize((Float) animation.getAnimatedValue()));
			scaleAnim.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					paint.setTextSize(letterPaint.getTextSize());
				}

				@Override
				public void onAnimationStart(Animator animation) {
					super.onAnimationStart(animation);
					// Turns on per-cell letter drawing; it is cleared later by submitSelection's
					// delayed task or by the end of the level.
					isBlinking = true;
				}
			});
			scaleAnim.start();
		}
	}

	/**
	 * Allows only straight lines: the direction is fixed by the first two cells, and each new cell
	 * must be the next step from the last cell in that direction.
	 */
	private boolean canExtendSelection(FillWordGameCell target) {
		boolean canExtend = false;
		// This first gate only needs a one-step difference on one axis; the direction checks below
		// reject targets that are far off on the other axis.
		if (Math.abs(selectedCells.getLast().getGridX() - target.getGridX()) == 1 ||
				Math.abs(selectedCells.getLast().getGridY() - target.getGridY()) == 1) {
			canExtend = true;
		}
		if (!canExtend) {
			return false;
		}

		boolean horizontal = false;
		boolean vertical = false;
		boolean diagonal = false;
		FillWordGameCell firstCell = selectedCells.getFirst();
		// With one cell selected, the target itself decides the direction, so any of the eight
		// neighbours can start a line.
		FillWordGameCell secondCell = selectedCells.size() == 1 ? target : selectedCells.get(1);

		if (firstCell.getGridY() == secondCell.getGridY()) {
			horizontal = true; // horizontal direction
		}
		else if (firstCell.getGridX() == secondCell.getGridX()) {
			vertical = true; // vertical direction
		}
		else if (Math.abs(firstCell.getGridX() - secondCell.getGridX()) == 1 &&
				Math.abs(firstCell.getGridY() - secondCell.getGridY()) == 1) {
			diagonal = true;
		}

		if (horizontal) {
			// Target must stay in the row of the first cell
			if (target.getGridY() == firstCell.getGridY()) {
				return true;
			}
		} else if (vertical) {
			// Target must stay in the column of the first cell
			if (target.getGridX() == firstCell.getGridX()) {
				return true;
			}
		} else if (diagonal) {
			// A second diagonal cell is always accepted, since it defines the diagonal.
			if (selectedCells.size() == 1) {
				return true;
			}

			// Example: first (2,2) and second (3,3) step by (+1,+1), so with the last cell at
			// (3,3) only (4,4) is accepted.
			if (firstCell.getGridX() == secondCell.getGridX() - 1 &&
					firstCell.getGridY() == secondCell.getGridY() - 1) {
				return selectedCells.getLast().getGridX() == target.getGridX() - 1 &&
						selectedCells.getLast().getGridY() == target.getGridY() - 1;
			} else if (firstCell.getGridX() == secondCell.getGridX() + 1 &&
					firstCell.getGridY() == secondCell.getGridY() + 1) {
				return selectedCells.getLast().getGridX() == target.getGridX() + 1 &&
						selectedCells.getLast().getGridY() == target.getGridY() + 1;
			} else if (firstCell.getGridX() == secondCell.getGridX() + 1 &&
					firstCell.getGridY() == secondCell.getGridY() - 1) {
				return selectedCells.getLast().getGridX() == target.getGridX() + 1 &&
						selectedCells.getLast().getGridY() == target.getGridY() - 1;
			} else if (firstCell.getGridX() == secondCell.getGridX() - 1 &&
					firstCell.getGridY() == secondCell.getGridY() + 1) {
				return selectedCells.getLast().getGridX() == target.getGridX() - 1 &&
						selectedCells.getLast().getGridY() == target.getGridY() + 1;
			}
		}
		return false;
	}

	/**
	 * Builds a polyline through the selection's cell centres and stores it with the current
	 * colour; the first cell is found by index, which works because the selection holds no
	 * duplicates.
	 */
	private void storeSelectionPath() {
		Path path = new Path();
		for (FillWordGameCell cell : selectedCells) {
			if (selectedCells.indexOf(cell) == 0) {
				path.moveTo(cell.getRect().centerX(), cell.getRect().centerY());
			} else {
				path.lineTo(cell.getRect().centerX(), cell.getRect().centerY());
			}
		}
		pathColors.put(path, wordColors[colorIndex]);

		colorIndex++;
		if (colorIndex >= wordColors.length) {
			colorIndex = 0;
		}
	}

	/**
	 * Runs only once no word is left and a GameListener is set; with no listener a finished level
	 * triggers nothing here.
	 */
	private void animateFoundWords() {
		if (words.isEmpty()) {
			if (listener != null) {
				listener.hideTutorial();

				// Found words pulse in turn: with three found words the starts are 500, 900 and
				// 1300 ms, animDelay ends at 1700, and onLevelComplete fires at 1800 ms.
				long animDelay = 500;
				for (FillWord word : allWords) {
					if (foundWords.contains(word.getWord())) {
						for (FillWordGameCell currentCell : word.getCells()) {
							Paint paint = cellPaints.get(currentCell);
							if (paint != null) {
								paint.setTextSize(letterPaint.getTextSize());
								ValueAnimator scaleAnim = ValueAnimator.ofFloat(letterPaint.getTextSize(), letterPaint.getTextSize() * 1.5f, letterPaint.getTextSize());
								scaleAnim.setDuration(500);
								scaleAnim.setInterpolator(new AccelerateDecelerateInterpolator());
								scaleAnim.setStartDelay(animDelay);
								scaleAnim.addUpdateListener((animation) -> paint.setTextSize((Float) animation.getAnimatedValue()));
								scaleAnim.start();
							}
						}
						animDelay += 400;
					}
				}

				// Touch stays off after completion until setLevel enables it again.
				isBlinking = true;
				touchEnabled = false;
				postDelayed(() -> {
					isBlinking = false;
					if (listener != null) {
						listener.onLevelComplete();
					}
				}, animDelay + 100);
			}
		}
	}

	private void enableSoftwareLayer() {
		if (getLayerType() != View.LAYER_TYPE_SOFTWARE) {
			setLayerType(LAYER_TYPE_SOFTWARE, null);
			invalidate();
		}
	}

	/**
	 * Switches to LAYER_TYPE_NONE and always invalidates the view, even when the layer type is
	 * already set.
	 */
	private void resetLayer() {
		if (getLayerType() != View.LAYER_TYPE_NONE) {
			setLayerType(LAYER_TYPE_NONE, null);
		}
		invalidate();
	}

	/**
	 * Does nothing unless hints are on; it shares hintWord with autoSolveWord so the hand traces
	 * the word being revealed.
	 */
	private void showHintPath() {
		if (!hintEnabled) {
			return;
		}

		if (words.size() > 0 && hintWord == null) {
			Random random = new Random(System.currentTimeMillis());
			hintWord = words.get(random.nextInt(words.size()));
		}

		if (hintWord == null) {
			return;
		}

		Path path = new Path();
		for (FillWordGameCell cell : hintWord.getCells()) {
			if (hintWord.getCells().indexOf(cell) == 0) {
				path.moveTo(cell.getRect().centerX(), cell.getRect().centerY());
			} else {
				path.lineTo(cell.getRect().centerX(), cell.getRect().centerY());
			}
		}
		if (listener != null) {
			listener.showTutorialHand(path);
		}
	}

	/**
	 * Rebuilds the live path from scratch, because cells can be removed from the end as well as
	 * added.
	 */
	private void updateSelectionPath() {
		selectionPath.reset();
		for (FillWordGameCell cell : selectedCells) {
			if (selectedCells.indexOf(cell) == 0) {
				selectionPath.moveTo(cell.getRect().centerX(), cell.getRect().centerY());
			} else {
				selectionPath.lineTo(cell.getRect().centerX(), cell.getRect().centerY());
			}
		}
	}

	/**
	 * Joins the selected letters in drag order and compares the result only with words not yet
	 * found.
	 */
	private void submitSelection() {
		StringBuilder builder = new StringBuilder();
		for (FillWordGameCell cell : selectedCells) {
			builder.append(cell.getLetter());
		}
		String selectedWord = builder.toString();
		FillWord wordObject = null;
		boolean found = false;
		for (FillWord word : words) {
			if (word.getWord().equals(selectedWord)) {
				found = true;
				wordObject = word;
				break;
			}
		}

		if (!found) {
			boolean inBasicWords = false;
			for (String word : level.getWords()) {
				if (word.equals(selectedWord)) {
					inBasicWords = true;
					break;
				}
			}
			// A word from the level's list, such as one already found, only plays the wrong sound;
			// any other word the dictionary accepts is reported to WordListener instead.
			boolean wordExist = !inBasicWords && WordDictionary.checkWord(selectedWord) == 1;
			if (wordExist) {
				wordListener.onWrongWord(selectedWord, boardRect);
			} else {
				SoundManager.play(SoundManager.SoundEffect.WRONG_WORD);
			}
		} else {
			// Must run before selectedCells is cleared below, since the stored path is built from
			// it.
			storeSelectionPath();

			SoundManager.play(SoundManager.SoundEffect.CORRECT_WORD);
			for (FillWordGameCell currentCell : selectedCells) {
				currentCell.setState(FillWordGameCell.STATE_FILLED);
				foundCells.add(currentCell);
			}

			// Tracing the current hint word by hand drops the hint so that a new word is picked.
			if (hintWord != null && wordObject.getWord().equals(hintWord.getWord())) {
				hintWord = null;
				pendingCells.clear();
			}

			markWordFound(wordObject);
			words.remove(wordObject);
			animateFoundWords();
		}

		post(() -> showHintPath());
		// The delay uses the selection size before the clear below, for example 5 cells give 1500
		// ms.
		postDelayed(() -> isBlinking = false, WORD_SELECT_SOUND_DELAY * selectedCells.size());

		selectedCells.clear();
		selectionPath.reset();
	}

	/**
	 * Scans every inset rectangle, returning null before the first layout or when the point lies
	 * in a margin.
	 */
	private FillWordGameCell findCellAt(float x, float y) {
		if (cells == null) {
			return null;
		}

		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < columns; j++) {
				if (cellRects[i][j].getRect().contains(x, y)) {
					return cells[i][j];
				}
			}
		}
		return null;
	}

	/**
	 * Receives found words and dictionary words that are not targets of the level, both with the
	 * board bounds.
	 */
	public interface WordListener {
		void onWordFound(String word, RectF boardRect);

		void onWrongWord(String word, RectF boardRect);
	}

}
