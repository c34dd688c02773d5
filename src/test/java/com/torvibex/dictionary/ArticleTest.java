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

import com.evrivo.core.Settings2;
import com.evrivo.core.WordItem;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.WissenwertesActivity;
import com.evrivo.start.DeviceWebView;
import com.evrivo.start.Host;
import com.evrivo.start.Local;

import org.junit.After;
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

/**
 * The article screen: its links with back and forward, find on page, swiping to the neighbouring articles, the
 * morphology button, hidden blocks; the "Good to know" articles of the word screen's menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceWebView.class)
public class ArticleTest {

	private static final String APPLE = "apple [ˈæpl]\nсущ.\nяблоко\nяблоня";
	private static final String EXAMPLE = "\nAn apple a day keeps the doctor away.";

	@After
	public void showBlocks() {
		Settings2.setBlocksHidden(false); // the hide mode is kept in a static of the app's settings
	}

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
	static TranslationActivity open(WordsActivity words, String headword) {
		tap(words, headword);
		return (TranslationActivity) started(words, TranslationActivity.class);
	}

	static TranslationActivity open(String headword) {
		return open(wordScreen(), headword);
	}

	/** The screen the screen has just started. */
	static Activity started(Activity screen, Class<? extends Activity> type) {
		return Robolectric.buildActivity(type, shadowOf(screen).getNextStartedActivity()).setup().get();
	}

	/** The article page the screen shows. */
	public static WebView page(Activity screen) {
		ViewSwitcher pages = (ViewSwitcher) screen.findViewById(R.id.switcher);
		return (WebView) (pages != null ? pages.getCurrentView().findViewById(R.id.web) : screen.findViewById(R.id.web));
	}

	/** The text of the article shown, once it begins with the headword (articles are built on the lookup thread). */
	static String shows(Activity screen, String headword) throws InterruptedException {
		Local.await(() -> text(screen).matches("(?s)" + Pattern.quote(headword) + "[\\n ].*"));
		ShadowLooper.idleMainLooper();
		return text(screen);
	}

	private static String text(Activity screen) {
		return text(page(screen));
	}

	private static String text(WebView page) {
		return ((DeviceWebView) Shadow.extract(page)).text();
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

	@Test
	public void morphologyButtonShowsTheFormsOfTheWord() throws InterruptedException {
		WordsActivity words = wordScreen();
		TranslationActivity article = open(words, "apple");
		shows(article, "apple");
		article.findViewById(R.id.morpho).performClick(); // the morphology base has no forms of it
		assertNull(shadowOf(article).getNextStartedActivity());

		article = open(words, "book");
		shows(article, "book");
		article.findViewById(R.id.morpho).performClick();
		TranslationMorphoActivity forms = (TranslationMorphoActivity) started(article, TranslationMorphoActivity.class);
		assertEquals("Word forms", forms.getSupportActionBar().getTitle().toString());
		String text = shows(forms, "book");
		assertTrue(text, text.contains("\nnoun\n") && text.contains("books") && text.contains("\nverb\n") && text.contains("booked"));
	}

	/**
	 * The article's hide button hides the hideable blocks (examples); the hide-blocks settings of the word screen's
	 * menu show the sample article, and a block kept there stays shown, one hidden there is hidden.
	 */
	@Test
	public void hiddenBlocks() throws InterruptedException {
		WordsActivity words = wordScreen();
		TranslationActivity article = open(words, "apple");
		assertEquals(APPLE + EXAMPLE, shows(article, "apple"));
		article.findViewById(R.id.hideblock).performClick();
		assertEquals("javascript:HideBlocks()", shadowOf(page(article)).getLastLoadedUrl()); // the page's script hides them
		assertEquals(APPLE, shows(open(words, "apple"), "apple"));

		shadowOf(words).clickMenuItem(R.id.hide_settings);
		Activity settings = started(words, SettingsHideBlocksActivity.class);
		assertEquals(APPLE + EXAMPLE, shows(settings, "apple"));
		JsBridge blocks = (JsBridge) shadowOf(page(settings)).getJavascriptInterface("hbs"); // what the page's script calls
		blocks.changed("examples", false);
		ShadowLooper.idleMainLooper();
		assertEquals(APPLE + EXAMPLE, shows(open(words, "apple"), "apple"));
		blocks.changed("examples", true);
		ShadowLooper.idleMainLooper();
		assertEquals(APPLE, shows(open(words, "apple"), "apple"));
	}

	/** On a tablet the hide-blocks settings show the sample article a second time, as a preview of what stays. */
	@Test
	@Config(qualifiers = "sw600dp-land")
	public void tabletHideBlocksPreview() throws InterruptedException {
		WordsActivity words = wordScreen();
		shadowOf(words).clickMenuItem(R.id.hide_settings);
		SettingsHideBlocksActivity settings = (SettingsHideBlocksActivity) started(words, SettingsHideBlocksActivity.class);
		WebView preview = ((SettingsHideBlocksPreviewFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settings_hide_blocks_preview_fragment)).webView;
		Local.await(() -> text(preview).startsWith("apple"));
		((JsBridge) shadowOf(preview).getJavascriptInterface("hbs")).done(); // the page's script, once it has hidden the blocks
		ShadowLooper.idleMainLooper();
		assertTrue(preview.isShown());
		assertEquals(APPLE + EXAMPLE, text(preview));
	}

	/** The word screen's menu offers "Good to know": its articles, whose words lead to their entries, through their forms too. */
	@Test
	public void goodToKnow() throws InterruptedException {
		WordsActivity words = wordScreen();
		assertTrue(shadowOf(words).getOptionsMenu().findItem(R.id.wissenwertes).isVisible());
		shadowOf(words).clickMenuItem(R.id.wissenwertes);
		WissenwertesActivity screen = (WissenwertesActivity) started(words, WissenwertesActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.list);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Irregular verbs", ((WordItem) list.getAdapter().getItem(0)).getHeadword());
		list.performItemClick(null, 0, 0);
		TranslationActivity article = (TranslationActivity) started(screen, TranslationActivity.class);
		assertEquals("Irregular verbs\ngo – went – gone\nbe – was, were – been\nread – read – read", shows(article, "Irregular verbs"));

		follow(article, "been"); // no entry has this form
		shows(article, "Irregular verbs");
		follow(article, "went"); // a form of "go"
		shows(article, "go");
	}
}
