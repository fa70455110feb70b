/*
 * Lays a list of words into a rectangular grid of Cell objects, each word as a vertical run or as
 * a horizontal run that pushes letters aside. The letters are then packed to the right and the
 * rows upward. generate lets the grid grow from a size derived from word lengths until a fill
 * succeeds, then trims empty rows and columns; generateSized fills the given size and keeps it.
 * Each pass shuffles the words and marks some for random vertical placement, the rest for
 * insertion at a row's end or overlap. On any failure the pass empties every cell and reports
 * false.
 */
package com.jalsario.word.games.util;

import android.graphics.Point;
import android.util.Pair;

import com.jalsario.word.games.model.word_stacks.Cell;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class WordStackGenerator {
    /**
     * The reversed copy made by generate, shuffled in place by every pass. After construction it
     * is in the order the successful pass placed the words, and that order is what the caller gets
     * back.
     */
    private final List<String> words;
    /**
     * The outer list holds the rows and each inner list that row's cells by column index; a cell
     * whose letter is null is empty.
     */
    private final List<List<Cell>> grid;

    private int rows, columns;
    private Random random;
    /**
     * Set only by the fixed-size constructor. It lets canFitAt accept the first row of an empty
     * grid and lets tryFillGrid fall back to the other placement kinds.
     */
    private boolean fixedSize;

    private WordStackGenerator(List<String> words) {
        random = new Random();
        this.words = words;
        Collections.shuffle(words, random);
        grid = new ArrayList<>();
        initSize();

        boolean result;
        // Each size gets ten passes. A failed pass empties its own cells, so the passes can share
        // one grid; after ten failures both sides grow by one and the grid is rebuilt.
        do {
            grid.clear();
            result = false;
            for (int i = 0; i < rows; i++) {
                List<Cell> row = new ArrayList<>();
                for (int j = 0; j < columns; j++) {
                    row.add(new Cell());
                }
                grid.add(row);
            }

            for (int i = 0; !result && i < 10; i++) {
                result = tryFillGrid();
            }

            if (!result) {
                rows++;
                columns++;
            }
        } while (!result);

        // Order matters: settling right packs each row's letters against its last cell, so an
        // empty last cell then means an empty row, which is what settleCellsUp tests. Trimming
        // then drops the rows and columns left empty.
        settleCellsRight();
        settleCellsUp();
        trimEmptyRowsAndColumns();
    }

    /**
     * Fixed-size variant: retries filling without ever growing the grid, so it keeps looping for
     * as long as the words cannot fit. The size is that of a trimmed board, which can be shorter
     * than a word on one side, so here a word may start an empty grid at its first row and tries
     * the other placements when the chosen one fails.
     */
    private WordStackGenerator(List<String> words, int rows, int columns) {
        random = new Random();
        this.words = words;
        this.rows = rows;
        this.columns = columns;
        fixedSize = true;

        grid = new ArrayList<>();
        boolean result = false;
        for (int i = 0; i < rows; i++) {
            List<Cell> row = new ArrayList<>();
            for (int j = 0; j < columns; j++) {
                row.add(new Cell());
            }
            grid.add(row);
        }

        while (!result) {
            result = tryFillGrid();
        }

        // Settled but not trimmed, so the grid keeps the requested size.
        settleCellsRight();
        settleCellsUp();
    }

    private int countEmptyInRow(int row) {
        int result = 0;
        for (int i = 0; i < columns; i++) {
            if (grid.get(row).get(i).getLetter() == null) {
                result++;
            }
        }
        return result;
    }

    public static Pair<List<String>, List<List<Cell>>> generate(List<String> words) {
        // Works on a reversed copy and leaves the caller's list unchanged; the copy is what the
        // constructor shuffles and what is returned.
        List<String> reversed = new ArrayList<>();
        for (int i = words.size() - 1; i >= 0; i--) {
            reversed.add(words.get(i));
        }

        WordStackGenerator wordStackGenerator = new WordStackGenerator(reversed);

        return Pair.create(reversed, wordStackGenerator.grid);
    }

    public static Pair<List<String>, List<List<Cell>>> generateSized(List<String> words, int rows, int columns) {
        List<String> reversed = new ArrayList<>();
        for (int i = words.size() - 1; i >= 0; i--) {
            reversed.add(words.get(i));
        }

        WordStackGenerator wordStackGenerator = new WordStackGenerator(reversed, rows, columns);

        return Pair.create(reversed, wordStackGenerator.grid);
    }

    /**
     * The side of the square start grid is the longest word's length (at least 1), raised until
     * its square exceeds the total letter count. For CAT, HORSE and DOG that is 5, since 25 > 11.
     * For three 2-letter words, 2*2 = 4 is not above 6, so the side becomes 3.
     */
    private void initSize() {
        int maxWordLength = 1;
        int sumLength = 0;
        for (String word : words) {
            if (word.length() > maxWordLength) {
                maxWordLength = word.length();
            }
            sumLength += word.length();
        }

        while (maxWordLength * maxWordLength <= sumLength) {
            maxWordLength++;
        }

        rows = maxWordLength;
        columns = maxWordLength;
    }

    /**
     * Writes the word down column y from row x, one letter per row, with the first or (with
     * reverse) the last letter on top. Each of those rows first runs removeCellAt, which moves its
     * cells up to y one place toward index 0 and empties cell y for the letter.
     */
    private void placeWordAt(String word, int x, int y) {
        boolean reverse = random.nextBoolean();
        for (int i = x; i < word.length() + x; i++) {
            if (grid.get(i).get(y) != null) {
                removeCellAt(i, y);
            }
            grid.get(i).get(y).setWordLetter(word, reverse ? word.length() - 1 - (i - x) : i - x);
        }
    }

    /**
     * A row accepts a word at its right end only if it holds no more letters than the word has and
     * the word is not longer than the row. The row's last cell must already be filled (in a
     * fixed-size grid the first row may also be empty), and the grid's bottom-right cell must
     * still be empty so the shift down has room.
     */
    private boolean canFitAt(int length, int row) {
        if (columns - countEmptyInRow(row) > length || length > columns) {
            return false;
        }

        if (grid.get(rows - 1).get(columns - 1).getLetter() != null) {
            return false;
        }
        // && binds tighter than ||, so the fixed-size first-row case passes on its own, and any
        // other row needs its last cell filled.
        return fixedSize && row == 0 || grid.get(row).get(columns - 1).getLetter() != null;
    }

    /**
     * Tests a vertical span of length rows, starting at row, in one column. Each row needs a free
     * cell for removeCellAt to open. Away from the last column, every row's cell at column + 1
     * must hold a letter, and at least one row must already have a letter at column itself.
     */
    private boolean canFitSpan(int length, int row, int column) {
        for (int i = row; i < row + length; i++) {
            if (countEmptyInRow(i) < 1) {
                return false;
            }
        }

        if (column == columns - 1) {
            // word always fit at righter end
            return true;
        }

        boolean connectedEnough = false;
        for (int i = row; i < row + length; i++) {
            if (grid.get(i).get(column + 1).getLetter() == null) {
                return false;
            }
            if (grid.get(i).get(column).getLetter() != null) {
                connectedEnough = true;
            }
        }
        return connectedEnough;
    }

    private boolean tryPlaceWordRandom(String word) {
        // For each start row, walks from the last column toward index 0, keeping each column
        // canFitSpan accepts. It stops at the first refused column or just after the first empty
        // cell. On an empty grid only the last column qualifies, because canFitSpan accepts it
        // outright while rows have free cells.
        List<Point> positions = new ArrayList<>();
        for (int i = 0; i <= rows - word.length(); i++) {
            for (int j = columns - 1; j >= 0; j--) {
                Cell cell = grid.get(i).get(j);
                if (!canFitSpan(word.length(), i, j)) {
                    break;
                }
                positions.add(new Point(i, j));
                if (cell.getLetter() == null) {
                    break;
                }
            }
        }

        if (positions.isEmpty()) {
            return false;
        }
        Point point = positions.get(random.nextInt(positions.size()));
        placeWordAt(word, point.x, point.y);
        return true;
    }

    /**
     * Moves column y down one row from row x. The bottom row is filled first, so no cell is read
     * after being overwritten, and the bottom cell's old content is lost; row x is then emptied.
     */
    private void shiftCellsDown(int x, int y) {
        for (int i = rows - 1; i > x; i--) {
            grid.get(i).get(y).copyCell(grid.get(i - 1).get(y));
        }
        grid.get(x).get(y).clearWordLetter();
    }

    /**
     * True when the row has at least length empty cells and a letter sits in one of the length
     * cells ending at column and reaching toward index 0, so a horizontal word ending there
     * touches an existing letter.
     */
    private boolean hasLetterBehind(int length, int row, int column) {
        if (countEmptyInRow(row) < length) {
            return false;
        }

        for (int i = 0; i < length; i++) {
            if (grid.get(row).get(column - i).getLetter() != null) {
                return true;
            }
        }
        return false;
    }

    private boolean tryPlaceWordOverlap(String word) {
        // Uses the same walk from the last column as tryPlaceWordRandom, but row by row, for a
        // horizontal run ending at the found column. Nothing qualifies on an empty grid, since
        // hasLetterBehind needs a letter.
        List<Point> positions = new ArrayList<>();
        for (int i = 0; i < rows; i++) {
            for (int j = columns - 1; j >= 0; j--) {
                Cell cell = grid.get(i).get(j);
                if (!hasLetterBehind(word.length(), i, j)) {
                    break;
                }

                positions.add(new Point(i, j));
                if (cell.getLetter() == null) {
                    break;
                }
            }
        }

        if (positions.isEmpty()) {
            return false;
        }
        Point point = positions.get(random.nextInt(positions.size()));
        placeWordOverwriting(word, point.x, point.y);
        return true;
    }

    private void clearAllWordLetters() {
        for (int i = 0; i < grid.size(); i++) {
            for (int j = 0; j < grid.get(i).size(); j++) {
                grid.get(i).get(j).clearWordLetter();
            }
        }
    }

    /**
     * Shifts the row's cells up to y one place left, which drops the content of cell 0. Cell y is
     * then cleared.
     */
    private void removeCellAt(int x, int y) {
        for (int i = 0; i < y; i++) {
            grid.get(x).get(i).copyCell(grid.get(x).get(i + 1));
        }
        grid.get(x).get(y).clearWordLetter();
    }

    private void placeWordOverwriting(String word, int x, int y) {
        // Runs removeCellAt once per letter, so the row's content up to y moves word.length cells
        // toward index 0. The first word.length cells lose their contents, and the word.length
        // cells ending at y are left empty. For y = 4 and a 2-letter word, [A,B,C,D,E] becomes
        // [C,D,E,_,_].
        if (grid.get(x).get(y) != null) {
            for (int i = 0; i < word.length(); i++) {
                removeCellAt(x, y);
            }
        }
        // The first letter, or the last with reverse, goes in cell y, and the rest follow toward
        // index 0.
        boolean reverse = random.nextBoolean();
        for (int i = 0; i < word.length(); i++) {
            grid.get(x).get(y - i).setWordLetter(word, reverse ? word.length() - 1 - i : i);
        }
    }

    /**
     * When the row's cell at column holds a letter, every column is pushed down one from this row,
     * leaving the whole row empty. The word then fills the row's last word.length cells, first
     * letter (or last, with reverse) in the final cell. With 5 columns, DOG lands in cells 4, 3
     * and 2 as D, O, G. The column argument only decides whether to shift.
     */
    private void insertWordShifting(String word, int row, int column) {
        boolean reverse = random.nextBoolean();
        boolean shouldShift = grid.get(row).get(column).getLetter() != null;
        for (int i = 0; i < columns; i++) {
            int y = columns - 1 - i;
            if (shouldShift) {
                shiftCellsDown(row, y);
            }
            if (i < word.length()) {
                grid.get(row).get(y).setWordLetter(word, reverse ? word.length() - 1 - i : i);
            }
        }
    }

    private boolean tryPlaceWordAtBottom(String word) {
        // Picks at random among the rows canFitAt accepts and inserts the word there against the
        // last column. Outside fixed-size mode canFitAt needs a filled last cell, so an empty grid
        // offers no candidate.
        List<Point> positions = new ArrayList<>();
        for (int i = 0; i < rows; i++) {
            if (canFitAt(word.length(), i)) {
                positions.add(new Point(i, columns - 1));
            }
        }

        if (positions.isEmpty()) {
            return false;
        }
        Point point = positions.get(random.nextInt(positions.size()));
        insertWordShifting(word, point.x, point.y);
        return true;
    }

    private boolean tryFillGrid() {
        Collections.shuffle(words, random);
        List<Boolean> placeAtRarePlace = new ArrayList<>();
        // Sets how many words use random vertical placement: 0-1 for one word, 0-2 for two,
        // otherwise size / 2 - 1 plus 0-2 (2 to 4 for six words). The flags are then shuffled, so
        // those words can fall anywhere in the order.
        int countRare = words.size() == 1 ? random.nextInt(2) : (words.size() == 2 ? random.nextInt(3) : words.size() / 2 - 1 + random.nextInt(3));
        for (int i = 0; i < words.size(); i++) {
            placeAtRarePlace.add(i < countRare);
        }

        Collections.shuffle(placeAtRarePlace, random);
        // Only random vertical placement can start an empty grid, since the other two kinds need
        // an existing letter. In the grown grid, a pass whose first word is not flagged therefore
        // fails at once, while fixed-size mode falls back to the other kinds.
        for (int i = 0; i < words.size(); i++) {
            String word = words.get(i);
            boolean result;
            if (placeAtRarePlace.get(i)) {
                result = tryPlaceWordRandom(word);
            } else {
                result = tryPlaceWordAtBottom(word);
                if (!result) {
                    result = tryPlaceWordOverlap(word);
                }
            }
            if (!result && fixedSize) {
                result = placeAtRarePlace.get(i) ? tryPlaceWordAtBottom(word) || tryPlaceWordOverlap(word) : tryPlaceWordRandom(word);
            }

            if (!result) {
                // Empties every cell but keeps the Cell objects, so the caller can run another
                // pass on the same grid.
                clearAllWordLetters();
                return false;
            }
        }
        return true;
    }

    /**
     * Pulls a row up into an empty row above it, but only once some earlier row has had a filled
     * last cell, so leading empty rows stay for trimming. Rows are judged by their last cell
     * alone, which relies on settleCellsRight having run first. It repeats until a scan moves
     * nothing.
     */
    private void settleCellsUp() {
        boolean settlingApplied = false;
        boolean hasPreviousCell = false;
        for (int i = 1; i < grid.size() - 1; i++) {
            if (grid.get(i - 1).get(grid.get(i - 1).size() - 1).getLetter() != null) {
                hasPreviousCell = true;
            }
            if (hasPreviousCell &&
                    grid.get(i).get(grid.get(i).size() - 1).getLetter() == null &&
                    grid.get(i + 1).get(grid.get(i).size() - 1).getLetter() != null) {
                for (int j = 0; j < grid.get(i).size(); j++) {
                    grid.get(i).get(j).copyCell(grid.get(i + 1).get(j));
                    grid.get(i + 1).get(j).clearWordLetter();
                }
                settlingApplied = true;
            }
        }

        if (settlingApplied) {
            settleCellsUp();
        }
    }

    /**
     * Moves each letter one step toward the last index into an empty cell, scan after scan, until
     * no empty cell has a letter just before it. Each row's letters then sit together, ending at
     * the last cell.
     */
    private void settleCellsRight() {
        boolean shiftsApplied = false;
        for (int i = 0; i < grid.size(); i++) {
            for (int j = grid.get(i).size() - 1; j > 0; j--) {
                if (grid.get(i).get(j).getLetter() == null && grid.get(i).get(j - 1).getLetter() != null) {
                    grid.get(i).get(j).copyCell(grid.get(i).get(j - 1));
                    grid.get(i).get(j - 1).clearWordLetter();
                    shiftsApplied = true;
                }
            }
        }
        if (shiftsApplied) {
            settleCellsRight();
        }
    }

    private void trimEmptyRowsAndColumns() {
        // Scans from the last index down, so each removal leaves the indices still to be visited
        // unchanged. Letterless rows go first, then columns are checked over the rows that remain.
        for (int i = rows - 1; i >= 0; i--) {
            boolean canRemove = true;
            for (int j = 0; j < columns; j++) {
                if (grid.get(i).get(j).getLetter() != null) {
                    canRemove = false;
                    break;
                }
            }
            if (canRemove) {
                grid.remove(i);
            }
        }

        for (int j = columns - 1; j >= 0; j--) {
            boolean canRemove = true;
            for (int i = 0; i < grid.size(); i++) {
                if (grid.get(i).get(j).getLetter() != null) {
                    canRemove = false;
                    break;
                }
            }
            if (canRemove) {
                for (int i = 0; i < grid.size(); i++) {
                    grid.get(i).remove(j);
                }
            }
        }
    }
}
