package com.jalsario.word.games.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalsario.word.games.LevelManager;
import com.jalsario.word.games.R;
import com.jalsario.word.games.activity.ShopBaseActivity;
import com.jalsario.word.games.recycler.ShopAdapter;
import com.jalsario.word.games.util.ContentRepository;

/**
 * The shop over a game screen: the user's coins and the shop items, whose price taps start a
 * purchase in the hosting ShopBaseActivity.
 */
public class DialogShop extends BaseDialog {

    @BindView(R.id.shopDialogBg)
    View background;

    @BindView(R.id.shopDialogCoins)
    TextView coinsText;

    @BindView(R.id.shopDialogRecyclerView)
    RecyclerView recyclerView;

    private final ShopAdapter adapter;

    /**
     * The context must be a ShopBaseActivity; the game screens that open the shop all are.
     */
    public DialogShop(Context context, int backgroundResId) {
        super(context);
        // Cast first, so a wrong context fails here with a ClassCastException before any view is
        // set up.
        ShopBaseActivity purchaseActivity = (ShopBaseActivity) context;

        background.setBackgroundResource(backgroundResId);

        // Item changes do not resize the list view itself, which spares it a layout pass on each
        // change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // As in ShopFragment, only the item's SKU goes to the activity, which runs the purchase
        // and calls updateCoins through refreshUi when it is done.
        adapter = new ShopAdapter(ContentRepository.getShopItems(), item -> purchaseActivity.launchPurchase(item.getSku()));
        recyclerView.setAdapter(adapter);

        // Called only once the adapter exists, because updateCoins reloads it and would throw
        // before that.
        updateCoins();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_shop;
    }

    /**
     * Shows the current coins and, as ShopFragment does on resume, reloads the items (a bought
     * remove-ads row goes away).
     */
    public void updateCoins() {
        // The coins are read from the user on every call and never cached here.
        coinsText.setText(String.valueOf(LevelManager.getInstance().getUser().getCoins()));
        adapter.reloadItems();
    }

    @OnClick(R.id.shopDialogCloseBtn)
    void onCloseClick() {
        dismiss();
    }
}
