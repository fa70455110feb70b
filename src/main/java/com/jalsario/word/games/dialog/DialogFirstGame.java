/*
 * Dialog with a single go button whose tap just dismisses it, with its layout given by
 * getLayoutResId.
 */
package com.jalsario.word.games.dialog;

import android.content.Context;

import butterknife.OnClick;

import com.jalsario.word.games.R;

public class DialogFirstGame extends BaseDialog {

    public DialogFirstGame(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_first_game;
    }

    @OnClick(R.id.goBtn)
    void onGoClick() {
        dismiss();
    }
}
