package com.torvibex.dictionary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evrivo.core.WordItem;
import com.evrivo.search.SearchMode;
import com.evrivo.start.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The search types the words screen offers besides the word list; each result stands for its entry of the word list. */
@RunWith(RobolectricTestRunner.class)
public class WordsSearchTest {

	private WordsFragmentDictionary words;

	@Before
	public void start() {
		Host.prepare();
		words = (WordsFragmentDictionary) Robolectric.buildActivity(WordsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WordsActivity.class).putExtra("force", true)).setup().get().wordsFragment;
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks the type from the search button's list, types the query, waits for the search; "headword list:entry" of each result. */
	private String search(SearchMode type, String... typed) throws InterruptedException {
		words.searchButton.performClick();
		words.resultsLoader.performItemClick(words.availableTypes.indexOf(type));
		for (String text : typed) {
			words.searchInput.setText(text);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		for (int i = 0; i < 500 && words.delayedSearch != null; i++) {
			Thread.sleep(10); // the search runs on the dictionary's search thread
			shadowOf(Looper.getMainLooper()).idle();
		}
		StringBuilder found = new StringBuilder();
		for (int i = 0; i < words.resultList.getCount(); i++) {
			WordItem word = (WordItem) words.resultList.getItemAt(i);
			found.append(word.getHeadword()).append(' ').append(word.getMinIndex()).append(':').append(word.getOffset()).append(i + 1 < words.resultList.getCount() ? ", " : "");
		}
		return found.toString();
	}

	@Test
	public void wildcardSimilarAndAnagram() throws InterruptedException {
		assertEquals("bank 0:1, book 0:2", search(SearchMode.WILDCARD, "b??k"));
		assertEquals("apple 0:0", search(SearchMode.SIMILAR, "aple"));
		assertEquals("cat 0:4", search(SearchMode.ANAGRAM, "tac"));
		assertEquals("книга 1:13", search(SearchMode.WILDCARD, "кн*")); // Russian text: the other direction's list
	}

	@Test
	public void fullTextSearchAndDidYouMean() throws InterruptedException {
		assertEquals("cat 0:4", search(SearchMode.FULLTEXT, "кошка")); // the words whose translations hold it
		search(SearchMode.FULLTEXT, "кошкин");
		assertEquals(words.getString(com.evrivo.deluxe.en.ru.R.string.no_match), ((TextView) words.emptyView).getText().toString());
		assertEquals("apple 0:0", search(SearchMode.SIMILAR, "appel")); // no similar word: the spelling suggestion
		assertEquals(View.VISIBLE, words.resultList.getHostView().getVisibility());
	}

	@Test
	public void newerQueryWinsNoMatchAndEmptyQuery() throws InterruptedException {
		assertEquals("bread 0:3", search(SearchMode.WILDCARD, "b*", "br*"));
		search(SearchMode.WILDCARD, "zz*");
		assertEquals(View.GONE, words.resultList.getHostView().getVisibility());
		assertEquals(words.getString(com.evrivo.deluxe.en.ru.R.string.no_match), ((TextView) words.emptyView).getText().toString());
		search(SearchMode.SIMILAR, "");
		assertEquals(View.VISIBLE, words.resultList.getHostView().getVisibility());
		assertEquals(38, words.resultList.getCount());
	}
}
