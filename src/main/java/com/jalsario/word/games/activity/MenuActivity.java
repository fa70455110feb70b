/*
 * Hosts the main menu. After asynchronous inflation, it wires the header buttons and four tabs,
 * starts level loading, and opens the first tab once the levels are in. Changing tabs swaps a
 * fragment into the container with a slide whose direction follows tab order, and saves the chosen
 * index in preferences. As the map's block listener, it shows the selected block's icon in a
 * cross-fading switcher: blurred when the block is locked, with a particle effect when it is open.
 * The coin counter is refreshed on request, and the settings dialog and particle effect are torn
 * down on destroy.
 */
package com.jalsario.word.games.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.jalsario.word.games.App;
import com.jalsario.word.games.LevelManager;
import com.jalsario.word.games.R;
import com.jalsario.word.games.particles.AnimationHandle;
import com.jalsario.word.games.dialog.DialogSettings;
import com.jalsario.word.games.fragment.InfoFragment;
import com.jalsario.word.games.fragment.MapFragment;
import com.jalsario.word.games.fragment.QuizFragment;
import com.jalsario.word.games.fragment.ShopFragment;
import com.jalsario.word.games.util.AppPreferences;
import com.jalsario.word.games.util.ParticleEffectFactory;
import com.jalsario.word.games.util.SoundManager;
import com.jalsario.word.games.view.TabView;

import java.util.ArrayList;
import java.util.List;

public class MenuActivity extends ShopBaseActivity implements MapFragment.BlockListener {
    private DialogSettings settingsDialog;
    private View settingsButton;
    private ViewGroup shopButton;
    private View menuRoot;
    private TabView infoTab;
    private TabView shopTab;
    private TabView achievementsTab;
    private TabView mapTab;
    private List<TabView> tabs;
    private TextView coinsCountText;
    private ViewSwitcher switcher;
    /**
     * Handle of the particle effect for the open block on display; it is cancelled before another
     * block is shown and on destroy.
     */
    private AnimationHandle currentAnimation;

