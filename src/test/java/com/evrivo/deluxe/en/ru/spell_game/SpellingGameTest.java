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
import com.evrivo.deluxe.en.ru.DictionaryUtils;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.start.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SpellingGameTest {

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

	@Test
	public void typedAnswersAreCheckedAndCounted() throws Exception {
		Host.prepare();
		LaunchApplication app = (LaunchApplication) RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(WordsActivity.class, new Intent(app, WordsActivity.class)
				.putExtras(WordsActivity.createLaunchBundle(ProductCatalog.getInstance().findProduct("ENRU_DELUXE"), -1, null))).setup();
		run();
		Dictionary dictionary = app.getOrCreateSession().getDictionary();
		WordItem cat = dictionary.findWordItemWithFlags(null, dictionary.findWordIndex("cat"), false, true);
		TranslationActivity article = Robolectric.buildActivity(TranslationActivity.class,
				new Intent(app, TranslationActivity.class).putExtras(DictionaryUtils.createItemBundle(cat))).setup().get();
		run();
		article.findViewById(R.id.add_or_remove_spelling).performClick();
		assertEquals("cat", entry(app).word);

		SpellingGameStartActivity start = Robolectric.buildActivity(SpellingGameStartActivity.class).setup().get();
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
