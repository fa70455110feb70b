package com.jalsario.word.games.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalsario.word.games.R;

/**
 * Dialog for a completed map block, closed with its OK button. Nothing opens it yet.
 */
public class DialogWinBlock extends BaseDialog {

    @BindView(R.id.winBg)
    View background;

    @BindView(R.id.winCountry)
    TextView winCountry;

    public DialogWinBlock(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_win_block;
    }

    /**
     * Shares the winNextBtn id with DialogWin's layout, but here the button only closes the
     * dialog.
     */
    @OnClick(R.id.winNextBtn)
    void onOkClick() {
        dismiss();
    }
}
