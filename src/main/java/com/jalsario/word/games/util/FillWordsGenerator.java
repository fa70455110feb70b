/*
 * Builds a word-search board for a level. The words are laid as straight runs in eight directions
 * on a grid, and every cell left empty then gets a random letter from the app's alphabet. The
 * constructor starts from the level's size and calls tryLevel, which resets the grid and runs
 * fillWithRetries. That method calls placeAllWords up to 101 times, and placeAllWords cycles the
 * words through placeWord. When a whole tryLevel fails, both sides grow by one and it starts over;
 * the grid, its size and the placed words are shared fields read through the getters.
 */
package com.jalsario.word.games.util;

import com.jalsario.word.games.LevelManager;
import com.jalsario.word.games.model.fill_words.FillWord;
import com.jalsario.word.games.model.fill_words.FillWordGameCell;
import com.jalsario.word.games.model.search_fill_words.SearchFillWordsLevel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class FillWordsGenerator {

    /**
     * Steps added to the first and second grid index per letter: four along the axes and four
     * diagonals, with both signs, so a word may also read backwards or upwards.
     */
    private static final int[][] DIRECTIONS = {
            {-1, 0}, {0, -1}, {0, 1}, {1, 0}, {-1, -1},
            {1, -1}, {-1, 1}, {1, 1}
    };

    private Random random = new Random();

    /**
     * Allocated as [columns][rows], so the first index stays below columns and the second below
     * rows. tryLevel replaces it on every attempt, so the array from getGrid is only final once
     * the constructor has returned.
     */
    private FillWordGameCell[][] grid;
    private int columns, rows;
    /**
     * Words on the current grid in placement order. It is cleared whenever the grid is reset, so
     * after construction it holds only the words of the pass that succeeded.
     */
    private List<FillWord> placedWords;

    public FillWordsGenerator(SearchFillWordsLevel level, boolean hasIntersectedWords) {
        columns = level.getColumns();
        rows = level.getRows();
        // Neither side may be shorter than the longest word, since a run needs its full length
        // along each axis it moves on. For example, a 5x5 level holding a 7-letter word starts at
        // 7x7.
        for (String word : level.getWords()) {
            if (word.length() > columns) {
                columns = word.length();
            }
            if (word.length() > rows) {
                rows = word.length();
            }
        }

        // Each failed tryLevel grows both sides by one (7x7, then 8x8 and so on), so the loop ends
        // only once every word fits.
        while (!tryLevel(level, hasIntersectedWords)) {
            columns++;
            rows++;
        }

        // The alphabet must not be empty, since nextInt(0) would throw. Only cells still EMPTY get
        // a filler, so the letters of placed words stay as they are.
        String alphabet = LevelManager.getInstance().getAlphabet();
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                if (grid[i][j].getState() == FillWordGameCell.STATE_EMPTY) {
                    grid[i][j].setState(FillWordGameCell.STATE_FILLED);
                    grid[i][j].setLetter(String.valueOf(alphabet.charAt(random.nextInt(alphabet.length()))));
                }
            }
        }
    }

    private boolean tryLevel(SearchFillWordsLevel level, boolean hasIntersectedWords) {
        placedWords = new ArrayList<>();
        // A fresh grid is needed because the constructor may just have enlarged columns and rows.
        // Every cell starts EMPTY with an empty letter.
        grid = new FillWordGameCell[columns][rows];
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                grid[i][j] = new FillWordGameCell(i, j, null);
            }
        }

        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                grid[i][j].setState(FillWordGameCell.STATE_EMPTY);
                grid[i][j].setLetter("");
            }
        }
        placedWords.clear();
        return fillWithRetries(level.getWords(), hasIntersectedWords);
    }

    private boolean placeWord(String word, boolean requireIntersection) {
        System.err.println("word = " + word + ", forceIntersect = " + requireIntersection);
        List<Placement> placements = new ArrayList<>();
        List<Placement> intersectedPlacements = new ArrayList<>();

        // Tries every start cell in every direction. A run fits when its end cell is inside the
        // grid and each cell on it is EMPTY or already holds the same letter. Fitting runs are
        // sorted into crossing and non-crossing candidates.
        for (int row = 0; row < columns; row++) {
            for (int col = 0; col < rows; col++) {
                for (int[] direction : DIRECTIONS) {
                    // The end cell is start + direction * (length - 1): the full length is added,
                    // then pulled back by one on any axis that moves. A 4-letter word from first
                    // index 2 with step +1 ends at 6 - 1 = 5.
                    int endRow = row + direction[0] * word.length();
                    int endCol = col + direction[1] * word.length();
                    if (endRow != row) {
                        if (direction[0] > 0) {
                            endRow--;
                        } else {
                            endRow++;
                        }
                    }
                    if (endCol != col) {
                        if (direction[1] > 0) {
                            endCol--;
                        } else {
                            endCol++;
                        }
                    }
                    // Checking that the start and end are in range is enough, since every cell
                    // between them on a straight line is in range too.
                    if (endRow >= 0 && endCol >= 0 && endRow < columns && endCol < rows) {
                        boolean hasIntersection = false;

                        boolean canPlace = true;
                        // check possibility
                        for (int i = 0; i < word.length(); i++) {
                            int r = row + i * direction[0];
                            int c = col + i * direction[1];
                            // Any non-EMPTY cell is occupied. Its letter must equal the word's
                            // letter at that point: a match counts as a crossing, and a mismatch
                            // rules the run out.
                            if (grid[r][c].getState() != FillWordGameCell.STATE_EMPTY) {
                                if (grid[r][c].getLetter().charAt(0) == word.charAt(i)) {
                                    hasIntersection = true;
                                } else {
                                    canPlace = false;
                                    break;
                                }
                            }
                        }
                        // remember as a candidate if it fits
                        if (canPlace) {
                            if (hasIntersection) {
                                intersectedPlacements.add(new Placement(row, col, direction));
                            } else {
                                placements.add(new Placement(row, col, direction));
                            }
                        }
                    }
                }
            }
        }

        // With requireIntersection only crossing runs count, so a word on an empty grid can only
        // be placed with it false. Otherwise both kinds are pooled for the random pick.
        if (requireIntersection) {
            placements = intersectedPlacements;
            if (placements.isEmpty()) {
                return false;
            }
        } else {
            placements.addAll(intersectedPlacements);
        }

        if (placements.isEmpty()) {
            return false;
        }

        // Writes the letters along the chosen run, rewriting a crossing cell with the same letter.
        // The FillWord holds the very cell objects of the grid, the same ones getGrid returns.
        Placement placement = placements.get(random.nextInt(placements.size()));
        List<FillWordGameCell> cells = new ArrayList<>();
        for (int i = 0; i < word.length(); i++) {
            int row = placement.startRow + placement.direction[0] * i;
            int col = placement.startCol + placement.direction[1] * i;
            grid[row][col].setState(FillWordGameCell.STATE_FILLED);
            grid[row][col].setLetter(word.charAt(i) + "");
            cells.add(grid[row][col]);
        }

        FillWord fillWord = new FillWord(word, cells);
        placedWords.add(fillWord);

        return true;
    }

    private boolean placeAllWords(List<String> words) {
        // Reseeding with a freshly drawn, printed seed makes every later draw of this pass follow
        // from that seed.
        long seed = random.nextLong();
        System.err.println("seed = " + seed);
        random.setSeed(seed);
        Set<String> placed = new HashSet<>();
        int currentId = 0;
        boolean requiredIntersection = false;
        int retries = 0;
        // Visits the words round-robin and skips those already placed. Words are tracked by text,
        // so a repeated word is placed once and success means every distinct word is on the grid.
        // An empty list throws at the first get.
        while (true) {
            String word = words.get(currentId);
            if (!placed.contains(word)) {
                if (placeWord(word, requiredIntersection)) {
                    placed.add(word);
                    // After any success, every further word must cross one already placed, and the
                    // retry count restarts.
                    requiredIntersection = true;
                    retries = 0;
                }
                if (placed.size() == new HashSet<>(words).size()) {
                    return true;
                }
                // retries counts attempts since the last success, the successful one included.
                // With 3 words, six failures after a success push it to 7, above 6, and crossing
                // is no longer required until the next success. Twelve failures push it to 13,
                // above 12, and the pass fails.
                retries++;
                if (retries > words.size() * 2) {
                    if (retries > words.size() * 4) {
                        return false;
                    } else {
                        requiredIntersection = false;
                    }
                }
            }

            currentId++;
            if (currentId >= words.size()) {
                currentId = 0;
            }
        }
    }

    /**
     * Repeats placeAllWords on a cleared grid until it succeeds, and gives up after 100 tries,
     * letting the constructor enlarge the grid.
     */
    private boolean fillWithRetries(List<String> words, boolean hasIntersectedWords) {
        long startTime = System.currentTimeMillis();
        int tries = 0;
        boolean result = false;
        do {
            result = placeAllWords(words);

            // A failed pass leaves some of its words on the grid, and placeWord treats any
            // non-EMPTY cell as taken. So every cell goes back to EMPTY before the next pass; the
            // letter written here is not read while the state is EMPTY.
            if (!result) {
                for (int i = 0; i < columns; i++) {
                    for (int j = 0; j < rows; j++) {
                        grid[i][j].setState(FillWordGameCell.STATE_EMPTY);
                        grid[i][j].setLetter("\'");
                    }
                }
                placedWords.clear();
            }
            tries++;
            if (tries > 100) {
                return false;
            }
        } while (!result);
        System.err.println("duration = " + (System.currentTimeMillis() - startTime));
        return true;
    }

    public FillWordGameCell[][] getGrid() {
        return grid;
    }

    public int getColumns() {
        return columns;
    }

    public int getRows() {
        return rows;
    }

    /**
     * A candidate run: its start cell and its step array, which refers to a row of DIRECTIONS.
     */
    private static class Placement {
        int startRow;
        int startCol;
        int[] direction;

        private Placement(int startRow, int startCol, int[] direction) {
            this.startRow = startRow;
            this.startCol = startCol;
            this.direction = direction;
        }
    }

    /**
     * Returns the live list, whose FillWords point at cells of the array getGrid returns.
     */
    public List<FillWord> getPlacedWords() {
        return placedWords;
    }
}
