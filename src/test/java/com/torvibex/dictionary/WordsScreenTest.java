package com.torvibex.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evrivo.core.WordItem;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.start.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The word screen's menu and inputs: the direction switch, voice and clipboard input, the keyboard setting. */
@RunWith(RobolectricTestRunner.class)
public class WordsScreenTest {

	private WordsActivity activity;
	private WordsFragmentDictionary words;

	private void open() {
		Host.prepare();
		activity = Robolectric.buildActivity(WordsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WordsActivity.class).putExtra("force", true)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		words = (WordsFragmentDictionary) activity.wordsFragment;
	}

	private String selected() {
		return ((WordItem) words.resultList.getItemAt(((ListView) words.resultList.getHostView()).getSelectedItemPosition())).getHeadword();
	}

	/** Opens the search button's list and picks the entry titled {@code title}; the titles the list offered. */
	private String pick(String title) {
		words.searchButton.performClick();
		ListAdapter offered = words.resultsLoader.getListView().getAdapter();
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < offered.getCount(); i++) {
			titles.append(titles.length() > 0 ? ", " : "").append(offered.getItem(i));
			if (title.equals(offered.getItem(i))) {
				words.resultsLoader.performItemClick(i);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		return titles.toString();
	}

	@Test
	public void directionMenuSwitchesTheListAndBack() {
		open();
		assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.direction).isVisible());
		assertTrue(shadowOf(activity).clickMenuItem(R.id.direction));
		assertEquals("банк", ((WordItem) words.resultList.getItemAt(0)).getHeadword());
		assertEquals("Russian–English", activity.getSupportActionBar().getSubtitle());
		assertTrue(shadowOf(activity).clickMenuItem(R.id.direction));
		assertEquals("apple", ((WordItem) words.resultList.getItemAt(0)).getHeadword());
		assertEquals("English–Russian", activity.getSupportActionBar().getSubtitle());
	}

}
