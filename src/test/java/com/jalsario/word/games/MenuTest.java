/*
 * Drives the menu screen the way a player would, after Host.newProcess and Host.openMenu give each
 * test a first-start app whose map has loaded. It covers the starting map tab and its header, tab
 * tinting and drawing, the current level's glow, opening a level, the quiz and info tabs, the shop
 * and the settings dialog. Tests click views, then let the main looper run with Host.idle so that
 * animations, tab switches and dialogs settle before asserting. The private helpers find views,
 * read private drawing state through reflection, and turn a level number into its row in the map
 * adapter.
 */
package com.jalsario.word.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.callInstanceMethod;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsario.word.games.activity.MenuActivity;
import com.jalsario.word.games.activity.SearchFillWordsGameActivity;
import com.jalsario.word.games.activity.WordTripActivity;
import com.jalsario.word.games.dialog.DialogFirstGame;
import com.jalsario.word.games.dialog.DialogSettings;
import com.jalsario.word.games.fragment.MapFragment;
import com.jalsario.word.games.model.Quiz;
import com.jalsario.word.games.util.ContentRepository;
import com.jalsario.word.games.util.SoundManager;
import com.jalsario.word.games.view.GlowDrawable;
import com.jalsario.word.games.view.TabView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Replaced in setUp for each test. A test that reopens the menu reassigns it so that later
     * lookups use the new activity.
     */
    private MenuActivity menu;

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
        menu = Host.openMenu();
    }

    @Test
    public void startsIntoTheMapWithTheBlockHeader() {
        // The map tab is active on start, and the coin text shows the new user's 200 coins.
        assertTrue(((TabView) menu.findViewById(R.id.mapTab)).isActive());
        // 18 levels in 3 blocks, each block led by its icon row.
        assertEquals(21, list(R.id.mapRecyclerView).getAdapter().getItemCount());
        assertEquals("200", text(menu.findViewById(R.id.coinsCountText)));

        // Drawing the map reports the block in view; the header then shows that block's image.
        RecyclerView map = list(R.id.mapRecyclerView);
        Host.draw(map);
        // The 500 ms idle lets the header's ViewSwitcher finish changing to block 0's image before
        // its current view is read.
        Host.idle(500);
        ImageView header = (ImageView) ((ViewSwitcher) menu.findViewById(R.id.switcher)).getCurrentView();
        // The drawable is matched by the resource it was made from, the first entry of
        // MapFragment.levelIconIds.
        assertEquals(MapFragment.levelIconIds[0], shadowOf(header.getDrawable()).getCreatedFromResId());
        // The open block's particle effect runs over the header.
        assertTrue(((ViewGroup) menu.findViewById(R.id.animationRoot)).getChildCount() > 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tabsTintTheActiveIconBlueAndDrawWhenReattachedOrWithoutIconOrLabel() throws Exception {
        TabView map = menu.findViewById(R.id.mapTab);
        TabView quiz = menu.findViewById(R.id.achievementsTab);
        selectTab(R.id.achievementsTab);
        // The tint is read from the icon paint's LightingColorFilter: the selected quiz tab adds
        // 0xFF4289D1, while the map tab adds plain white.
        assertEquals(0xFF4289D1, tint(quiz));
        assertEquals(0xFFFFFFFF, tint(map));

        // A tab taken off the bar and put back, a tab made in code and one declared without a
        // label all draw, on the native canvas, which refuses a null text as a device does.
        ViewGroup bar = (ViewGroup) map.getParent();
        bar.removeView(map);
        bar.addView(map, 0);
        // Built with only a context, so it has neither icon nor label attributes.
        TabView plain = new TabView(menu);
        bar.addView(plain, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        // Declares only tvIcon, leaving the label unset.
        TabView unlabelled = new TabView(menu, Robolectric.buildAttributeSet().addAttribute(R.attr.tvIcon, "@drawable/tab_map").build());
        bar.addView(unlabelled, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        // Idling lets the bar lay out the re-added and new tabs before they are drawn; a width of
        // 0 would mean a tab never got laid out.
        Host.idle(100);
        Host.draw(bar);
        assertTrue(map.isAttachedToWindow() && plain.getWidth() > 0 && unlabelled.getWidth() > 0);
    }

    @Test
    public void theCurrentLevelsGlowStopsWhenTheMapIsLeft() throws Exception {
        // The window manager shows the menu's window, as on a device.
        callInstanceMethod(menu.getWindow().getDecorView().getViewRootImpl(), "dispatchAppVisibility", ClassParameter.from(boolean.class, true));
        // levelBadge also scrolls level 1 into view, so its holder at adapter row 1 exists on the
        // next line.
        levelBadge(1);
        RecyclerView map = list(R.id.mapRecyclerView);
        GlowDrawable glow = (GlowDrawable) map.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.levelPulse).getBackground();
        // The glow must animate while the map is shown, so two readings 300 ms apart differ. Once
        // the info tab hides the map they must match exactly, which a delta of 0 enforces.
        float shown = glowFraction(glow);
        Host.idle(300);
        assertNotEquals(shown, glowFraction(glow), 0f);

        selectTab(R.id.infoTab);
        float left = glowFraction(glow);
        Host.idle(300);
        assertEquals(left, glowFraction(glow), 0f);
    }

    @Test
    public void tappingAnOpenLevelStartsItsGame() throws Exception {
        // Level 1 is open in a new game, and tapping it first shows DialogFirstGame; that dialog's
        // Go button starts the game.
        levelBadge(1).performClick();
        Dialog firstGame = ShadowDialog.getLatestDialog();
        assertTrue(firstGame instanceof DialogFirstGame);
        firstGame.findViewById(R.id.goBtn).performClick();
        Host.idle(100);
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(WordTripActivity.class.getName(), started.getComponent().getClassName());
        // Level 1 is a Word Trip level, and the intent carries its number under
        // "level_number_extra".
        assertEquals(1, started.getIntExtra("level_number_extra", 0));
        // Level 2 is still locked, so its badge has no click listener at all.
        assertFalse(levelBadge(2).hasOnClickListeners());

        // After a win the next level opens, and the first-game dialog does not come again.
        LevelManager.getInstance().finishGame(6, 1, 0);
        // A new menu builds the map again from the saved progress. The field is reassigned so that
        // levelBadge and the started-activity check use it.
        menu = Host.openMenu();
        levelBadge(2).performClick();
        started = shadowOf(menu).getNextStartedActivity();
        // Level 2 opens SearchFillWordsGameActivity straight from the tap.
        assertEquals(SearchFillWordsGameActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void quizTabShowsTheIntroThenStatsPerCountry() throws Exception {
        selectTab(R.id.achievementsTab);
        // With no answers saved, the tab shows its intro instead of the stats list.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.quizIntroRoot).getVisibility());

        // Quizzes 1 to 6 are answered with the even-numbered ones right and the odd ones wrong,
        // giving three right and three wrong.
        for (int level = 1; level <= 6; level++) {
            Quiz quiz = ContentRepository.getQuiz(level);
            LevelManager.getInstance().saveQuizAnswer(quiz, level % 2 == 0);
        }
        // Going to the map and back makes the quiz tab show the saved answers; all six land in one
        // row, for France.
        selectTab(R.id.mapTab);
        selectTab(R.id.achievementsTab);
        RecyclerView stats = list(R.id.quizRecyclerView);
        assertEquals(View.GONE, menu.findViewById(R.id.quizIntroRoot).getVisibility());
        assertEquals(1, stats.getAdapter().getItemCount());
        assertEquals("France", text(stats.getChildAt(0).findViewById(R.id.quizCountry)));
    }

    @Test
    public void infoTabShowsUnlockedFactsAndTheFirstLockedOne() throws Exception {
        selectTab(R.id.infoTab);
        RecyclerView facts = list(R.id.infoRecyclerView);
        // Two rows: the one unlocked fact, then a locked row for the next fact, recognised by its
        // lockedText view.
        assertEquals(2, facts.getAdapter().getItemCount());
        assertEquals("Eiffel Tower", text(facts.getChildAt(0).findViewById(R.id.factTitle)));
        assertNotNull(facts.getChildAt(1).findViewById(R.id.lockedText));
    }

    @Test
    public void shopButtonOpensTheShopWhereAPurchaseStaysUnpaid() throws Exception {
        // The menu's shop button switches to the shop tab; after 500 ms that tab is active and its
        // list is filled.
        menu.findViewById(R.id.menuShopBtn).performClick();
        Host.idle(500);
        assertTrue(((TabView) menu.findViewById(R.id.shopTab)).isActive());
        RecyclerView shop = list(R.id.shopRecyclerView);
        assertEquals(ContentRepository.getShopItems().size(), shop.getAdapter().getItemCount());

        // Tapping the first item's price starts a purchase, and 2000 ms of idling gives any reply
        // time to arrive.
        shop.getChildAt(0).findViewById(R.id.shopItemPrice).performClick();
        Host.idle(2000);
        // No store answers on this machine, so nothing is granted.
        assertEquals(200, LevelManager.getInstance().getUser().getCoins());
        // Coins, hints and VIP all keep their first-start values.
        assertEquals(0, LevelManager.getInstance().getUser().getHints());
        assertFalse(LevelManager.getInstance().getUser().isVip());
    }

    @Test
    public void settingsSwitchSoundAndMusic() throws Exception {
        // Music is on by default, so the launched menu plays it.
        assertTrue(((MediaPlayer) Host.get(SoundManager.class, "musicPlayer")).isPlaying());
        // The settings button opens DialogSettings as the latest dialog.
        menu.findViewById(R.id.menuSettingsBtn).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings instanceof DialogSettings);

        // One tap on each switch turns sound and music off. With music off the static musicPlayer
        // is left null.
        settings.findViewById(R.id.settingsSoundSwitch).performClick();
        settings.findViewById(R.id.settingsMusicSwitch).performClick();
        assertFalse(SoundManager.isSoundEnabled());
        assertFalse(SoundManager.isMusicEnabled());
        assertNull(Host.get(SoundManager.class, "musicPlayer"));

        // Turning music on again gives a new player that is already playing.
        settings.findViewById(R.id.settingsMusicSwitch).performClick();
        assertTrue(SoundManager.isMusicEnabled());
        assertTrue(((MediaPlayer) Host.get(SoundManager.class, "musicPlayer")).isPlaying());

        // With Music off, a new start of the app plays none.
        settings.findViewById(R.id.settingsMusicSwitch).performClick();
        // The off setting must outlive Host.newProcess, which clears the static players, so the
        // menu built next creates no music player.
        Host.newProcess();
        Robolectric.buildActivity(MenuActivity.class).setup();
        assertNull(Host.get(SoundManager.class, "musicPlayer"));
    }

    /**
     * Reads the private iconPaint's color filter. The cast assumes TabView sets a
     * LightingColorFilter, and getColorAdd is the color that filter adds to the icon.
     */
    private static int tint(TabView tab) {
        return ((LightingColorFilter) ((Paint) getField(tab, "iconPaint")).getColorFilter()).getColorAdd();
    }

    /**
     * Reads GlowDrawable's private pulseFraction as a Float; a change between two readings means
     * the pulse is animating.
     */
    private static float glowFraction(GlowDrawable glow) {
        return (Float) getField(glow, "pulseFraction");
    }

    /**
     * The 500 ms idle lets the tab switch finish before the new tab's views are looked up.
     */
    private void selectTab(int tabId) throws InterruptedException {
        menu.findViewById(tabId).performClick();
        Host.idle(500);
    }

    /**
     * Maps a level number to its adapter row and returns the badge inside it. Each block of six
     * adds one icon row before it: level 1 gives 1 + 0 + 1 = 2, so row index 1, and level 7 gives
     * 7 + 1 + 1 = 9, so row index 8, after six levels and two icon rows. Scrolling first binds the
     * row so it has a view holder.
     */
    private View levelBadge(int levelNumber) {
        // Each block's icon row comes before its levels.
        int position = levelNumber + (levelNumber - 1) / 6 + 1;
        RecyclerView map = list(R.id.mapRecyclerView);
        map.scrollToPosition(position - 1);
        Host.idle(100);
        return map.findViewHolderForAdapterPosition(position - 1).itemView.findViewById(R.id.levelNumber);
    }

    private RecyclerView list(int id) {
        return menu.findViewById(id);
    }

    /**
     * Throws ClassCastException if the view is not a TextView.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
