package com.evrivo.deluxe.en.ru.pons_games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.LicenseType;
import com.torvibex.dictionary.WordsActivity;
import com.torvibex.vending.PurchaseActivity;
import com.android.vending.billing.IInAppBillingService;
import com.evrivo.deluxe.en.ru.CatalogoActivity;
import com.evrivo.deluxe.en.ru.PurchaseDialog;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.RestoreManager;
import com.evrivo.deluxe.en.ru.Screen;
import com.evrivo.deluxe.en.ru.pons_games.game_settings.SettingsGamesActivity;
import com.evrivo.deluxe.en.ru.pons_games.game_settings.SettingsGamesActivityGroups;
import com.evrivo.start.Host;
import com.evrivo.start.Local;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/** The PONS games from the drawer: the hub, the vocabulary's topics, Memory, and the locked games in demo. */
@RunWith(RobolectricTestRunner.class)
public class PonsGamesTest {

	private static void run() throws InterruptedException {
		for (int i = 0; i < 12; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(5);
		}
	}

	private static List<View> children(View view) {
		List<View> children = new ArrayList<>();
		for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
			children.add(((ViewGroup) view).getChildAt(i));
		}
		return children;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static void click(ListView list, int position) throws InterruptedException {
		list.performItemClick(list.getChildAt(position), position, position);
		run();
	}

	private static boolean purchaseAsked() {
		return ShadowDialog.getLatestDialog() instanceof PurchaseDialog && ShadowDialog.getLatestDialog().isShowing();
	}

