/*
 * Lists country facts, choosing a row layout by lock state: getItemViewType maps each fact to 0 or
 * 1, onCreateViewHolder inflates the locked or unlocked layout for that type, and onBindViewHolder
 * binds by the holder's class.
 */
package com.jalsario.word.games.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsario.word.games.R;
import com.jalsario.word.games.adapter.viewholder.CountryFactViewHolder;
import com.jalsario.word.games.adapter.viewholder.CountryLockedFactViewHolder;
import com.jalsario.word.games.model.CountryFact;

import java.util.List;

public class CountryFactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference; a fact whose lock state changes needs a notify call before its row
     * switches layout.
     */
    private List<CountryFact> facts;

    public CountryFactAdapter(List<CountryFact> facts) {
        this.facts = facts;
    }

    @Override
    public int getItemCount() {
        return facts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Unlocked facts give 1 and locked ones 0; these values must match the test in
        // onCreateViewHolder.
        return facts.get(position).isUnlocked() ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 0 gets the unlocked layout.
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_fact_locked, parent, false);
            return new CountryLockedFactViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_fact, parent, false);
            return new CountryFactViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        // A holder of neither class is left unbound, without any error.
        if (h instanceof CountryLockedFactViewHolder) {
            ((CountryLockedFactViewHolder) h).bind(facts.get(position));
        } else if (h instanceof CountryFactViewHolder) {
            ((CountryFactViewHolder) h).bind(facts.get(position));
        }
    }

}
