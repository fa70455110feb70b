/*
 * Gives each screen fragment one shared view setup: a subclass supplies only a layout resource,
 * which is inflated and bound with ButterKnife before the view is returned.
 */
package com.jalsario.word.games.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(getLayoutId(), null);
        // Binding happens here, so a subclass's BindView fields are already set when its
        // onViewCreated runs.
        ButterKnife.bind(this, v);
        return v;
    }
}
