/*
 * Base for dialogs: a subclass names its layout, and the constructor inflates it, dims the screen
 * behind over a transparent window background, then binds views.
 */
package com.jalsario.word.games.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.ButterKnife;

import com.jalsario.word.games.R;

public abstract class BaseDialog extends AppCompatDialog {

    public BaseDialog(Context context) {
        super(context, R.style.AppTheme);
        // getLayoutResId runs inside this constructor, before subclass fields are set, so it must
        // not read them.
        this.setContentView(getLayoutResId());
        getWindow().getAttributes().dimAmount = 0.6f;
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ButterKnife.bind(this);
    }

    protected abstract int getLayoutResId();
}
