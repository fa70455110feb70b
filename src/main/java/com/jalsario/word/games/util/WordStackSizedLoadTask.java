/*
 * Runs WordStackGenerator.generateSized on a background thread. execute must receive a word list
 * and then two integers, in that order, or the casts in doInBackground throw a ClassCastException.
 */
package com.jalsario.word.games.util;

import android.os.AsyncTask;
import android.util.Pair;

import com.jalsario.word.games.model.word_stacks.Cell;

import java.util.List;

public class WordStackSizedLoadTask extends AsyncTask<Object, Void, Pair<List<String>, List<List<Cell>>>> {

    @Override
    protected Pair<List<String>, List<List<Cell>>> doInBackground(Object[] objects) {
        return WordStackGenerator.generateSized((List<String>) objects[0],
                (int) objects[1], (int) objects[2]);
    }
}
