/*
 * Lists map entries of two kinds, levels and icons, by each entry's own type, and marks one level
 * as current. The constructor picks that level once, the attached RecyclerView is kept so holders
 * can be bound with it, and each row gets an index counted from the end of the list.
 */
package com.jalsario.word.games.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsario.word.games.R;
import com.jalsario.word.games.adapter.viewholder.MapIconViewHolder;
import com.jalsario.word.games.adapter.viewholder.MapLevelViewHolder;
import com.jalsario.word.games.model.MapLevel;
import com.jalsario.word.games.model.MapLevelIcon;

import java.util.List;

public class MapLevelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MapLevel> levels;
    private MapLevel currentLevel;
    private RecyclerView recyclerView;

    public MapLevelAdapter(List<MapLevel> levels, int currentLevelIndex) {
        this.levels = levels;
        // Skips icons and keeps the last level whose number is currentLevelIndex + 1, so index 4
        // picks level 5; with no match currentLevel stays null.
        for (MapLevel l : levels) {
            if (!(l instanceof MapLevelIcon)) {
                if (l.getMapLevelNumber() == currentLevelIndex + 1) {
                    currentLevel = l;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return levels.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept only while attached; holders receive it at bind time, and
        // onDetachedFromRecyclerView clears it.
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemViewType(int position) {
        return levels.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is a level row; every other type is an icon row.
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_map_level, parent, false);
            return new MapLevelViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_map_level_icon, parent, false);
            return new MapIconViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        // The index counts from the end: with 10 entries, position 0 binds as 9 and position 9 as
        // 0.
        if (h instanceof MapLevelViewHolder) {
            ((MapLevelViewHolder) h).bindLevel(levels.size() - position - 1, levels.get(position), currentLevel,
                    recyclerView);
        } else if (h instanceof MapIconViewHolder) {
            ((MapIconViewHolder) h).bind(levels.size() - position - 1, levels.get(position), recyclerView);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = null;
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder h) {
        // Stops a level holder's pulse before reuse so a recycled row does not keep animating.
        if (h instanceof MapLevelViewHolder) {
            ((MapLevelViewHolder) h).stopPulse();
        }
        super.onViewRecycled(h);
    }

    public MapLevel getCurrentLevel() {
        return currentLevel;
    }

    public int getCurrentLevelIndex() {
        // Returns an adapter position, not a level number, and 0 when no current level was found.
        if (currentLevel == null) {
            return 0;
        }
        return levels.indexOf(currentLevel);
    }
}
