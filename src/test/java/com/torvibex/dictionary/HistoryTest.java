package com.torvibex.dictionary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.deluxe.en.ru.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Articles opened on the article screen show up in the history screen once each, newest first, and open again from there. */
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
}
