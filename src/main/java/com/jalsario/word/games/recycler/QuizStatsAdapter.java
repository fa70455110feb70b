/*
 * Lists quiz statistics in a RecyclerView, one row per entry from a single layout, with each
 * holder given both its entry and its row position.
 */
package com.jalsario.word.games.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsario.word.games.R;
import com.jalsario.word.games.adapter.viewholder.QuizStatsViewHolder;
import com.jalsario.word.games.model.QuizStats;

import java.util.List;

public class QuizStatsAdapter extends RecyclerView.Adapter<QuizStatsViewHolder> {

    private List<QuizStats> stats;

    public QuizStatsAdapter(List<QuizStats> stats) {
        this.stats = stats;
    }

    @Override
    public int getItemCount() {
        return stats.size();
    }

    @Override
    public void onBindViewHolder(QuizStatsViewHolder holder, int position) {
        // Passes the row position along with the entry, so the holder knows which index it is
        // drawing.
        holder.bind(stats.get(position), position);
    }

    @Override
    public QuizStatsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_quiz, parent, false);
        return new QuizStatsViewHolder(v);
    }
}