    @Override
    protected boolean isAsyncInflate() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_menu;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Music starts in onCreate, before the asynchronously inflated layout is ready.
        SoundManager.startMusic();
    }

    private void switchFragment(Fragment fragment, int oldIndex, int newIndex) {
        // A negative old index means no tab was active yet, so the first fragment appears without
        // a slide.
        if (oldIndex >= 0) {
            int animIn;
            int animOut;

            // Moving to a tab later in the list slides left and moving to an earlier one slides
            // right; going from the map tab (0) to the shop tab (3) uses the left pair.
            if (newIndex > oldIndex) {
                animIn = R.anim.slide_left_in;
                animOut = R.anim.slide_left_out;
            } else {
                animIn = R.anim.slide_right_in;
                animOut = R.anim.slide_right_out;
            }

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(animIn, animOut);
            transaction.replace(R.id.container, fragment);
            transaction.commit();
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, fragment);
            transaction.commit();
        }
    }

    private void selectTab(View tab) {
        int tabIndex = tabs.indexOf(tab);

        // The current tab is found by its active flag; the index stays -1 until a tab has been
        // activated.
        int selectedIndex = -1;
        for (TabView tb : tabs) {
            if (tb.isActive()) {
                selectedIndex = tabs.indexOf(tb);
                break;
            }
        }

        // Tapping the tab that is already active does nothing, so its fragment is not rebuilt.
        if (tabIndex == selectedIndex) {
            return;
        }

        for (TabView tabView : tabs) {
            // Tabs are matched by view id, so only the tapped tab becomes active.
            tabView.setActive(tabView.getId() == tab.getId());
        }

        Fragment fragment;
        switch (tab.getId()) {
            case R.id.achievementsTab:
                fragment = QuizFragment.newInstance();
                break;
            case R.id.infoTab:
                fragment = InfoFragment.newInstance();
                break;
            case R.id.shopTab:
                fragment = ShopFragment.newInstance();
                break;
            case R.id.mapTab:
                fragment = MapFragment.newInstance();
                break;
            // An id outside the four tabs ends here without switching fragments.
            default:
                return;
        }

        switchFragment(fragment, selectedIndex, tabIndex);
        // Saves the tab's position in the list: map 0, achievements 1, info 2, shop 3.
        AppPreferences.setLastTabIndex(tabIndex);
    }


    private void onSettingsClick() {
        settingsDialog = new DialogSettings(this);
        settingsDialog.show();
    }

    private void onShopClick() {
        if (!shopTab.isSelected()) {
            selectTab(shopTab);
        }
    }

    @Override
    protected void refreshUi() {
        // The coin text view exists only after content is ready, so refreshes before that are
        // skipped.
        if (contentReady) {
            updateCoins();
        }
    }

    private void updateCoins() {
        coinsCountText.setText(String.valueOf(LevelManager.getInstance().getUser().getCoins()));
    }

    @Override
    protected void onContentReady(View rootView) {
        super.onContentReady(rootView);

        menuRoot = rootView.findViewById(R.id.menuRoot);

        switcher = rootView.findViewById(R.id.switcher);
        switcher.setInAnimation(this, android.R.anim.fade_in);
        switcher.setOutAnimation(this, android.R.anim.fade_out);

        shopButton = rootView.findViewById(R.id.menuShopBtn);
        shopButton.setOnClickListener(v -> {
            // The button is disabled for 500 ms, so rapid repeated taps run the handler once.
            v.setEnabled(false);
            v.postDelayed(() -> v.setEnabled(true), 500);

            onShopClick();
        });

        // When loading finishes, the callback opens tabs.get(0), which is the map tab because it
        // is added to the list first further down this method.
        new LevelManager.LoadLevelsTask(() -> selectTab(tabs.get(0))).execute();

        settingsButton = rootView.findViewById(R.id.menuSettingsBtn);
        settingsButton.setOnClickListener(v -> {
            v.setEnabled(false);
            v.postDelayed(() -> v.setEnabled(true), 500);

            onSettingsClick();
        });

        mapTab = rootView.findViewById(R.id.mapTab);
        mapTab.setOnClickListener(this::selectTab);

        achievementsTab = rootView.findViewById(R.id.achievementsTab);
        achievementsTab.setOnClickListener(this::selectTab);

        infoTab = rootView.findViewById(R.id.infoTab);
        infoTab.setOnClickListener(this::selectTab);

        shopTab = rootView.findViewById(R.id.shopTab);
        shopTab.setOnClickListener(this::selectTab);

        // The order of this list sets the tab indices that drive slide direction and the saved
        // last-tab index.
        tabs = new ArrayList<>();
        tabs.add(mapTab);
        tabs.add(achievementsTab);
        tabs.add(infoTab);
        tabs.add(shopTab);

        coinsCountText = rootView.findViewById(R.id.coinsCountText);
        updateCoins();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed if it is still showing, so it is not left on screen for a
        // destroyed activity.
        if (settingsDialog != null) {
            if (settingsDialog.isShowing()) {
                settingsDialog.dismiss();
            }
            settingsDialog = null;
        }
        if (currentAnimation != null) {
            currentAnimation.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBlockChanged(int index, boolean locked) {
        // A previous particle effect is stopped first, so only one effect runs at a time.
        if (currentAnimation != null) {
            currentAnimation.cancel();
        }
        int iconId;
        // Indices inside the level icon array use their own icon; larger indices wrap around the
        // block icon array. With 5 level icons and 3 block icons, index 7 would give
        // blockIconIds[1].
        if (index >= MapFragment.levelIconIds.length) {
            iconId = MapFragment.blockIconIds[index % MapFragment.blockIconIds.length];
        } else {
            iconId = MapFragment.levelIconIds[index % MapFragment.levelIconIds.length];
        }

        // A locked block's icon is loaded blurred through Glide; an open block's icon is set
        // directly and starts a particle effect.
        if (locked) {
            RequestBuilder<Drawable> request = Glide.with(App.getContext()).load(iconId);
            // The icon is blurred with radius 35 and sampling 5 before it is drawn.
            request = request.transform(new jp.wasabeef.glide.transformations.BlurTransformation(35, 5));
            // Both branches draw into the switcher's hidden view, which showNext then fades in
            // over the current one after 50 ms.
            request.into((ImageView) switcher.getNextView());
        } else {
            ((ImageView) switcher.getNextView()).setImageResource(iconId);
            currentAnimation = ParticleEffectFactory.createEffect(this, index, switcher, R.id.animationRoot);
        }

        switcher.postDelayed(() ->
                        switcher.showNext(),
                50);
    }
}
