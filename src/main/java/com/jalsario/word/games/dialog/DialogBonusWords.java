/*
 * Dialog that lists the given bonus words in a three-column grid and closes when its close button
 * is tapped.
 */
package com.jalsario.word.games.dialog;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalsario.word.games.R;
import com.jalsario.word.games.recycler.BonusWordAdapter;

import java.util.List;

public class DialogBonusWords extends BaseDialog {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * The recyclerView field is used right after super(context), so it must already be bound when
     * the base constructor returns.
     */
    public DialogBonusWords(Context context, List<String> bonusWords) {
        super(context);
        // Lets the list skip relayout when its items change.
        recyclerView.setHasFixedSize(true);
        int spanCount = 3;
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
        recyclerView.setAdapter(new BonusWordAdapter(bonusWords));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_bonus_words;
    }

    @OnClick(R.id.closeBtn)
    void onCloseClick() {
        dismiss();
    }


}
