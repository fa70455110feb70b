/*
 * Lists bonus words in a RecyclerView, one row per string, each row inflated from a single layout
 * and filled by its view holder.
 */
package com.jalsario.word.games.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsario.word.games.R;
import com.jalsario.word.games.adapter.viewholder.BonusWordViewHolder;

import java.util.List;

public class BonusWordAdapter extends RecyclerView.Adapter<BonusWordViewHolder> {

    /**
     * Held by reference, not copied; call a notify method after changing it.
     */
    private final List<String> words;

    public BonusWordAdapter(List<String> words) {
        this.words = words;
    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    @Override
    public void onBindViewHolder(BonusWordViewHolder h, int position) {
        h.setWord(words.get(position));
    }

    @Override
    public BonusWordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_bonus_word, parent, false);
        return new BonusWordViewHolder(v);
    }
}
