/*
 * Checks player words against a dictionary loaded once in the background from a gzip raw resource.
 * The loaded text is kept as one sorted, comma-delimited string, which a recursive binary search
 * scans directly. Words accepted since the last reload are kept in a list so that repeats can be
 * told apart. Until loading finishes, every check reports the word as unknown.
 */
package com.jalsario.word.games.util;

import android.os.AsyncTask;

import com.jalsario.word.games.App;
import com.jalsario.word.games.LevelManager;
import com.jalsario.word.games.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.GZIPInputStream;

public class WordDictionary {

    private static String dictionaryText;
    private static List<String> foundWords = new ArrayList<>();

    public static void reloadDictionary() {
        if (dictionaryText == null) {
            new LoadDictionaryTask().execute();
        }
        // Found words are cleared on every call, even when the dictionary is already loaded.
        foundWords.clear();
    }

    private static boolean binarySearchWord(String searchedWord, int beginIndex, int endIndex) {
        if (beginIndex >= endIndex) {
            return false;
        }
        // The midpoint may fall inside a word, so the scan walks back to the comma before it; this
        // relies on the text starting and ending with a comma.
        int currentIndex = (beginIndex + endIndex) / 2;

        StringBuilder currentWord = new StringBuilder();
        char currentChar;
        while ((currentChar = dictionaryText.charAt(currentIndex)) != ',') {
            currentIndex--;
        }
        int separatorIndex = currentIndex;
        currentIndex++;
        if (currentIndex >= dictionaryText.length()) {
            return false;
        }
        while ((currentChar = dictionaryText.charAt(currentIndex)) != ',') {
            currentWord.append(currentChar);
            currentIndex++;
        }
        // E.g. in ",cat,dog," (length 9), a search for cat starts at index 4 and reads dog. It
        // then searches 0..4, lands on index 2, walks back to 0 and reads cat.
        int compareResult = currentWord.toString().compareTo(searchedWord);
        if (compareResult == 0) {
            return true;
        }
        if (compareResult < 0) {
            // Continue right of the comma that ends this word, or left of the comma that starts
            // it, so each step shrinks the range.
            return binarySearchWord(searchedWord, currentIndex, endIndex);
        } else {
            return binarySearchWord(searchedWord, beginIndex, separatorIndex);
        }
    }

    // 1: new word accepted, 2: already found, 3: dictionary not loaded or word unknown
    public static int checkWord(String searchedWord) {
        if (dictionaryText == null) {
            return 3;
        }
        // Lowercased before both the repeat check and the search, so the caller's letter case
        // never matters.
        searchedWord = searchedWord.toLowerCase();
        if (foundWords.contains(searchedWord)) {
            return 2;
        }
        if (binarySearchWord(searchedWord, 0, dictionaryText.length())) {
            foundWords.add(searchedWord);
            LevelManager.getInstance().addUniqueWord();
            return 1;
        } else {
            return 3;
        }
    }

    private static class LoadDictionaryTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            String text = null;
            try (InputStream in = App.getContext().getResources().openRawResource(R.raw.words);
                 GZIPInputStream gin = new GZIPInputStream(in)) {
                // These are initial sizes only, and the output stream grows as needed. Any read or
                // decompression error yields null.
                ByteArrayOutputStream bos = new ByteArrayOutputStream(600000);
                byte[] data = new byte[200000];
                int bytesRead;
                while ((bytesRead = gin.read(data)) != -1) {
                    bos.write(data, 0, bytesRead);
                }
                text = bos.toString("UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return text;
        }

        @Override
        protected void onPostExecute(String text) {
            // The raw text is stored first, then replaced by the sorted words of 3 to 7 letters,
            // with a comma at each edge as the search needs.
            dictionaryText = text;
            // TreeSet sorts with String.compareTo, the same order the search compares with, and
            // drops duplicates.
            Set<String> wordsSet = new TreeSet<>(Arrays.asList(text.split(",")));
            StringBuilder builder = new StringBuilder();
            for (String word : wordsSet) {
                if (word.length() < 3 || word.length() > 7) {
                    continue;
                }
                builder.append(",");
                builder.append(word);
            }
            builder.append(",");
            dictionaryText = builder.toString();
        }
    }
}