	/** The launcher's drawer opens the games hub. */
	private static SettingsGamesActivity openHub() throws InterruptedException {
		Host.prepare();
		WordsActivity words = Robolectric.buildActivity(WordsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WordsActivity.class).putExtra("force", true)).setup().get();
		run();
		return Robolectric.buildActivity(SettingsGamesActivity.class, Host.fromDrawer(words, Screen.PONS_GAMES)).setup().get();
	}

	@After
	public void forgetPurchases() {
		IInAppBillingService.clearPurchases();
	}

	/** A purchase the store holds, once restored, unlocks the other games: each opens on the chosen words. */
	@Test
	public void aRestoredPurchaseUnlocksTheOtherGames() throws Exception {
		IInAppBillingService.addPurchase("{\"orderId\":\"1\",\"productId\":\"ENRU_DELUXE\",\"purchaseTime\":1,\"purchaseState\":0}");
		RestoreManager.getInstance().restorePurchases(Robolectric.buildActivity(CatalogoActivity.class).setup().get(), null);
		Local.await(() -> !RestoreManager.getInstance().isRestoring());
		SettingsGamesActivity hub = openHub();
		assertEquals(LicenseType.FULL, LaunchApplication.getLicenseType());
		hub.findViewById(R.id.settings_change_own_vocabulary).performClick();
		ActivityController<SettingsGamesActivityGroups> vocabulary = Robolectric.buildActivity(SettingsGamesActivityGroups.class,
				shadowOf(hub).getNextStartedActivity()).setup();
		click((ListView) vocabulary.get().findViewById(R.id.settings_listview_categories), 0);
		vocabulary.pause().stop();
		ListView games = (ListView) hub.findViewById(R.id.listgames);
		for (int game = 1; game < 5; game++) {
			click(games, game);
			GameActivity play = Robolectric.buildActivity(GameActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
			run(); // and the hub takes a game's click again after a second
			assertNotNull(play.getSupportFragmentManager().findFragmentById(R.id.fragment_pons_game).getView());
		}
	}

	@Test
	public void vocabularyTopicsPlayMemoryTheOtherGamesAskForAPurchase() throws Exception {
		SettingsGamesActivity hub = openHub();
		ListView games = (ListView) hub.findViewById(R.id.listgames);
		List<String> titles = new ArrayList<>();
		for (View row : children(games)) {
			titles.add(text(row, R.id.game_name));
		}
		assertEquals(Arrays.asList("Memory", "Word Combinator", "Snake", "Alphabet Soup", "Profi Test"), titles);

		click(games, 0); // no words chosen yet
		assertEquals(hub.getString(R.string.need_six_words), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.message));

		hub.findViewById(R.id.settings_change_own_vocabulary).performClick();
		ActivityController<SettingsGamesActivityGroups> vocabulary = Robolectric.buildActivity(SettingsGamesActivityGroups.class,
				shadowOf(hub).getNextStartedActivity()).setup();
		ListView topics = (ListView) vocabulary.get().findViewById(R.id.settings_listview_categories);
		List<String> names = new ArrayList<>();
		for (View row : children(topics)) {
			names.add(text(row, R.id.settings_game_catalog_name));
		}
		assertEquals(Arrays.asList("Animals", "Food", "Home", "Travel"), names);
		click(topics, 3); // locked in demo
		assertTrue(purchaseAsked());
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
		click(topics, 0);
		topics.getChildAt(0).findViewById(R.id.settings_go_to_subcatalog).performClick();
		vocabulary.pause().stop(); // leaving the screen saves the choice
		vocabulary = Robolectric.buildActivity(SettingsGamesActivityGroups.class, shadowOf(vocabulary.get()).getNextStartedActivity()).setup();
		View cat = ((ListView) vocabulary.get().findViewById(R.id.settings_listview_categories)).getChildAt(0);
		assertEquals("cat: кошка - кот", text(cat, R.id.wordname) + ": " + text(cat, R.id.textView9));
		vocabulary.pause().stop();

		click(games, 0);
		GameActivity game = Robolectric.buildActivity(GameActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
		run();
		String[] animals = { "cat", "кошка", "dog", "собака", "horse", "лошадь", "bird", "птица", "fish", "рыба", "cow", "корова" };
		Map<String, View> cards = new HashMap<>();
		for (View row : children(game.getSupportFragmentManager().findFragmentById(R.id.fragment_pons_game).getView())) {
			for (View card : children(row)) {
				cards.put(text(card, R.id.card_front_view), card);
			}
		}
		assertEquals(new TreeSet<>(Arrays.asList(animals)), new TreeSet<>(cards.keySet()));
		for (String word : new String[] { "cat", "собака" }) {
			cards.get(word).performClick();
			run();
			assertEquals(View.VISIBLE, cards.get(word).findViewById(R.id.card_front_view).getVisibility());
		}
		cards.get("dog").performClick(); // a wrong pair turns back on the next click
		run();
		assertEquals(View.INVISIBLE, cards.get("cat").findViewById(R.id.card_front_view).getVisibility());
		assertEquals(View.INVISIBLE, cards.get("собака").findViewById(R.id.card_front_view).getVisibility());
		for (int i = 0; i < animals.length; i += 2) {
			cards.get(animals[i]).performClick();
			run();
			cards.get(animals[i + 1]).performClick();
			run();
			assertEquals(View.INVISIBLE, cards.get(animals[i]).getVisibility()); // a matching pair leaves the table
			assertEquals(View.INVISIBLE, cards.get(animals[i + 1]).getVisibility());
		}
		assertTrue(game.getSupportFragmentManager().findFragmentById(R.id.fragment_pons_game) instanceof YouWinFragment);

		click(games, 1); // locked in demo
		assertTrue(purchaseAsked());
		ShadowDialog.getLatestDialog().findViewById(R.id.buy_product).performClick();
		ShadowActivity.IntentForResult buy = shadowOf(hub).getNextStartedActivityForResult();
		assertEquals(Arrays.asList("ENRU_DELUXE"), buy.intent.getStringArrayListExtra("PURCHASE_INFO"));
		assertTrue(hub.isFinishing()); // the locked game's screen gives way to the store
		ShadowActivity store = shadowOf(Robolectric.buildActivity(PurchaseActivity.class, buy.intent).create().get());
		assertEquals(Activity.RESULT_CANCELED, store.getResultCode()); // the store's stand-in answers unpaid
		assertEquals(LicenseType.DEMO, LaunchApplication.getLicenseType());
		hub = openHub();
		games = (ListView) hub.findViewById(R.id.listgames);
		click(games, 1);
		assertTrue(purchaseAsked());
	}
}
