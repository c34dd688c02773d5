package com.torvibex.dictionary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.deluxe.en.ru.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Articles opened on the article screen show up in the history screen once each, newest first, and open again from
 * there; its Clear asks first and empties the list.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

	@Test
	public void openedArticlesAreRecordedAndReopen() {
		Dictionary dictionary = FavoritesTest.openSample();
		WordItem cat = FavoritesTest.word(dictionary, "cat");
		FavoritesTest.open(FavoritesTest.word(dictionary.setCurrentListIndex(1), "вода"));
		FavoritesTest.open(cat);
		FavoritesTest.open(FavoritesTest.word(dictionary.setCurrentListIndex(0), "dog"));
		FavoritesTest.open(cat);

		HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		ListView list = (ListView) history.findViewById(R.id.list);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("dog", ((WordItem) list.getAdapter().getItem(1)).getHeadword());
		assertEquals("вода", ((WordItem) list.getAdapter().getItem(2)).getHeadword());

		list.performItemClick(null, 0, 0);
		Intent reopened = shadowOf(history).getNextStartedActivity();
		WordItem again = (WordItem) reopened.getSerializableExtra("item");
		assertEquals(TranslationActivity.class.getName(), reopened.getComponent().getClassName());
		assertEquals("cat", again.getHeadword());
		assertEquals(cat.getOffset(), again.getOffset());
		assertArrayEquals(cat.getAudioData(), again.getAudioData());

		history.findViewById(R.id.historyfilter).performClick();
		ListView languages = (ListView) history.filterPopup.getContentView().findViewById(R.id.filterlist);
		languages.performItemClick(null, 2, 2);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("вода", ((WordItem) list.getAdapter().getItem(0)).getHeadword());
	}

	@Test
	public void clearAsksThenEmptiesTheList() {
		FavoritesTest.openSample();
		WordsActivity words = ArticleTest.wordScreen();
		assertFalse(clear(history(words)).isVisible());

		ArticleTest.open(words, "cat");
		ArticleTest.open(words, "dog");
		HistoryActivity history = history(words);
		ListView list = (ListView) history.findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(clear(history).isVisible());
		assertEquals("Clear history", clear(history).getTitle().toString());

		shadowOf(history).clickMenuItem(R.id.clear);
		TextView question = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_message);
		assertEquals(history.getString(R.string.clear_history_confirm), question.getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_btn_negative).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(2, list.getAdapter().getCount());

		shadowOf(history).clickMenuItem(R.id.clear);
		ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_btn_positive).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(history.findViewById(R.id.empty).isShown());
		assertEquals("No history yet", ((TextView) history.findViewById(R.id.empty)).getText().toString());
		assertFalse(clear(history).isVisible());
	}

	/** The history screen, opened from the word screen's menu. */
	private static HistoryActivity history(WordsActivity words) {
		shadowOf(words).clickMenuItem(R.id.history);
		HistoryActivity history = (HistoryActivity) ArticleTest.started(words, HistoryActivity.class);
		ShadowLooper.idleMainLooper();
		return history;
	}

	private static MenuItem clear(HistoryActivity history) {
		return shadowOf(history).getOptionsMenu().findItem(R.id.clear);
	}
}
