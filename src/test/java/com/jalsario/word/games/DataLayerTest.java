/*
 * Checks the app's data layer without any screen: shipped level files loading into the map's
 * blocks and each game's levels, first-start user creation, recording a won game, facts and
 * quizzes unlocking with progress, the word dictionary's answers and purchase signature filtering.
 * Each test begins from Host.newProcess, which closes the database and clears the static
 * singletons, so every test sees the state of a first start and none depends on another's order.
 * Results are read back through LevelManager, ContentRepository, WordDictionary and the database
 * rather than through views.
 */
package com.jalsario.word.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.util.Base64;

import com.jalsario.word.games.billing.PurchaseFilter;
import com.jalsario.word.games.database.AppDatabase;
import com.jalsario.word.games.model.CountryFact;
import com.jalsario.word.games.model.MapLevel;
import com.jalsario.word.games.model.MapLevelIcon;
import com.jalsario.word.games.util.ContentRepository;
import com.jalsario.word.games.util.WordDictionary;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.PurchaseVerifier;
import org.solovyev.android.checkout.RequestListener;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    @Before
    public void setUp() throws Exception {
        // Without the reset, coins, users and saved games left by an earlier test would show here;
        // for example, a win recorded elsewhere would break the 200-coin and one-user checks.
        Host.newProcess();
    }

    @Test
    public void shippedLevelFilesLoadIntoBlocksAndEachGamesLevel() {
        LevelManager manager = LevelManager.getInstance();
        List<MapLevel> levels = manager.getMapLevels();
        assertEquals(18, levels.size());

        // The icon list adds one MapLevelIcon per block, three for the 18 levels.
        List<MapLevel> withIcons = manager.getMapLevelsWithIcons();
        int icons = 0;
        for (MapLevel level : withIcons) {
            if (level instanceof MapLevelIcon) {
                icons++;
            }
        }
        assertEquals(3, icons);
        // Three blocks for 18 levels means six levels each, checked at the edges: level 6 is the
        // last of block 0, level 7 the first of block 1, and level 18 lies in block 2.
        assertEquals(0, manager.getMapLevel(6).getBlockNumber());
        assertEquals(1, manager.getMapLevel(7).getBlockNumber());
        assertEquals(2, manager.getMapLevel(18).getBlockNumber());

        // Each map level names a game id and a level number within that game's file. The switch
        // sends ids 1 to 5 to their loaders and any other id to the Word Trip loader. A null
        // result means the map points at a level its file lacks.
        for (MapLevel level : levels) {
            int file = level.getFileLevelNumber();
            Object gameLevel;
            switch (level.getGameId()) {
                case 1: gameLevel = manager.getSearchFillWordsLevel(file); break;
                case 2: gameLevel = manager.getPictureWordStacksLevel(file); break;
                case 3: gameLevel = manager.getCookieWordsLevel(file); break;
                case 4: gameLevel = manager.getFillWordsLevel(file); break;
                case 5: gameLevel = manager.getWordStacksLevel(file); break;
                default: gameLevel = manager.getWordTripLevel(file); break;
            }
            assertNotNull("map level " + level.getMapLevelNumber(), gameLevel);
        }
        // The Word Trip level keeps its file's word order and case, so "STAR" stays upper-case
        // here.
        assertEquals(Arrays.asList("art", "rat", "tar", "arts", "rats", "STAR"),
                manager.getWordTripLevel(1).getLevelWords());
    }

    @Test
    public void firstLevelManagerCreatesOneUserWith200Coins() {
        // A fresh process has no user yet; the first getInstance creates one holding 200 coins.
        assertEquals(200, LevelManager.getInstance().getUser().getCoins());
        // A second call must not add another user, so the count below stays 1.
        LevelManager.getInstance();
        // try-with-resources closes the cursor; COUNT(*) returns exactly one row, so moveToFirst
        // lands on it.
        try (Cursor cursor = AppDatabase.getInstance().query("SELECT COUNT(*) FROM User", null)) {
            cursor.moveToFirst();
            assertEquals(1, cursor.getInt(0));
        }
    }

    @Test
    public void winningALevelRecordsItOncePaysOnce() {
        LevelManager manager = LevelManager.getInstance();
        // The first win of this game and level grants 5 gems, raises coins from 200 to 215 and
        // marks it saved.
        assertEquals(5, manager.finishGame(6, 1, 10).getGems());
        assertEquals(215, manager.getUser().getCoins());
        assertTrue(manager.isGameSaved(6, 1));

        // Finishing the same game and level again grants 0 gems, leaves coins at 215 and keeps the
        // saved count at 1, so a replay pays nothing.
        assertEquals(0, manager.finishGame(6, 1, 10).getGems());
        assertEquals(215, manager.getUser().getCoins());
        assertEquals(1, manager.getSavedGameCount());
    }

    @Test
    public void factsAndQuizzesLandOnTheirLevelsAndUnlockWithProgress() {
        // Fact n sits under key n - 1 and shows after winning that level; quiz k after level k.
        assertEquals("Mont Blanc", ContentRepository.getFact(1).getTitle());
        assertEquals("Colosseum", ContentRepository.getFact(11).getTitle());
        assertNull(ContentRepository.getFact(12));
        assertEquals("What is the capital of France?", ContentRepository.getQuiz(1).getText());
        assertEquals("Italy", ContentRepository.getQuiz(12).getCountry());
        assertNull(ContentRepository.getQuiz(13));

        // Before any win the list holds the one unlocked fact followed by a locked one; after the
        // win below a third entry appears and the second turns unlocked, so the locked entry moves
        // one step on.
        List<CountryFact> facts = ContentRepository.getFacts();
        assertEquals(2, facts.size());
        assertTrue(facts.get(0).isUnlocked());
        assertFalse(facts.get(1).isUnlocked());

        LevelManager.getInstance().finishGame(6, 1, 0);
        facts = ContentRepository.getFacts();
        assertEquals(3, facts.size());
        assertTrue(facts.get(1).isUnlocked());
    }

    @Test
    public void dictionaryAnswersNewRepeatedAndUnknown() throws Exception {
        // Loading runs in the background; the test polls the private dictionaryText field through
        // the main looper until it is set.
        WordDictionary.reloadDictionary();
        Host.waitFor(() -> Host.getQuietly(WordDictionary.class, "dictionaryText") != null);

        // checkWord answers 1 for a new word, 2 for one already checked and 3 for one not in the
        // dictionary. "STAR" followed by "star" gives 2, so repeats match regardless of case.
        assertEquals(1, WordDictionary.checkWord("STAR"));
        assertEquals(2, WordDictionary.checkWord("star"));
        assertEquals(1, WordDictionary.checkWord("art"));
        assertEquals(3, WordDictionary.checkWord("tsra"));
        // Reloading forgets the words already checked, so "star" counts as new again.
        WordDictionary.reloadDictionary();
        assertEquals(1, WordDictionary.checkWord("star"));
    }

    @Test
    public void purchaseFilterKeepsTestIdsAndGoodSignaturesOnly() throws Exception {
        // A fresh 1024-bit RSA pair signs the purchase data, and its public key, Base64-encoded
        // without line breaks, is handed to PurchaseFilter.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        String publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);

        String data = "{\"productId\":\"250coins\",\"purchaseTime\":1,\"purchaseToken\":\"t1\"}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data.getBytes("UTF-8"));
        String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);

        // Four cases: the signed data, the same signature over altered data, an empty signature,
        // and the static test product id with no signature.
        Purchase good = purchase(data, signature);
        Purchase forged = purchase(data.replace("250", "750"), signature);
        Purchase unsigned = purchase(data, "");
        Purchase test = purchase("{\"productId\":\"android.test.purchased\",\"purchaseTime\":1}", "");
        List<Purchase> all = Arrays.asList(good, forged, unsigned, test);

        // Only the correctly signed purchase and the test id survive, in their input order.
        assertEquals(Arrays.asList(good, test), verify(new PurchaseFilter(publicKey), all));

        // The app's own billing verifies against its placeholder key: only test ids pass.
        Method configuration = Billing.class.getDeclaredMethod("getConfiguration");
        configuration.setAccessible(true);
        PurchaseVerifier appVerifier = ((Billing.Configuration) configuration
                .invoke(App.getInstance().getBilling())).getPurchaseVerifier();
        assertEquals(Arrays.asList(test), verify(appVerifier, all));
    }

    /**
     * Collects what the verifier reports through onSuccess, while an error leaves the list empty.
     * The list is returned as soon as verify returns, so this relies on the verifier calling back
     * before it returns.
     */
    private static List<Purchase> verify(PurchaseVerifier verifier, List<Purchase> purchases) {
        List<Purchase> kept = new ArrayList<>();
        verifier.verify(purchases, new RequestListener<List<Purchase>>() {
            @Override
            public void onSuccess(List<Purchase> result) {
                kept.addAll(result);
            }

            @Override
            public void onError(int response, Exception e) {
            }
        });
        return kept;
    }

    /**
     * Purchase's (data, signature) constructor is not public, so reflection builds purchases from
     * raw JSON and a Base64 signature.
     */
    private static Purchase purchase(String data, String signature) throws Exception {
        Constructor<Purchase> constructor = Purchase.class.getDeclaredConstructor(String.class, String.class);
        constructor.setAccessible(true);
        return constructor.newInstance(data, signature);
    }
}
