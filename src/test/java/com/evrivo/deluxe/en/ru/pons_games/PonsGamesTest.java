package com.evrivo.deluxe.en.ru.pons_games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.LicenseType;
import com.torvibex.dictionary.WordsActivity;
import com.torvibex.vending.PurchaseActivity;
import com.android.vending.billing.IInAppBillingService;
import com.evrivo.deluxe.en.ru.PurchaseDialog;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.RestoreManager;
import com.evrivo.deluxe.en.ru.Screen;
import com.evrivo.deluxe.en.ru.pons_games.game_settings.SettingsGamesActivity;
import com.evrivo.deluxe.en.ru.pons_games.game_settings.SettingsGamesActivityGroups;
import com.evrivo.deluxe.en.ru.pons_games.alphabet_soup.AlphabetSoupFragment;
import com.evrivo.deluxe.en.ru.pons_games.profitest.ProfitestFragment;
import com.evrivo.deluxe.en.ru.pons_games.snake.SnakeFragment;
import com.evrivo.deluxe.en.ru.pons_games.wordcombination.WordcombinatorFragment;
import com.evrivo.deluxe.en.ru.restorepurchasesfaq.RestorePurchasesFAQActivity;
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

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/** The PONS games from the drawer: the hub, the vocabulary's topics, Memory, the locked games in demo, their restore and each game bought. */
@RunWith(RobolectricTestRunner.class)
public class PonsGamesTest {
	/** The topic Animals: each word and its first translation. */
	private static final String[] ANIMALS = { "cat", "кошка", "dog", "собака", "horse", "лошадь", "bird", "птица", "fish", "рыба", "cow", "корова" };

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

	/** The store holds a purchase, restored; the hub opens with the topic Animals chosen. */
	private static SettingsGamesActivity boughtHub() throws Exception {
		Local.ownTheProduct();
		SettingsGamesActivity hub = openHub();
		assertEquals(LicenseType.FULL, LaunchApplication.getLicenseType());
		return chooseAnimals(hub);
	}

	private static SettingsGamesActivity chooseAnimals(SettingsGamesActivity hub) throws InterruptedException {
		hub.findViewById(R.id.settings_change_own_vocabulary).performClick();
		ActivityController<SettingsGamesActivityGroups> vocabulary = Robolectric.buildActivity(SettingsGamesActivityGroups.class,
				shadowOf(hub).getNextStartedActivity()).setup();
		click((ListView) vocabulary.get().findViewById(R.id.settings_listview_categories), 0);
		vocabulary.pause().stop();
		return hub;
	}

	private static GameActivity play(SettingsGamesActivity hub, int game) throws InterruptedException {
		click((ListView) hub.findViewById(R.id.listgames), game);
		GameActivity play = Robolectric.buildActivity(GameActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
		run();
		return play;
	}

	private static Fragment shown(GameActivity game) {
		return game.getSupportFragmentManager().findFragmentById(R.id.fragment_pons_game);
	}

	private static View board(GameActivity game) {
		return shown(game).getView();
	}

	/** The board's cells, in the order laid out. */
	private static List<View> cells(GameActivity game) {
		List<View> cells = new ArrayList<>();
		for (View cell : children(board(game).findViewById(R.id.game_layout))) {
			if (cell instanceof TextView) {
				cells.add(cell);
			}
		}
		return cells;
	}

	/** The translation of the word the game asks. */
	private static String answer(GameActivity game) {
		return ANIMALS[Arrays.asList(ANIMALS).indexOf(text(board(game), R.id.question_text_view)) + 1];
	}

	/** The game's check button; its verdict shows a second later. */
	private static void check(GameActivity game) throws InterruptedException {
		board(game).findViewById(R.id.check_button).performClick();
		run();
	}

	/** The game is won; its "new game" action gives way to a new round of the same game. */
	private static void newRoundFromTheWinScreen(GameActivity game) throws InterruptedException {
		assertTrue(shown(game) instanceof YouWinFragment);
		game.findViewById(R.id.action_new_game).performClick();
		assertTrue(game.isFinishing());
		GameActivity next = Robolectric.buildActivity(GameActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
		run();
		assertEquals(game.getIntent().getStringExtra("gameClass"), shown(next).getClass().getName());
	}

	/** The device's part of a drag that a touch on the first cell starts: the window's drag events over each cell in turn. */
	private static void drag(View... cells) throws InterruptedException {
		long time = SystemClock.uptimeMillis();
		cells[0].dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1, 1, 0));
		View last = cells[cells.length - 1];
		dragEvent(DragEvent.ACTION_DRAG_STARTED, last);
		for (View cell : cells) {
			dragEvent(DragEvent.ACTION_DRAG_LOCATION, cell);
		}
		dragEvent(DragEvent.ACTION_DROP, last);
		dragEvent(DragEvent.ACTION_DRAG_ENDED, last);
		run();
	}

