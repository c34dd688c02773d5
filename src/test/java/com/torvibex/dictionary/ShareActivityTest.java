package com.torvibex.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.android.vending.billing.IInAppBillingService;
import com.evrivo.deluxe.en.ru.ItemAvailability;
import com.evrivo.deluxe.en.ru.PrefsCategory;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.RestoreManager;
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

/** Text another app shares, and the search link, open the share screen with the article of the word. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

	private final LicenseType license = LaunchApplication.getLicenseType();

	/** The share screen opens the product in full: the store holds its purchase. */
	@Before
	public void own() throws Exception {
		Host.prepare();
		IInAppBillingService.addPurchase("{\"orderId\":\"1\",\"productId\":\"ENRU_DELUXE\",\"purchaseTime\":1,\"purchaseState\":0}");
		RestoreManager.getInstance().restorePurchases(RuntimeEnvironment.getApplication(), null);
		Local.await(() -> !RestoreManager.getInstance().isRestoring());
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
		Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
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

	@Test
	public void sharedWordShowsItsArticle() throws Exception {
		String html = article(start(send("cat")));
		assertTrue(html, html.contains(">cat<") && html.contains(">кошка<"));
	}

	/** A word the dictionary lacks leaves the article empty (no neighbour's); blank text is answered "No match found". */
	@Test
	public void unknownWordAndBlankText() throws Exception {
		Activity share = start(send("qwerty"));
		assertFalse(share.isFinishing());
		assertEquals(View.INVISIBLE, share.findViewById(R.id.web).getVisibility());
		assertEquals("", shadowOf((WebView) share.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data);

		assertTrue(start(send(" ")).isFinishing());
		assertEquals(share.getString(R.string.no_match), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchLinkShowsTheArticle() throws Exception {
		String html = article(start(new Intent(Intent.ACTION_VIEW, Uri.parse("evrivo://search?query=dog"))));
		assertTrue(html, html.contains(">dog<") && html.contains(">собака<"));
	}
}
