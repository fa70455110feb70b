/*
 * Lists the shop items from the content repository and passes a tapped item's SKU to the hosting
 * activity to start a purchase. The host must be a ShopBaseActivity; it is checked in onAttach and
 * dropped in onDetach. The adapter is built when the view is created and is asked to reload its
 * items each time the fragment resumes once it exists.
 */
package com.jalsario.word.games.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jalsario.word.games.R;
import com.jalsario.word.games.activity.ShopBaseActivity;
import com.jalsario.word.games.model.ShopItem;
import com.jalsario.word.games.recycler.ShopAdapter;
import com.jalsario.word.games.util.ContentRepository;

import java.util.List;

public class ShopFragment extends BaseFragment {

    @BindView(R.id.shopRecyclerView)
    RecyclerView recyclerView;

    private ShopBaseActivity purchaseActivity;
    private ShopAdapter adapter;

    public static Fragment newInstance() {
        return new ShopFragment();
    }

    @Override
    public void onDetach() {
        // Cleared so the fragment keeps no reference to an activity it is no longer attached to.
        purchaseActivity = null;
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter stays null until onViewCreated has run, and this guard skips the reload in that
        // case.
        if (adapter != null) {
            adapter.reloadItems();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Unlike MapFragment, a host of the wrong type is a hard failure: the cast error is
        // rethrown with the context's description.
        try {
            purchaseActivity = (ShopBaseActivity) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must be PurchaseActivity");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        List<ShopItem> shopItems = ContentRepository.getShopItems();
        // The click handler reads purchaseActivity at tap time, so it depends on the fragment
        // still being attached.
        adapter = new ShopAdapter(shopItems, item -> {
            purchaseActivity.launchPurchase(item.getSku());
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop;
    }
}
