package com.evrivo.deluxe.en.ru.spell_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.TranslationActivity;
import com.torvibex.dictionary.WordsActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.core.persistent.SpellStatistics;
import com.evrivo.deluxe.en.ru.BaseDownloadManager;
import com.evrivo.deluxe.en.ru.DictionaryUtils;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.Screen;
import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.start.Host;
import com.evrivo.start.Local;
import com.sun.net.httpserver.HttpServer;
import com.torvibex.component.http_downloader.DownloadRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SpellingGameTest {
	private HttpServer server;

	private static void run() throws InterruptedException {
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
	}

	private static SpellStatisticsEntry entry(LaunchApplication app) {
		SpellStatistics statistics = new SpellStatistics(app).open();
		try {
			return statistics.loadEntries(true).get(0);
		} finally {
			statistics.close();
		}
	}

	/** Starts a game from the start screen, answers its one word; returns the clue shown and the results title. */
	private static String[] play(SpellingGameStartActivity start, String answer) throws Exception {
		ViewGroup screen = (ViewGroup) ((ViewGroup) start.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("cat", ((ListView) screen.getChildAt(0)).getAdapter().getItem(0).toString().split(" ")[0]);
		screen.getChildAt(1).performClick();
		Intent next = shadowOf(start).getNextStartedActivity();
		SpellingGamePlayActivity game = Robolectric.buildActivity(SpellingGamePlayActivity.class, next).setup().get();
		String shown = ((TextView) game.findViewById(R.id.SpellText)).getText().toString();
		((EditText) game.findViewById(R.id.spelling_game_answer_field)).setText(answer);
		game.findViewById(R.id.spelling_game_next_button).performClick();
		return new String[] { shown, ((TextView) game.findViewById(R.id.spelling_game_results_title)).getText().toString() };
	}

	@After
	public void stop() {
		server.stop(0);
		System.clearProperty("evrivo.download.url");
		Dictionary2 product = ProductCatalog.getInstance().findProduct("ENRU_DELUXE");
		ContentItem base = Dictionary2.findGame(product, "en");
		BaseDownloadManager.getInstance().removeRequest(DownloadRequest.forUrl(base.getUrl()));
		BaseDownloadManager.getInstance().removeBaseFromDisk(product, base);
	}

	/** From the drawer: the game's base downloads from the catalog's server, then a word of the spelling list is played. */
	@Test
	public void typedAnswersAreCheckedAndCounted() throws Exception {
		Host.prepare();
		LaunchApplication app = (LaunchApplication) RuntimeEnvironment.getApplication();
		InputStream in = app.getAssets().open("spelling/SPEN.sdc");
		byte[] base = new byte[in.available()];
		in.read(base);
		server = Local.serve(200, base, new ArrayList<String>());
		System.setProperty("evrivo.download.url", Local.url(server));
		WordsActivity words = Robolectric.buildActivity(WordsActivity.class, new Intent(app, WordsActivity.class)
				.putExtras(WordsActivity.createLaunchBundle(ProductCatalog.getInstance().findProduct("ENRU_DELUXE"), -1, null))).setup().get();
		run();
		ActivityController<SpellingGameStartActivity> controller = Robolectric.buildActivity(SpellingGameStartActivity.class,
				Host.fromDrawer(words, Screen.SPELLING_GAME)).setup();
		SpellingGameStartActivity start = controller.get();
		ViewGroup screen = (ViewGroup) ((ViewGroup) start.findViewById(android.R.id.content)).getChildAt(0);
		ShadowDialog.getLatestDialog().findViewById(R.id.go_to_download).performClick();
		Local.await(() -> ((ListView) screen.getChildAt(0)).getAdapter() != null);
		screen.getChildAt(1).performClick(); // no words of one's own yet: the game takes its words from the base
		SpellingGamePlayActivity fromBase = Robolectric.buildActivity(SpellingGamePlayActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
		assertFalse(fromBase.isFinishing());
		assertTrue(((TextView) fromBase.findViewById(R.id.SpellText)).getText().toString().contains("…"));

		Dictionary dictionary = app.getOrCreateSession().getDictionary();
		WordItem cat = dictionary.findWordItemWithFlags(null, dictionary.findWordIndex("cat"), false, true);
		TranslationActivity article = Robolectric.buildActivity(TranslationActivity.class,
				new Intent(app, TranslationActivity.class).putExtras(DictionaryUtils.createItemBundle(cat))).setup().get();
		run();
		article.findViewById(R.id.add_or_remove_spelling).performClick();
		assertEquals("cat", entry(app).word);
		controller.pause().stop().restart(); // back on the start screen
		String[] right = play(start, " Cat");
		assertTrue(right[0].contains("кошка"));
		assertFalse(right[0].toLowerCase().contains("cat"));
		assertEquals(app.getString(R.string.results_results, 1, 1), right[1]);
		assertEquals(1, entry(app).correct);
		assertEquals(0, entry(app).wrong);
		assertEquals(app.getString(R.string.results_results, 0, 1), play(start, "kat")[1]);
		assertEquals(1, entry(app).correct);
		assertEquals(1, entry(app).wrong);
	}
}
