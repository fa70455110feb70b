/*
 * Runs WordStackGenerator.generate on a background thread for the word list passed as the first
 * argument to execute, and returns its pair of a string list and a list of cell lists.
 */
package com.jalsario.word.games.util;

import android.os.AsyncTask;
import android.util.Pair;

import com.jalsario.word.games.model.word_stacks.Cell;

import java.util.List;

public class WordStackLoadTask extends AsyncTask<List<String>, Void, Pair<List<String>, List<List<Cell>>>> {

    @Override
    protected Pair<List<String>, List<List<Cell>>> doInBackground(List<String>... params) {
        return WordStackGenerator.generate(params[0]);
    }
}
