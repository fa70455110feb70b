/*
 * Shows the country facts from the content repository as a vertical list and opens it scrolled to
 * the last fact.
 */
package com.jalsario.word.games.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jalsario.word.games.R;
import com.jalsario.word.games.model.CountryFact;
import com.jalsario.word.games.recycler.CountryFactAdapter;
import com.jalsario.word.games.util.ContentRepository;

import java.util.List;

public class InfoFragment extends BaseFragment {

    @BindView(R.id.infoRecyclerView)
    RecyclerView recyclerView;

    public static Fragment newInstance() {
        return new InfoFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<CountryFact> items = ContentRepository.getFacts();
        // A fixed size lets RecyclerView skip re-measuring the list itself when item contents
        // change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new CountryFactAdapter(items));
        // The guard avoids scrolling to position -1 when there are no facts; with five facts the
        // list jumps to index 4.
        if (!items.isEmpty()) {
            recyclerView.scrollToPosition(items.size() - 1);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_info;
    }
}
