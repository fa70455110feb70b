/*
 * Builds a bottom-anchored vertical list of map entries from LevelManager's levels and saved-game
 * count, then works out on every frame which block is in view. An item decoration runs on each
 * draw, finds the visible block icon and level row, compares the icon's position with the middle
 * of the screen and updates selectedBlock. Only a change of block leads to a call to the host, and
 * only if the host implements BlockListener. When the view is created, the list jumps close to the
 * current level.
 */
package com.jalsario.word.games.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jalsario.word.games.LevelManager;
import com.jalsario.word.games.R;
import com.jalsario.word.games.adapter.viewholder.MapIconViewHolder;
import com.jalsario.word.games.adapter.viewholder.MapLevelViewHolder;
import com.jalsario.word.games.recycler.MapLevelAdapter;

/**
 * Scrolling map of levels that tells the host which block is in view and whether it is locked.
 */
public class MapFragment extends BaseFragment {

    /**
     * Implemented by the hosting activity and picked up in onAttach; called only when the selected
     * block changes.
     */
    public interface BlockListener {
        void onBlockChanged(int blockNumber, boolean locked);
    }

    public static final int[] blockIconIds = new int[]{
            2131230810,
            2131230811,
            2131230812,
    };

    public static final int[] levelIconIds = new int[]{
            2131230832,
            2131230825,
            2131230823,
            2131230828,
            2131230839,
            2131230817,
            2131230836,
            2131230838,
            2131230818,
            2131230834,
            2131230813,
            2131230831,
            2131230840,
            2131230835,
            2131230833,
            2131230814,
            2131230830,
            2131230824,
            2131230826,
            2131230829,
            2131230822,
            2131230820,
            2131230827,
            2131230816,
            2131230815,
            2131230819,
            2131230837,
            2131230821,
    };

    @BindView(R.id.mapRecyclerView)
    RecyclerView recyclerView;

    /**
     * Starts at -1, so a first-seen block with any other number counts as a change and is
     * reported.
     */
    private int selectedBlock = -1;
    /**
     * Null when the host activity does not implement BlockListener; every call through it is
     * null-checked.
     */
    private BlockListener listener;

    public static Fragment newInstance() {
        return new MapFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a BlockListener is tolerated: the cast failure is swallowed and
        // listener stays null, so block changes are simply not reported.
        try {
            listener = (BlockListener) context;
        } catch (ClassCastException e) {
            // do ntohing
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // reverseLayout is true, so position 0 is drawn at the bottom and the list grows upward,
        // with later entries higher on screen.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the map levels with their icons plus the saved-game count, and is later
        // asked for the current level and its index.
        MapLevelAdapter adapter = new MapLevelAdapter(LevelManager.getInstance().getMapLevelsWithIcons(), LevelManager.getInstance().getSavedGameCount());
        recyclerView.setAdapter(adapter);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The location buffers and the screen rectangle are created once and reused by every
        // onDraw call, so no arrays are allocated per frame.
        int[] levelLocation = new int[2];
        int[] iconLocation = new int[2];
        RectF screenRect = new RectF(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            // Kept inside the decoration so the listener is called once per block change rather
            // than on every frame.
            private boolean needsUpdate = false;

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);

                MapIconViewHolder iconHolder = null;
                MapLevelViewHolder levelHolder = null;
                // Children are visited in child order, and the last icon holder seen is kept. The
                // last level holder seen is kept too, but the loop stops at the first level whose
                // block differs from the icon found so far, so levelHolder can end up in a
                // different block from iconHolder.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    final View child = parent.getChildAt(i);
                    final RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
                    if (holder instanceof MapIconViewHolder) {
                        iconHolder = (MapIconViewHolder) holder;
                    }
                    if (holder instanceof MapLevelViewHolder) {
                        levelHolder = (MapLevelViewHolder) holder;
                        if (iconHolder != null && levelHolder.getMapLevel().getBlockNumber() != iconHolder.level.getBlockNumber()) {
                            break;
                        }
                    }
                }
                if (iconHolder != null) {
                    // getLocationInWindow writes x into index 0 and y into index 1; only y is used
                    // below.
                    iconHolder.icon.getLocationInWindow(iconLocation);
                }
                if (levelHolder != null) {
                    levelHolder.levelNumber.getLocationInWindow(levelLocation);
                }
                if (iconHolder != null && levelHolder != null) {
                    // If the icon's bottom edge is at or below the middle of the screen, the
                    // icon's block is chosen; otherwise the level's block is. Example: on a
                    // 1920-pixel screen the midpoint is 960, so an icon at y 900 with height 100
                    // has its bottom at 1000, and its block is chosen.
                    if (iconLocation[1] + iconHolder.icon.getHeight() >= screenRect.height() / 2f) {
                        if (selectedBlock != iconHolder.getLevel().getBlockNumber()) {
                            selectedBlock = iconHolder.getLevel().getBlockNumber();
                            needsUpdate = true;
                        }
                    } else {
                        if (selectedBlock != levelHolder.getMapLevel().getBlockNumber()) {
                            selectedBlock = levelHolder.getMapLevel().getBlockNumber();
                            needsUpdate = true;
                        }
                    }
                } else if (levelHolder != null) {
                    if (selectedBlock != levelHolder.getMapLevel().getBlockNumber()) {
                        selectedBlock = levelHolder.getMapLevel().getBlockNumber();
                        needsUpdate = true;
                    }
                }
                if (needsUpdate) {
                    // A block above the current level's block, or any block when there is no
                    // current level, is reported as locked.
                    if (adapter.getCurrentLevel() == null || selectedBlock > adapter.getCurrentLevel().getBlockNumber()) {
                        if (listener != null) {
                            listener.onBlockChanged(selectedBlock, true);
                        }
                    } else {
                        if (listener != null) {
                            listener.onBlockChanged(selectedBlock, false);
                        }
                    }
                    // Cleared so the next frame reports nothing unless the block changes again.
                    needsUpdate = false;
                }
            }
        });
        // Jumps only when the current level index is above 2, and lands one row before it: index
        // 10 scrolls to position 9, while an index of 2 or less keeps the starting position.
        if (adapter.getCurrentLevelIndex() > 2) {
            recyclerView.scrollToPosition(adapter.getCurrentLevelIndex() - 1);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_map;
    }
}
