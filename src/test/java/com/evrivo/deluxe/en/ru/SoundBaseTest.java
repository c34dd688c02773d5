package com.evrivo.deluxe.en.ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.evrivo.deluxe.en.ru.catalog2.ComponentType;
import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.start.Host;
import com.evrivo.start.Local;
import com.sun.net.httpserver.HttpServer;
import com.torvibex.component.http_downloader.DownloadRequest;
import com.torvibex.dictionary.WordsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** The product's sound base (the catalog's sound component): offered by the drawer's Manage, downloaded, then played. */
@RunWith(RobolectricTestRunner.class)
public class SoundBaseTest {
	private final List<String> requests = new ArrayList<>();
	private final Dictionary2 product = ProductCatalog.getInstance().findProduct("ENRU_DELUXE");
	private final ContentItem sounds = product.getEntriesOfType(ComponentType.SOUND).get(0);
	private HttpServer server;

	@After
	public void stop() {
		server.stop(0);
		System.clearProperty("evrivo.download.url");
		IInAppBillingService.clearPurchases();
		BaseDownloadManager.getInstance().removeRequest(DownloadRequest.forUrl(sounds.getUrl()));
		BaseDownloadManager.getInstance().removeBaseFromDisk(product, sounds);
	}

	private static WordsActivity launch() throws InterruptedException {
		WordsActivity words = Robolectric.buildActivity(WordsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WordsActivity.class).putExtra("force", true)).setup().get();
		Local.await(() -> ((ListView) words.findViewById(R.id.list)).getChildCount() > 0);
		return words;
	}

	/** Taps the drawer's item of that screen; returns the screen it starts. */
	static Intent tapDrawer(WordsActivity words, Screen screen) {
		DrawerController drawer = words.getDrawerController();
		ExpandableListAdapter items = drawer.drawerList.getExpandableListAdapter();
		for (int i = 0; i < items.getGroupCount(); i++) {
			DrawerItem item = (DrawerItem) items.getGroup(i);
			if (item.type == screen) {
				item.type.handleClick(drawer, item);
				((Runnable) drawer.drawerList.getTag()).run(); // as the drawer does once it has closed
				return shadowOf(words).getNextStartedActivity();
			}
		}
		throw new AssertionError(screen + " is not in the drawer");
	}

	/** The pronunciation button of the word's row in the word list. */
	private static View soundButton(WordsActivity words, String headword) {
		((TextView) words.findViewById(R.id.input)).setText(headword);
		ShadowLooper.idleMainLooper();
		ListView list = (ListView) words.findViewById(R.id.list);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (((TextView) list.getChildAt(i).findViewById(R.id.text)).getText().toString().startsWith(headword + " ")) {
				return list.getChildAt(i).findViewById(R.id.sound);
			}
		}
		throw new AssertionError(headword + " is not shown");
	}

	@Test
	public void downloadedFromManageThenPlayedOnceOwned() throws Exception {
		Host.prepare();
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("sounds/ENSN.sdc")) {
			byte[] base = new byte[in.available()];
			in.read(base);
			server = Local.serve(200, base, requests);
		}
		System.setProperty("evrivo.download.url", Local.url(server));
		List<Object> played = new ArrayList<>();
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(26, 0);
		});

		ProductActivity page = Robolectric.buildActivity(ProductActivity.class, tapDrawer(launch(), Screen.MY_DICTIONARY_MANAGE)).setup().get();
		TextView download = (TextView) page.findViewById(R.id.sound1).findViewById(R.id.download);
		assertEquals("Download English sound (1.3 KB)", download.getText().toString());
		download.performClick();
		Local.await(() -> BaseDownloadManager.getInstance().getBaseState(product, sounds) == ContentState.DOWNLOADED);
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, page.findViewById(R.id.sound1).getVisibility());
		assertTrue(requests.contains("/bases/ENSN_1.sdc"));

		assertEquals(View.GONE, soundButton(launch(), "house").getVisibility()); // in demo the full sound base stays unused
		IInAppBillingService.addPurchase("{\"orderId\":\"1\",\"productId\":\"ENRU_DELUXE\",\"purchaseTime\":1,\"purchaseState\":0}");
		RestoreManager.getInstance().restorePurchases(page, null);
		Local.await(() -> !RestoreManager.getInstance().isRestoring());
		soundButton(launch(), "house").performClick(); // "house" has its sound in the sound base only
		Local.await(() -> !played.isEmpty());
	}
}
