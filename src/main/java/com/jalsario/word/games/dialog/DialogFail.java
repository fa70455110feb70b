/*
 * Dialog shown when a level is failed, with the level number in a formatted string, an icon and a
 * background. Its back button, the system back key and its restart button each notify the
 * FailListener and then dismiss the dialog.
 */
package com.jalsario.word.games.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalsario.word.games.App;
import com.jalsario.word.games.R;

public class DialogFail extends BaseDialog {

    @BindView(R.id.failBg)
    View background;

    @BindView(R.id.failLevel)
    TextView failedLevel;

    @BindView(R.id.failIcon)
    ImageView failIcon;

    /**
     * Must be non-null, because every close path calls it without a check.
     */
    private FailListener listener;

    public interface FailListener {

        void onBack();

        void onRestart();
    }


    public DialogFail(Context context, int level, int imageResId,
                      Drawable bgDrawable, FailListener listener) {
        super(context);
        this.listener = listener;

        background.setBackground(bgDrawable);
        failedLevel.setText(App.getContext().getResources().getString(R.string.level_failed, level));
        failIcon.setImageResource(imageResId);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_fail;
    }


    @OnClick(R.id.failBackBtn)
    void onBackClick() {
        listener.onBack();
        dismiss();
    }

    /**
     * Routing the back key through onBack keeps the caller informed however the dialog is closed.
     */
    @Override
    public void onBackPressed() {
        listener.onBack();
        dismiss();
    }

    @OnClick(R.id.failRestarBtn)
    void onRestartClick() {
        listener.onRestart();
        dismiss();
    }
}
