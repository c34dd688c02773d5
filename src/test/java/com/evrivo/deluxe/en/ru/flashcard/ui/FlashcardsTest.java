package com.evrivo.deluxe.en.ru.flashcard.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.WordsActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.Screen;
import com.evrivo.deluxe.en.ru.ScreenNavigator;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.deluxe.en.ru.dialogs.DialogTag;
import com.evrivo.deluxe.en.ru.flashcard.FlashCardDeck;
import com.evrivo.deluxe.en.ru.flashcard.cards.CardBox;
import com.evrivo.start.Host;
import com.evrivo.start.Local;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPOutputStream;

/** Flashcards from the drawer: the card list, export and import, cards from an article's senses, the trainer upload. */
@RunWith(RobolectricTestRunner.class)
public class FlashcardsTest {

	/** The launcher with the sample dictionary, cards made on the articles of {@code headwords}. */
	static WordsActivity launch(String... headwords) throws Exception {
		Host.prepare();
		LaunchApplication app = (LaunchApplication) RuntimeEnvironment.getApplication();
		WordsActivity words = Robolectric.buildActivity(WordsActivity.class, new Intent(app, WordsActivity.class)
				.putExtras(WordsActivity.createLaunchBundle(ProductCatalog.getInstance().findProduct("ENRU_DELUXE"), -1, null))).setup().get();
		FlashcardQuizTest.run();
		for (String headword : headwords) {
			FlashcardQuizTest.addOnArticle(app, app.getOrCreateSession().getDictionary(), headword);
		}
		return words;
	}

	/** The drawer's Flashcards. */
	static FCMainActivity flashcards(WordsActivity words) {
		ScreenNavigator.postOrRun(null, words, Screen.FLASHCARD);
		return Robolectric.buildActivity(FCMainActivity.class, shadowOf(words).getNextStartedActivity()).setup().get();
	}

