package com.jalsario.word.games;

/**
 * The custom views' attribute arrays. Their entries sort by name, which gives the indexes the views
 * read: TabView icon, label, text colour, text size; OutlineTextView stroke colour, stroke width.
 */
public final class StyleableAttrs {

    public static final int[] TabView = R.styleable.TabView;

    public static final int[] OutlineTextView = R.styleable.OutlineTextView;

    /**
     * Constants only, so the class is never instantiated.
     */
    private StyleableAttrs() {
    }
}
