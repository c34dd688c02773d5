package com.torvibex.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.evrivo.core.WordItem;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.start.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/** The main screen opens the bundled sample dictionary: its word list, the search field, an article. */
@RunWith(RobolectricTestRunner.class)
public class WordsActivityTest {

	@Test
	public void launcherOpensTheBundledDemoAfterTheSplash() {
		Host.prepare();
		Application app = RuntimeEnvironment.getApplication();
		WordsActivity splash = Robolectric.buildActivity(WordsActivity.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
		View root = splash.getWindow().getDecorView();
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
		assertEquals(WordsActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertEquals("ENRU_DELUXE", LaunchApplication.getCurrentProduct().code);
		assertEquals(LicenseType.DEMO, LaunchApplication.getLicenseType());
	}

	@Test
	public void listSearchAndArticle() throws InterruptedException {
		Host.prepare();
		WordsActivity activity = Robolectric.buildActivity(WordsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WordsActivity.class).putExtra("force", true)).setup().get();
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(activity).getNextStartedActivity());
		WordsFragmentDictionary words = (WordsFragmentDictionary) activity.wordsFragment;
		ListView list = (ListView) words.resultList.getHostView();
		String[] first = {"apple", "bank", "book", "bread", "cat", "city"};
		for (int i = 0; i < first.length; i++) {
			assertEquals(first[i], ((WordItem) list.getAdapter().getItem(i)).getHeadword());
		}

		words.searchInput.setText("garden");
		ShadowLooper.idleMainLooper();
		int position = list.getSelectedItemPosition();
		assertEquals("garden", ((WordItem) list.getAdapter().getItem(position)).getHeadword());

		list.performItemClick(null, position, position);
		TranslationActivity article = Robolectric.buildActivity(TranslationActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		ShadowWebView web = shadowOf(ArticleTest.page(article));
		for (int i = 0; i < 100 && web.getLastLoadDataWithBaseURL() == null; i++) {
			Thread.sleep(20); // the article is built on the lookup thread
			ShadowLooper.idleMainLooper();
		}
		String html = web.getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains(">garden<") && html.contains(">сад<") && html.contains(">огород<"));
	}
}
