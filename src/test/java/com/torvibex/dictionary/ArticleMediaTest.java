package com.torvibex.dictionary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.evrivo.core.SoundPlayer;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.start.Host;
import com.evrivo.start.Local;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** An article's pronunciation button and picture, from the word list: "cat" has both, "bread" neither. */
@RunWith(RobolectricTestRunner.class)
public class ArticleMediaTest {
	private final List<DataSource> played = new ArrayList<>();

	@After
	public void stop() {
		SoundPlayer.getInstance(RuntimeEnvironment.getApplication()).stop(); // the player outlives the test
	}

	/** Types the word, opens its article and returns the article screen with its HTML loaded. */
	private static TranslationActivity open(WordsActivity activity, String headword) throws InterruptedException {
		WordsFragmentDictionary words = (WordsFragmentDictionary) activity.wordsFragment;
		ListView list = (ListView) words.resultList.getHostView();
		words.searchInput.setText(headword);
		ShadowLooper.idleMainLooper();
		list.performItemClick(null, list.getSelectedItemPosition(), list.getSelectedItemPosition());
		TranslationActivity article = Robolectric.buildActivity(TranslationActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		ShadowWebView web = shadowOf(ArticleTest.page(article));
		Local.await(() -> web.getLastLoadDataWithBaseURL() != null); // the article is built on the lookup thread
		return article;
	}

	private static String html(TranslationActivity article) {
		return shadowOf(ArticleTest.page(article)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void pronunciationAndPicture() throws Exception {
		Host.prepare();
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(26, 0);
		});
		WordsActivity activity = Robolectric.buildActivity(WordsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WordsActivity.class).putExtra("force", true)).setup().get();
		ShadowLooper.idleMainLooper();

		TranslationActivity cat = open(activity, "cat");
		Matcher picture = Pattern.compile("<img[^>]* src=\"(http://localhost:\\d+/[^\"]+)\"").matcher(html(cat));
		assertTrue(html(cat), html(cat).contains("sound:/0?id=0") && picture.find());
		try (InputStream in = new URL(picture.group(1)).openStream()) {
			byte[] png = new byte[8];
			assertEquals(8, in.read(png));
			assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, png);
		}
		cat.findViewById(R.id.voice).performClick();
		Local.await(() -> !played.isEmpty());

		TranslationActivity bread = open(activity, "bread");
		assertFalse(html(bread).contains("sound:") || html(bread).contains("http://localhost"));
		bread.findViewById(R.id.voice).performClick();
		Thread.sleep(200);
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList(played.get(0)), played);
	}

	/** The picture's server answers a request other than GET with one "not found" and closes the connection. */
	@Test
	public void pictureServerAnswersAHeadRequestOnce() throws Exception {
		WordsActivity activity = ArticleTest.wordScreen();
		Matcher picture = Pattern.compile("<img[^>]* src=\"http://localhost:(\\d+)(/[^\"]+)\"").matcher(html(open(activity, "cat")));
		assertTrue(picture.find());
		try (Socket socket = new Socket("localhost", Integer.parseInt(picture.group(1)))) {
			socket.setSoTimeout(5000);
			socket.getOutputStream().write(("HEAD " + picture.group(2) + " HTTP/1.0\r\n\r\n").getBytes("US-ASCII"));
			InputStream in = socket.getInputStream();
			byte[] answer = new byte[64];
			int length = 0;
			for (int read; length < answer.length && (read = in.read(answer, length, answer.length - length)) != -1; ) {
				length += read;
			}
			assertEquals("HTTP/1.0 404 ERR\n\n", new String(answer, 0, length, "US-ASCII"));
		}
	}
}
