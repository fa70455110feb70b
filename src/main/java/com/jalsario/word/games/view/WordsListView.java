/*
 * Lays out a shuffled list of uppercase words as centred rows of square letter cells. Each word is
 * drawn either as a row of empty letter boxes or, once found, as a box with its text. setWords
 * fills the tiles and enables drawing. onDraw computes the layout whenever the view size differs
 * from the cached one, writes each tile's bounds, then paints every tile. markFound records a word
 * and a flash start time; the short pulse after it animates only while a caller keeps calling
 * invalidateIfFlashing. createLetterSlots reads the laid-out bounds and font metrics, so it gives
 * useful positions only after a layout pass.
 */
package com.jalsario.word.games.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.jalsario.word.games.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WordsListView extends View {

    private Paint textPaint;
    private RectF tempRect;
    private Paint.FontMetrics fontMetrics;
    private int viewWidth;
    private int viewHeight;
    private List<WordTile> words;
    /**
     * Null until setWords is called, and onDraw draws nothing while it is null.
     */
    private List<List<WordTile>> rows;
    private Bitmap letterBox;
    /**
     * Holds the uppercase forms of found words and is compared with tile text, which setWords also
     * uppercases.
     */
    private Set<String> foundWords = new HashSet<>();
    /**
     * Flash start time for each tile; onDraw removes an entry once more than 200 ms have passed.
     */
    private Map<WordTile, Long> flashTimes = new HashMap<>();
    private int highlightColor = Color.parseColor("#D34941");
    private int lightTextColor = Color.parseColor("#FDF4E8");
    private int tileColor = Color.parseColor("#028783");
    private NinePatchDrawable[] boxDrawables;

    public WordsListView(Context context) {
        super(context);
        initView();
    }

    public WordsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WordsListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        boxDrawables = new NinePatchDrawable[]{
                (NinePatchDrawable) getResources().getDrawable(R.drawable.pink_world_box)
        };
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.calibrib));
        fontMetrics = textPaint.getFontMetrics();

        words = new ArrayList<>();
        letterBox = BitmapFactory.decodeResource(getResources(), R.drawable.letter_box);
        tempRect = new RectF();
    }

    public void invalidateIfFlashing() {
        if (!flashTimes.isEmpty()) {
            // onDraw does not schedule more frames, so this must be called repeatedly for a flash
            // to animate. It stops once onDraw has removed every flash entry.
            invalidate();
        }
    }

    public void markFound(String word) {
        foundWords.add(word.toUpperCase());
        for (WordTile tile : words) {
            // Only the first tile whose text equals word exactly gets a flash time. The found set
            // always receives the uppercase form.
            if (word.equals(tile.getText())) {
                flashTimes.put(tile, System.currentTimeMillis());
                break;
            }
        }
    }

    public List<AnimateWordView.PlacedText> createLetterSlots(String word) {
        if (TextUtils.isEmpty(word)) {
            return null;
        }

        for (WordTile tile : words) {
            if (word.equals(tile.getText())) {
                List<AnimateWordView.PlacedText> result = new ArrayList<>();
                float tileSize = tile.getBounds().height();
                float fontCenter = Math.abs((fontMetrics.ascent + fontMetrics.descent) / 2f);

                for (int i = 0; i < tile.getText().length(); i++) {
                    // Each letter is centred in its cell at left + (i + 0.5) * cell, since a
                    // tile's height is one cell. The baseline is shifted so the text is centred
                    // vertically. With left 10 and a cell of 40, the second letter's x is 70.
                    result.add(new AnimateWordView.PlacedText("" + tile.getText().charAt(i), tileSize,
                            tile.getBounds().left + (i + 0.5f) * tileSize,
                            tile.getBounds().centerY() + fontCenter));
                }

                return result;
            }
        }

        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (getWidth() <= 0 || getHeight() <= 0 || rows == null) {
            return;
        }

        if (viewWidth != getWidth() || viewHeight != getHeight()) {
            viewWidth = getWidth();
            viewHeight = getHeight();

            float maxHeight = getResources().getDimension(R.dimen.word_list_view_height);
            float blockSize;
            float letterWidth = letterBox.getWidth();
            // A 1000-pixel view with a 100-pixel letter box gives ceil(9) = 9 columns.
            int maxColumnCount = (int) Math.ceil(viewWidth / letterWidth * 0.9f);
            //try to find fit for all
            while (true) {
                rows.clear();
                List<WordTile> currentRow = new ArrayList<>();
                int currentWidths = 0;
                for (int i = 0; i < words.size(); i++) {
                    WordTile wordTile = words.get(i);
                    // A word fits when the cells used so far, plus one gap cell, plus its letters
                    // stay within the column count.
                    if (currentWidths + 1 + wordTile.getText().length() <= maxColumnCount) {
                        currentRow.add(wordTile);
                        currentWidths += wordTile.getText().length() + 1;
                    } else {
                        // If the very first word overflows, there is no row to close yet.
                        if (!currentRow.isEmpty()) {
                            rows.add(currentRow);
                        }
                        currentRow = new ArrayList<>();
                        currentRow.add(wordTile);
                        currentWidths = wordTile.getText().length();
                    }
                }

                if (!currentRow.isEmpty()) {
                    rows.add(currentRow);
                }

                blockSize = (float) viewWidth / maxColumnCount;
                // Rows are one cell high, with gaps of 0.3 cell between them. With 9 columns on
                // 1000 pixels, a cell is about 111, so 3 rows need about 3 * 111 + 2 * 33 = 400
                // pixels.
                float totalHeight = rows.size() * blockSize + (rows.size() - 1) * blockSize * 0.3f;
                if (totalHeight < maxHeight) {
                    break;
                }

                // More columns mean smaller cells and fewer rows, so the height keeps shrinking.
                // The loop ends as long as maxHeight is above 0.
                maxColumnCount++;
            }

            textPaint.setTextSize(0.9f * blockSize);
            textPaint.getFontMetrics(fontMetrics);
            float totalHeight = rows.size() * blockSize + (rows.size() - 1) * blockSize * 0.3f;
            float top = viewHeight / 2f - totalHeight / 2f;
            for (int i = 0; i < rows.size(); i++) {
                List<WordTile> row = rows.get(i);
                // The row's width in cells is all its letters plus one gap between each pair of
                // words; rowLeft centres it.
                int currentWidth = row.size() - 1;
                for (WordTile wordTile : row) {
                    currentWidth += wordTile.getText().length();
                }

                float rowLeft = viewWidth / 2f - currentWidth * blockSize / 2f;
                for (WordTile wordTile : row) {
                    float tileSize = wordTile.getText().length() * blockSize;
                    RectF wordRect = wordTile.getBounds();
                    float rowOffset = i * blockSize;
                    float rowGap = rowOffset * 0.3f;
                    // Row i starts i cells plus i * 0.3 cells below top and is exactly one cell
                    // high.
                    wordRect.set(rowLeft, top + rowOffset + rowGap,
                            tileSize + rowLeft, (i + 1) * blockSize + top + rowGap);
                    rowLeft += (wordTile.getText().length() + 1) * blockSize;
                }
            }
        }

        float fontCenter = Math.abs((fontMetrics.ascent + fontMetrics.descent) / 2f);
        for (WordTile word : words) {
            if (foundWords.contains(word.getText())) {
                if (flashTimes.containsKey(word)) {
                    long elapsed = System.currentTimeMillis() - flashTimes.get(word);
                    if (elapsed > 200) {
                        flashTimes.remove(word);
                    } else {
                        // The scale rises to its peak at half the flash and falls back. At 50 ms
                        // the fraction is 0.25; at 150 ms it is 0.75, mirrored to 0.25. Both are
                        // halved to 0.125, so the tile is drawn 12.5% larger. The peak is 25% at
                        // 100 ms.
                        float fraction = elapsed / 200f;
                        if (fraction > 0.5f) {
                            fraction = 1f - fraction;
                        }
                        fraction = 0.5f * fraction;

                        float textSize = textPaint.getTextSize();
                        textPaint.setColor(highlightColor);
                        canvas.save();
                        // The canvas scales the box about the tile centre. The text is scaled
                        // through its size instead, after the canvas is restored.
                        canvas.scale(1 + fraction, 1 + fraction, word.getBounds().centerX(), word.getBounds().centerY());
                        // The box reaches 20% of a cell below the tile. The drawable is picked by
                        // the word's position, cycling through the array.
                        boxDrawables[words.indexOf(word) % boxDrawables.length].setBounds((int) word.getBounds().left, (int) word.getBounds().top, (int) word.getBounds().right, (int) (word.getBounds().bottom + word.getBounds().height() * 0.2f));
                        boxDrawables[words.indexOf(word) % boxDrawables.length].draw(canvas);
                        canvas.restore();
                        textPaint.setColor(lightTextColor);
                        textPaint.setTextSize((1 + fraction) * textSize);
                        canvas.drawText(word.getText(), word.getBounds().centerX(), word.getBounds().centerY() - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
                        textPaint.setTextSize(textSize);
                        continue;
                    }
                }

                textPaint.setColor(highlightColor);
                boxDrawables[words.indexOf(word) % boxDrawables.length].setBounds((int) word.getBounds().left, (int) word.getBounds().top, (int) word.getBounds().right, (int) (word.getBounds().bottom + word.getBounds().height() * 0.2f));
                boxDrawables[words.indexOf(word) % boxDrawables.length].draw(canvas);
                textPaint.setColor(lightTextColor);
                canvas.drawText(word.getText(), word.getBounds().centerX(), word.getBounds().centerY() - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
            } else {
                textPaint.setColor(tileColor);
                float tileSize = word.getBounds().height();
                for (int i = 0; i < word.getText().length(); i++) {
                    // Each letter box is widened by 10% of a cell on each side and extended 20%
                    // below, so neighbouring boxes overlap.
                    tempRect.set(word.getBounds().left + i * tileSize - 0.1f * tileSize, word.getBounds().top, word.getBounds().left + (i + 1) * tileSize + 0.1f * tileSize, word.getBounds().bottom + tileSize * 0.2f);
                    canvas.drawBitmap(letterBox, null, tempRect, textPaint);
                }
            }
        }
    }

    public void setWords(List<String> words) {
        for (String word : words) {
            // Tiles are added to any already present and then shuffled, so the display order
            // differs from the input order.
            this.words.add(new WordTile(word.toUpperCase()));
        }

        Collections.shuffle(this.words);
        // A non-null rows enables drawing. The layout runs on the next draw whose size differs
        // from the cached one, which includes the first draw.
        this.rows = new ArrayList<>();
    }
}
