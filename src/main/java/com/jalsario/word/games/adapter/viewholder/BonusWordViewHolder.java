/*
 * RecyclerView row holder whose text view is bound by ButterKnife in the constructor; each setWord
 * call shows one bonus word.
 */
package com.jalsario.word.games.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsario.word.games.R;

public class BonusWordViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.text)
    TextView text;

    public BonusWordViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setWord(String word) {
        text.setText(word);
    }
}