	/** What the system sends the window while the finger is over the cell. */
	private static void dragEvent(int action, View over) {
		int[] at = new int[2];
		over.getLocationInWindow(at);
		over.getViewRootImpl().dispatchDragEvent(DragEvent.obtain(action, at[0] + over.getWidth() / 2f, at[1] + over.getHeight() / 2f,
				0, 0, 0, null, null, null, null, null, action == DragEvent.ACTION_DROP));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Word Combinator: a question dragged on to a wrong translation fails the check, the right pairs win. */
	@Test
	public void wordCombinatorPairsEachWordWithItsTranslation() throws Exception {
		GameActivity game = play(boughtHub(), 1);
		Map<String, View> cells = new HashMap<>();
		for (View cell : cells(game)) {
			cells.put(((TextView) cell).getText().toString(), cell);
		}
		assertEquals(new TreeSet<>(Arrays.asList(ANIMALS)), new TreeSet<>(cells.keySet()));
		drag(cells.get("cat"), cells.get("собака"));
		check(game);
		assertEquals(2, cells.get("cat").getBackground().getLevel()); // failed
		assertTrue(shown(game) instanceof WordcombinatorFragment);
		for (int i = 0; i < ANIMALS.length; i += 2) {
			drag(cells.get(ANIMALS[i]), cells.get(ANIMALS[i + 1]));
		}
		check(game);
		newRoundFromTheWinScreen(game);
	}

	/** Snake: a drag over part of the word fails, a drag along its letters wins; its screen holds one "new game" action. */
	@Test
	public void snakeFindsTheTranslationInTheGrid() throws Exception {
		GameActivity game = play(boughtHub(), 2);
		List<View> grid = cells(game);
		String answer = answer(game);
		List<View> path = new ArrayList<>();
		for (int i = 0; i < grid.size(); i++) { // the translation's letters: the grid's only Cyrillic ones, next to each other
			if (path.isEmpty() && follow(grid, i, answer, path)) {
				break;
			}
		}
		assertEquals(answer.length(), path.size());
		assertEquals(1, children((View) game.findViewById(R.id.action_new_game).getParent()).stream().filter(v -> v.getId() == R.id.action_new_game).count());
		drag(path.subList(0, 2).toArray(new View[0]));
		assertEquals(0, path.get(0).getBackground().getLevel()); // failed, and back to unselected
		assertTrue(shown(game) instanceof SnakeFragment);
		drag(path.toArray(new View[0]));
		newRoundFromTheWinScreen(game);
	}

	/** The path from the 5×5 grid's cell i over neighbouring cells that spell the word. */
	private static boolean follow(List<View> grid, int i, String word, List<View> path) {
		if (path.contains(grid.get(i)) || !((TextView) grid.get(i)).getText().toString().equals(word.substring(0, 1))) {
			return false;
		}
		path.add(grid.get(i));
		for (int next : new int[] { i % 5 > 0 ? i - 1 : -1, i % 5 < 4 ? i + 1 : -1, i - 5, i + 5 }) {
			if (word.length() == 1 || next >= 0 && next < 25 && follow(grid, next, word.substring(1), path)) {
				return true;
			}
		}
		path.remove(path.size() - 1);
		return false;
	}

	/** Alphabet Soup: a wrong spelling is cleared, the translation's letters in order win. */
	@Test
	public void alphabetSoupSpellsTheTranslation() throws Exception {
		GameActivity game = play(boughtHub(), 3);
		String answer = answer(game);
		List<View> letters = children(board(game).findViewById(R.id.answer_layout));
		letters.get(0).performClick();
		check(game);
		assertEquals("", text(board(game), R.id.answer_text_field)); // wrong, cleared
		assertTrue(shown(game) instanceof AlphabetSoupFragment);
		for (char letter : answer.toCharArray()) {
			View cell = letters.stream().filter(v -> ((TextView) v).getText().charAt(0) == letter).findFirst().get();
			letters.remove(cell);
			cell.performClick();
		}
		assertEquals(answer, text(board(game), R.id.answer_text_field));
		check(game);
		newRoundFromTheWinScreen(game);
	}

	/** Profi-Test: a wrong translation typed is cleared, the right one wins. */
	@Test
	public void profiTestTakesATypedTranslation() throws Exception {
		GameActivity game = play(boughtHub(), 4);
		String answer = answer(game);
		((TextView) board(game).findViewById(R.id.answer_text_field)).setText("мышь");
		check(game);
		assertEquals("", text(board(game), R.id.answer_text_field)); // wrong, cleared
		assertTrue(shown(game) instanceof ProfitestFragment);
		((TextView) board(game).findViewById(R.id.answer_text_field)).setText(answer);
		check(game);
		newRoundFromTheWinScreen(game);
	}

	/** Profi-Test: the player leaves the game right after a wrong translation, before its verdict has gone. */
	@Test
	public void profiTestLeftRightAfterAWrongAnswer() throws Exception {
		SettingsGamesActivity hub = boughtHub();
		click((ListView) hub.findViewById(R.id.listgames), 4);
		ActivityController<GameActivity> played = Robolectric.buildActivity(GameActivity.class, shadowOf(hub).getNextStartedActivity()).setup();
		run();
		((TextView) board(played.get()).findViewById(R.id.answer_text_field)).setText("мышь");
		board(played.get()).findViewById(R.id.check_button).performClick();
		played.get().onBackPressed();
		played.pause().stop().destroy();
		run();
		assertTrue(shown(play(hub, 4)) instanceof ProfitestFragment); // back in the hub, the game opens again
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
		Map<String, View> cards = new HashMap<>();
		for (View row : children(game.getSupportFragmentManager().findFragmentById(R.id.fragment_pons_game).getView())) {
			for (View card : children(row)) {
				cards.put(text(card, R.id.card_front_view), card);
			}
		}
		assertEquals(new TreeSet<>(Arrays.asList(ANIMALS)), new TreeSet<>(cards.keySet()));
		for (String word : new String[] { "cat", "собака" }) {
			cards.get(word).performClick();
			run();
			assertEquals(View.VISIBLE, cards.get(word).findViewById(R.id.card_front_view).getVisibility());
		}
		cards.get("dog").performClick(); // a wrong pair turns back on the next click
		run();
		assertEquals(View.INVISIBLE, cards.get("cat").findViewById(R.id.card_front_view).getVisibility());
		assertEquals(View.INVISIBLE, cards.get("собака").findViewById(R.id.card_front_view).getVisibility());
		for (int i = 0; i < ANIMALS.length; i += 2) {
			cards.get(ANIMALS[i]).performClick();
			run();
			cards.get(ANIMALS[i + 1]).performClick();
			run();
			assertEquals(View.INVISIBLE, cards.get(ANIMALS[i]).getVisibility()); // a matching pair leaves the table
			assertEquals(View.INVISIBLE, cards.get(ANIMALS[i + 1]).getVisibility());
		}
		assertTrue(game.getSupportFragmentManager().findFragmentById(R.id.fragment_pons_game) instanceof YouWinFragment);

		for (int locked = 4; locked > 0; locked--) { // all but Memory locked in demo
			click(games, locked);
			assertTrue(purchaseAsked());
			if (locked > 1) {
				ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
			}
		}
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

	/** The choice an older version kept is read over once: its files, empty as it made them, leave nothing chosen; Animals chosen then plays Memory. */
	@Test
	public void anOlderVersionsEmptyChoiceGivesWayToANewOne() throws Exception {
		SettingsGamesActivity hub = openHub();
		File games = new File(RuntimeEnvironment.getApplication().getFilesDir(), "games");
		games.mkdirs();
		String pair = LaunchApplication.getCurrentProduct().langFrom + LaunchApplication.getCurrentProduct().langTo;
		for (String kind : new String[] { "words", "topics" }) {
			assertTrue(new File(games, "settings" + pair + "_" + kind + ".json").createNewFile());
		}
		Map<String, View> cards = new HashMap<>();
		for (View row : children(board(play(chooseAnimals(hub), 0)))) {
			for (View card : children(row)) {
				cards.put(text(card, R.id.card_front_view), card);
			}
		}
		assertEquals(new TreeSet<>(Arrays.asList(ANIMALS)), new TreeSet<>(cards.keySet()));
	}

	/** A locked game's Restore: without a store account it says so; with one it lists the restored product, whose
	 * "More information" opens the restore FAQ; the word screen comes back in full and the game opens. */
	@Test
	public void restoreFromALockedGame() throws Exception {
		IInAppBillingService.addPurchase("{\"orderId\":\"9\",\"productId\":\"ENRU_DELUXE\",\"purchaseTime\":1,\"purchaseState\":0}");
		SettingsGamesActivity hub = openHub();
		click((ListView) hub.findViewById(R.id.listgames), 1);
		View restore = ShadowDialog.getLatestDialog().findViewById(R.id.restore_products);
		restore.performClick();
		run();
		assertEquals("No store account found.", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.common_dialog_message));
		assertEquals(LicenseType.DEMO, LaunchApplication.getLicenseType());

		shadowOf(AccountManager.get(hub)).addAccount(new Account("reader@example.com", "com.google"));
		restore.performClick();
		Local.await(() -> !RestoreManager.getInstance().isRestoring());
		run();
		View restored = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("Your purchase has been restored.", text(restored, R.id.common_dialog_title));
		assertEquals("English–Russian Deluxe Dictionary", text(restored, R.id.name));
		restored.findViewById(R.id.common_dialog_btn_neutral).performClick();
		assertEquals(RestorePurchasesFAQActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

		WordsActivity full = Robolectric.buildActivity(WordsActivity.class, Host.fromDrawer(hub, Screen.MY_DICTIONARIES_PRODUCT)).setup().get();
		run();
		assertEquals(LicenseType.FULL, LaunchApplication.getLicenseType());
		SettingsGamesActivity unlocked = chooseAnimals(Robolectric.buildActivity(SettingsGamesActivity.class, Host.fromDrawer(full, Screen.PONS_GAMES)).setup().get());
		assertTrue(shown(play(unlocked, 1)) instanceof WordcombinatorFragment);
		assertFalse(purchaseAsked());
	}
}
