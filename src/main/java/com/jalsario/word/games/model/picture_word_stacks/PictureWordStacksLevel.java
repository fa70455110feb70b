/*
 * Level data for the picture variant of word stacks: the level number, task and word list from
 * WordsLevel, plus the name of an image file.
 */
package com.jalsario.word.games.model.picture_word_stacks;

import com.jalsario.word.games.model.word_stacks.WordsLevel;

import java.util.List;

public class PictureWordStacksLevel extends WordsLevel {
    private String imageFileName;

    public PictureWordStacksLevel(int levelNumber, String task, List<String> words, String imageFileName) {
        super(levelNumber, task, words);
        this.imageFileName = imageFileName;
    }

    public String getImageFileName() {
        return imageFileName;
    }
}
