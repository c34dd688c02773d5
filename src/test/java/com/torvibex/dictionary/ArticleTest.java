package com.torvibex.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.evrivo.deluxe.en.ru.R;
import com.evrivo.start.DeviceWebView;
import com.evrivo.start.Host;
import com.evrivo.start.Local;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The article screen: its links with back and forward, find on page, swiping to the neighbouring articles. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceWebView.class)
public class ArticleTest {

	static WordsActivity wordScreen() {
		Host.prepare();
		WordsActivity words = Robolectric.buildActivity(WordsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WordsActivity.class).putExtra("force", true)).setup().get();
		ShadowLooper.idleMainLooper();
		return words;
	}

	/** Types the headword into the word screen's search field and taps the entry it selects. */
	static void tap(WordsActivity words, String headword) {
		((WordsFragmentDictionary) words.wordsFragment).searchInput.setText(headword);
		ShadowLooper.idleMainLooper();
		ListView list = (ListView) words.wordsFragment.resultList.getHostView();
		list.performItemClick(null, list.getSelectedItemPosition(), list.getSelectedItemPosition());
	}

	/** The article screen the word screen opens for the headword. */
	static TranslationActivity open(String headword) {
		WordsActivity words = wordScreen();
		tap(words, headword);
		return Robolectric.buildActivity(TranslationActivity.class, shadowOf(words).getNextStartedActivity()).setup().get();
	}

	/** The article page the screen shows. */
	public static WebView page(Activity screen) {
		return (WebView) ((ViewSwitcher) screen.findViewById(R.id.switcher)).getCurrentView().findViewById(R.id.web);
	}

	/** The text of the article shown, once it begins with the headword (articles are built on the lookup thread). */
	static String shows(Activity screen, String headword) throws InterruptedException {
		Local.await(() -> text(screen).matches("(?s)" + Pattern.quote(headword) + "[\\n ].*"));
		ShadowLooper.idleMainLooper();
		return text(screen);
	}

	private static String text(Activity screen) {
		return ((DeviceWebView) Shadow.extract(page(screen))).text();
	}

	/** Taps the word's link in the article: its script loads the address it makes (ArticleHtmlBuilder's g()). */
	static void follow(Activity screen, String word) {
		WebView web = page(screen);
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		Matcher list = Pattern.compile("window.location='dict:/' \\+ (\\d+)").matcher(html);
		Matcher link = Pattern.compile("g\\('" + Pattern.quote(URLEncoder.encode(word)) + "',(\\d+)\\)").matcher(html);
		assertTrue(list.find() && link.find());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "dict:/" + list.group(1) + "?lang=" + link.group(1) + "#" + URLEncoder.encode(word));
	}

	/** A horizontal swipe over the article page: to the left for the next article, to the right for the previous one. */
	static void swipe(Activity screen, boolean toNext) {
		View layout = ((ViewSwitcher) screen.findViewById(R.id.switcher)).getCurrentView();
		float from = toNext ? 280 : 40;
		float to = toNext ? 40 : 280;
		long time = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, from, 200, 0));
		for (int i = 1; i <= 4; i++) {
			layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 20 * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 4, 200, 0));
		}
		layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, to, 200, 0));
	}

	@Test
	public void linkOpensItsArticleBackAndForwardReturn() throws InterruptedException {
		TranslationActivity article = open("cat");
		assertEquals("cat [kæt]\nсущ.\nкошка\nкот", shows(article, "cat"));
		follow(article, "кошка");
		assertEquals("кошка\nn.\ncat", shows(article, "кошка"));
		assertTrue(article.findViewById(R.id.back).isShown());
		assertFalse(article.findViewById(R.id.forward).isShown());

		article.findViewById(R.id.back).performClick();
		shows(article, "cat");
		assertFalse(article.findViewById(R.id.back).isShown());
		article.findViewById(R.id.forward).performClick();
		shows(article, "кошка");

		follow(article, "n"); // no such headword: the article stays
		assertEquals("кошка\nn.\ncat", shows(article, "кошка"));
	}

	@Test
	public void findOnPageCountsTheMatches() throws InterruptedException {
		TranslationActivity article = open("cat");
		shows(article, "cat");
		EditText input = (EditText) article.findViewById(R.id.input);
		TextView counter = (TextView) article.findViewById(R.id.counter);
		article.findViewById(R.id.search).performClick();
		input.setText("ко");
		ShadowLooper.idleMainLooper();
		assertEquals("1/2", counter.getText().toString());
		article.findViewById(R.id.next).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("2/2", counter.getText().toString());
		input.setText("собака");
		ShadowLooper.idleMainLooper();
		assertEquals("0/0", counter.getText().toString());

		article.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(input.isShown());
	}

	@Test
	public void swipeShowsTheNeighbouringArticles() throws InterruptedException {
		TranslationActivity article = open("cat");
		shows(article, "cat");
		swipe(article, true);
		assertEquals("city [ˈsɪti]\nсущ.\nгород", shows(article, "city"));
		swipe(article, false);
		shows(article, "cat");
	}

	/** On a tablet the word screen shows the word list and the article side by side. */
	@Test
	@Config(qualifiers = "sw600dp-land")
	public void tabletShowsTheArticleBesideTheWords() throws InterruptedException {
		WordsActivity words = wordScreen();
		tap(words, "cat");
		assertNull(shadowOf(words).getNextStartedActivity());
		assertTrue(words.wordsFragment.resultList.getHostView().isShown());
		assertEquals("cat [kæt]\nсущ.\nкошка\nкот", shows(words, "cat"));
	}
}
