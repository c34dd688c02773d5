package com.evrivo.deluxe.en.ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.evrivo.core.SoundPlayer;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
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
		SoundPlayer.getInstance(RuntimeEnvironment.getApplication()).stop(); // the player outlives the test
	}

	private static WordsActivity launch() throws InterruptedException {
		WordsActivity words = Robolectric.buildActivity(WordsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WordsActivity.class).putExtra("force", true)).setup().get();
		Local.await(() -> ((ListView) words.findViewById(R.id.list)).getChildCount() > 0);
		return words;
	}

	/** Taps the drawer's item of that screen; returns the screen it starts, if any. */
	static Intent tapDrawer(WordsActivity words, Screen screen) {
		DrawerController drawer = words.getDrawerController();
		ExpandableListAdapter items = drawer.drawerList.getExpandableListAdapter();
		for (int i = 0; i < items.getGroupCount(); i++) {
			DrawerItem item = (DrawerItem) items.getGroup(i);
			if (item.type == screen) {
				item.type.handleClick(drawer, item);
				if (drawer.drawerList.getTag() != null) {
					((Runnable) drawer.drawerList.getTag()).run(); // as the drawer does once it has closed
				}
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

	/** Downloads the sound base from the product page that the drawer's Manage opens; returns that page. */
	private ProductActivity download() throws Exception {
		Host.prepare();
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("sounds/ENSN.sdc")) {
			byte[] base = new byte[in.available()];
			in.read(base);
			server = Local.serve(200, base, requests);
		}
		System.setProperty("evrivo.download.url", Local.url(server));
		ProductActivity page = Robolectric.buildActivity(ProductActivity.class, tapDrawer(launch(), Screen.MY_DICTIONARY_MANAGE)).setup().get();
		TextView download = (TextView) page.findViewById(R.id.sound1).findViewById(R.id.download);
		assertEquals("Download English sound (1.3 KB)", download.getText().toString());
		download.performClick();
		Local.await(() -> page.findViewById(R.id.sound1).getVisibility() == View.GONE); // the page follows the download
		assertEquals(ContentState.DOWNLOADED, BaseDownloadManager.getInstance().getBaseState(product, sounds));
		assertTrue(requests.contains("/bases/ENSN_1.sdc"));
		return page;
	}

	@Test
	public void downloadedFromManageThenPlayedOnceOwned() throws Exception {
		List<Object> played = new ArrayList<>();
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(26, 0);
		});
		ProductActivity page = download();
		assertEquals(View.GONE, soundButton(launch(), "house").getVisibility()); // in demo the full sound base stays unused
		IInAppBillingService.addPurchase("{\"orderId\":\"1\",\"productId\":\"ENRU_DELUXE\",\"purchaseTime\":1,\"purchaseState\":0}");
		RestoreManager.getInstance().restorePurchases(page, null);
		Local.await(() -> !RestoreManager.getInstance().isRestoring());
		soundButton(launch(), "house").performClick(); // "house" has its sound in the sound base only
		Local.await(() -> !played.isEmpty());
	}

	/**
	 * The manage list: long press, manage, the storage's space, delete. In this single-product edition nothing opens
	 * the list itself (the drawer's Manage sets its category, then opens the product page), so the test starts it.
	 */
	@Test
	public void manageShowsTheStorageAndDeletesTheBase() throws Exception {
		download();
		CatalogoActivity manage = Robolectric.buildActivity(CatalogoActivity.class).setup().get();
		ListView list = (ListView) manage.findViewById(R.id.list);
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		manage.catalogFragment.actionMode.getMenu().performIdentifierAction(R.id.manage, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) dialog.findViewById(R.id.free)).getText().toString().matches(".+ free of .+"));
		assertEquals("English sound downloaded (1.3 KB)", ((TextView) dialog.findViewById(R.id.name)).getText().toString());
		dialog.findViewById(R.id.delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_btn_positive).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(manage.getString(R.string.delete_bases_success), ShadowToast.getTextOfLatestToast());
		assertFalse(BaseDownloadManager.hasBaseFiles(Collections.singletonList(sounds)));
		assertEquals(ContentState.MISSED, BaseDownloadManager.getInstance().getBaseState(product, sounds));
	}
}
