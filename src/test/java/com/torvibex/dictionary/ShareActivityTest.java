package com.torvibex.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.android.vending.billing.IInAppBillingService;
import com.evrivo.core.WordItem;
import com.evrivo.deluxe.en.ru.DictionarySwitcher;
import com.evrivo.deluxe.en.ru.ItemAvailability;
import com.evrivo.deluxe.en.ru.PrefsCategory;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.start.Host;
import com.evrivo.start.Local;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** Text another app shares, and the search link, open the share screen with the article of the word. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

	private final LicenseType license = LaunchApplication.getLicenseType();

	@Before
	public void prepare() {
		Host.prepare();
	}

	/** The share screen's class marks its process as the share process; that and the full mode are undone for later tests. */
	@After
	public void stop() {
		IInAppBillingService.clearPurchases();
		ItemAvailability.reset(ProductCatalog.getInstance().findProduct("ENRU_DELUXE"));
		ReflectionHelpers.setStaticField(LaunchApplication.class, "licenseType", license);
		ReflectionHelpers.setStaticField(LaunchApplication.class, "initialized", false);
		ReflectionHelpers.setStaticField(PrefsCategory.class, "multiProcess", false);
		ReflectionHelpers.setStaticField(PrefsCategory.class, "forceMultiProcess", false);
	}

	/** Starts the activity Android picks for the intent, then the one it starts in turn. */
	private Activity start(Intent intent) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		intent.setComponent(app.getPackageManager().resolveActivity(intent.setPackage(app.getPackageName()), 0).activityInfo.getComponentName());
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		if (type == ShareActivity.class) {
			LaunchApplication.markInitialized(); // a device starts it in a process its class marks; here the class loads once per JVM
		}
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? activity : start(next);
	}

	private static Intent send(String text) {
		return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
	}

	/** The article the share screen shows, once the lookup thread has built it. */
	private static String article(Activity share) throws InterruptedException {
		ShadowWebView web = shadowOf((WebView) share.findViewById(R.id.web));
		Local.await(() -> web.getLastLoadDataWithBaseURL() != null && !web.getLastLoadDataWithBaseURL().data.isEmpty());
		return web.getLastLoadDataWithBaseURL().data;
	}

	/**
	 * A user who has not bought the app: shared text, a search and the search link show their articles, blank text is
	 * answered "No match found"; the share screen opens the product in full for itself, the product state that the
	 * app's other processes take over stays demo.
	 */
	@Test
	public void notBoughtSharedAndSearchedWordsShowTheirArticles() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity launcher = Robolectric.buildActivity(WordsActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
		Robolectric.buildActivity(WordsActivity.class, shadowOf(launcher).getNextStartedActivity()).setup(); // the product's word screen
		assertTrue(article(start(send("cat"))).contains(">кошка<"));
		assertTrue(article(start(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "dog"))).contains(">собака<"));
		assertTrue(article(start(new Intent(Intent.ACTION_VIEW, Uri.parse("evrivo://search?query=dog")))).contains(">собака<"));
		assertTrue(start(send(" ")).isFinishing());
		assertEquals(app.getString(R.string.no_match), ShadowToast.getTextOfLatestToast());
		assertEquals(LicenseType.FULL, LaunchApplication.getLicenseType());
		LaunchApplication.updateFromPrefs(); // as the main screens and the Open Dictionary API take the state over
		assertEquals(LicenseType.DEMO, LaunchApplication.getLicenseType());
	}

	/**
	 * The product opened again (a share, another dictionary) while the lookup thread holds the engine and makes a word
	 * item: the release waits for the engine, the item is made (no deadlock).
	 */
	@Test
	public void productOpenedWhileTheLookupHoldsTheEngine() throws Exception {
		ShareActivity share = (ShareActivity) start(send("cat"));
		Object engine = ReflectionHelpers.getField(share.source.currentDictionary(), "engine");
		Thread open = new Thread(() -> DictionarySwitcher.launchProduct(LaunchApplication.getCurrentProduct(), LicenseType.FULL));
		CountDownLatch held = new CountDownLatch(1);
		FutureTask<WordItem> lookup = new FutureTask<>(() -> {
			synchronized (engine) { // as Dictionary.getNeighborsPair does
				held.countDown();
				while (open.getState() != Thread.State.BLOCKED) {
					Thread.sleep(5);
				}
				return new WordItem();
			}
		});
		new Thread(lookup).start();
		held.await();
		open.start();
		lookup.get(10, TimeUnit.SECONDS);
		open.join();
	}

	/** An article link on the app's first start (no product opened yet) opens the product and the article of the link. */
	@Test
	public void articleLinkOnTheFirstStartOpensItsArticle() throws Exception {
		ReflectionHelpers.setStaticField(LaunchApplication.class, "currentProduct", null); // the process's first start
		Activity article = start(new Intent(Intent.ACTION_VIEW, Uri.parse("evrivo://article?base=ENRU&type=ARTICLE&listId=0&entryId=4")));
		ShadowWebView web = shadowOf(ArticleTest.page(article));
		Local.await(() -> web.getLastLoadDataWithBaseURL() != null && !web.getLastLoadDataWithBaseURL().data.isEmpty());
		String html = web.getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains(">cat<") && html.contains(">кошка<"));
	}

	@Test
	public void sharedWordShowsItsArticle() throws Exception {
		Local.ownTheProduct();
		String html = article(start(send("cat")));
		assertTrue(html, html.contains(">cat<") && html.contains(">кошка<"));
	}

	/** A word the dictionary lacks leaves the article empty (no neighbour's); blank text is answered "No match found". */
	@Test
	public void unknownWordAndBlankText() throws Exception {
		Local.ownTheProduct();
		Activity share = start(send("qwerty"));
		assertFalse(share.isFinishing());
		assertEquals(View.INVISIBLE, share.findViewById(R.id.web).getVisibility());
		assertEquals("", shadowOf((WebView) share.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data);

		assertTrue(start(send(" ")).isFinishing());
		assertEquals(share.getString(R.string.no_match), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchLinkShowsTheArticle() throws Exception {
		Local.ownTheProduct();
		String html = article(start(new Intent(Intent.ACTION_VIEW, Uri.parse("evrivo://search?query=dog"))));
		assertTrue(html, html.contains(">dog<") && html.contains(">собака<"));
	}
}