	/** The flashcards screen's Settings: the card list. */
	static ListView cardList(FCMainActivity main) throws InterruptedException {
		tap(main, "Settings");
		FCSettingsActivity settings = Robolectric.buildActivity(FCSettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		FlashcardQuizTest.run();
		return (ListView) settings.findViewById(R.id.list);
	}

	/** Taps the item showing {@code text}. */
	static void tap(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		View view = found.get(0);
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	private static String row(ListView list, int position) {
		View row = list.getChildAt(position);
		return ((TextView) row.findViewById(R.id.text)).getText() + " " + ((TextView) row.findViewById(R.id.tv_percentage)).getText();
	}

	@Test
	public void theCardListExcludesAndDeletes() throws Exception {
		ListView list = cardList(flashcards(launch("cat", "dog")));
		assertEquals(2, list.getChildCount());
		assertEquals("cat 0%", row(list, 0));
		assertEquals("dog 0%", row(list, 1));

		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.iv_marker).getVisibility());
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.iv_marker).getVisibility());

		list.setItemChecked(1, true); // a long press: the list's action mode
		FCSettingsFragment fragment = (FCSettingsFragment) ((FCSettingsActivity) list.getContext()).getSupportFragmentManager().findFragmentById(R.id.settings_fragment);
		fragment.actionMode.getMenu().performIdentifierAction(R.id.delete, 0);
		FlashcardQuizTest.run();
		assertEquals(1, list.getChildCount());
		assertEquals("cat 0%", row(list, 0));
		FlashCardDeck deck = LaunchApplication.getInstance().getOrCreateSession().getFlashcardEngine(true);
		assertEquals(1, deck.getCards().size());
		CardBox cat = deck.getCards().iterator().next();
		assertFalse(cat.isEnabled());
	}

	private static boolean[] chosen(GridView senses) {
		boolean[] chosen = new boolean[senses.getChildCount()];
		for (int i = 0; i < chosen.length; i++) {
			chosen[i] = senses.getChildAt(i).findViewById(R.id.checkmark_is_card_selected).getVisibility() == View.VISIBLE;
		}
		return chosen;
	}

	@Test
	public void severalCardsFromTheSensesOfBank() throws Exception {
		WordsActivity words = launch("bank");
		FCAddingCardsActivity adding = Robolectric.buildActivity(FCAddingCardsActivity.class, shadowOf(words).getNextStartedActivity()).setup().get();
		FlashcardQuizTest.run();
		GridView senses = (GridView) adding.findViewById(R.id.cards_grid);
		assertArrayEquals(new boolean[] { false, false, false }, chosen(senses));
		String card = shadowOf((WebView) adding.findViewById(R.id.flash_card_web_view1)).getLastLoadDataWithBaseURL().data;
		assertTrue(card, card.contains(">a place that keeps money<") && card.contains(">банк<"));
		senses.getChildAt(0).performClick();
		senses.getChildAt(2).performClick();
		shadowOf(adding).clickMenuItem(android.R.id.home);

		ListView list = cardList(flashcards(words));
		assertEquals("bank 0%", row(list, 0));
		list.getChildAt(0).findViewById(R.id.iv_details).performClick();
		FCDetailSettingsActivity details = Robolectric.buildActivity(FCDetailSettingsActivity.class,
				shadowOf(words).getNextStartedActivity()).setup().get();
		FlashcardQuizTest.run();
		assertArrayEquals(new boolean[] { true, false, true }, chosen((GridView) details.findViewById(R.id.cards_grid)));
		CardBox bank = LaunchApplication.getInstance().getOrCreateSession().getFlashcardEngine(true).getCards().iterator().next();
		assertEquals(2, bank.getCards().size());
	}

	/** The dialog on screen. */
	static Dialog dialog() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	/** The file manager picks {@code file} for the import it was asked for: FCCap reads it, the flashcards screen shows what it found. */
	private static String importFile(FCMainActivity main, Uri file) throws Exception {
		Intent pick = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(file));
		Intent read = shadowOf(main).getNextStartedActivity();
		ActivityController<FCCap> cap = Robolectric.buildActivity(FCCap.class, read).setup();
		Local.await(cap.get()::isFinishing);
		cap.pause().stop().destroy();
		shadowOf(main).receiveResult(read, shadowOf(cap.get()).getResultCode(), shadowOf(cap.get()).getResultIntent());
		return ((TextView) dialog().findViewById(R.id.common_dialog_message)).getText().toString();
	}

	@Test
	public void exportedCardsComeBackByImport() throws Exception {
		WordsActivity words = launch("cat", "dog");
		FCMainActivity main = flashcards(words);
		shadowOf(main).clickMenuItem(R.id.export_flashcards);
		Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		Uri exported = send.getParcelableExtra(Intent.EXTRA_STREAM);

		tap(main, "Delete all");
		dialog().findViewById(R.id.common_dialog_btn_positive).performClick();
		FlashcardQuizTest.run();
		shadowOf(main).clickMenuItem(R.id.import_flashcards);
		File text = File.createTempFile("words", ".txt", main.getCacheDir());
		Files.write(text.toPath(), "cat\ndog\n".getBytes("UTF-8"));
		assertEquals("This file does not hold flashcards.", importFile(main, Uri.fromFile(text)));
		File other = File.createTempFile("flashcards", ".bin", main.getCacheDir());
		try (OutputStream out = new GZIPOutputStream(new FileOutputStream(other))) {
			out.write("{\"product\":\"DEEN_PLUS\",\"mCardBoxes\":[]}".getBytes("UTF-8"));
		}
		shadowOf(main).clickMenuItem(R.id.import_flashcards);
		assertEquals("These flashcards belong to another dictionary.", importFile(main, Uri.fromFile(other)));

		tap(main, "Start"); // no cards: the empty deck's dialog offers the import
		dialog().findViewById(R.id.common_dialog_btn_neutral).performClick();
		FCMainActivity importing = Robolectric.buildActivity(FCMainActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("The flashcards have been imported.", importFile(importing, exported));
		ListView list = cardList(importing);
		assertEquals("cat 0%", row(list, 0));
		assertEquals("dog 0%", row(list, 1));
	}

	/** The trainer dialog's yes (no screen of this edition asks it) sends the cards to a local trainer answering {@code code}. */
	private static String upload(FCMainActivity main, int code, List<String> requests) throws Exception {
		HttpServer server = Local.serve(code, "{}".getBytes("UTF-8"), requests);
		System.setProperty("evrivo.trainer.url", Local.url(server) + "/api");
		try {
			main.onResult(DialogTag.TAG_FLASHCARDS_DIALOG_VOKABELTRAINER_IMPORT, Activity.RESULT_OK, null);
			Local.await(() -> main.currentTask == null);
			return ((TextView) dialog().findViewById(R.id.common_dialog_message)).getText().toString();
		} finally {
			server.stop(0);
			Local.restore("evrivo.trainer.url");
		}
	}

	@Test
	public void cardsAreSentToTheTrainer() throws Exception {
		FCMainActivity main = flashcards(launch("cat", "dog"));
		List<String> requests = new ArrayList<String>();
		assertEquals("Your flashcards have been sent to the online vocabulary trainer.", upload(main, 200, requests));
		assertEquals(Arrays.asList("/api/vocabulary_import.json", "/api/vocabulary_import.json"), requests);
		requests.clear();
		assertEquals("Error", upload(main, 401, requests));
		assertEquals(Arrays.asList("/api/vocabulary_import.json", "/api/auth.json"), requests);
	}
}
