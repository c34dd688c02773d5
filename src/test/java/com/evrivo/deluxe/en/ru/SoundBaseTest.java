package com.evrivo.deluxe.en.ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Pair;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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

	/** Downloads the sound base from the product page that the drawer's Manage opens. */
	private void download() throws Exception {
		Host.prepare();
		serve(200);
		ProductActivity page = clickDownload();
		Local.await(() -> page.findViewById(R.id.sound1).getVisibility() == View.GONE); // the page follows the download
		assertEquals(ContentState.DOWNLOADED, BaseDownloadManager.getInstance().getBaseState(product, sounds));
		assertTrue(requests.contains("/bases/ENSN_1.sdc"));
	}

	/** Clicks the sound base's download button on the product page that the drawer's Manage opens. */
	private static ProductActivity clickDownload() throws Exception {
		ProductActivity page = Robolectric.buildActivity(ProductActivity.class, tapDrawer(launch(), Screen.MY_DICTIONARY_MANAGE)).setup().get();
		TextView download = (TextView) page.findViewById(R.id.sound1).findViewById(R.id.download);
		assertEquals("Download English sound (1.3 KB)", download.getText().toString());
		download.performClick();
		return page;
	}

	/** Starts the download server, answering with that code (and the sound base). */
	private void serve(int code) throws Exception {
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("sounds/ENSN.sdc")) {
			byte[] base = new byte[in.available()];
			in.read(base);
			server = Local.serve(code, base, requests);
		}
		System.setProperty("evrivo.download.url", Local.url(server));
	}

	/** The device's card (its external files folder, removable) in that state, as the device announces it. */
	private static File card(String state, String action) {
		File card = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
		ShadowEnvironment.setExternalStorageState(card, state);
		ShadowEnvironment.setExternalStorageRemovable(card, true);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action, Uri.fromFile(card)));
		ShadowLooper.idleMainLooper();
		return card;
	}

	/** The manage dialog of the catalog's list: long press, manage. */
	private static Dialog manage() {
		CatalogoActivity manage = Robolectric.buildActivity(CatalogoActivity.class).setup().get();
		ListView list = (ListView) manage.findViewById(R.id.list);
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		manage.catalogFragment.actionMode.getMenu().performIdentifierAction(R.id.manage, 0);
		ShadowLooper.idleMainLooper(); // the dialog's window takes its views
		return ShadowDialog.getLatestDialog();
	}

	/** The dialog's storage rows by their titles. */
	private static Map<String, View> storages(Dialog dialog) {
		ViewGroup rows = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.scroll)).getChildAt(0);
		Map<String, View> storages = new LinkedHashMap<>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			storages.put(((TextView) rows.getChildAt(i).findViewById(R.id.title)).getText().toString(), rows.getChildAt(i));
		}
		return storages;
	}

	/** Buys the product, then plays "house", which has its sound in the sound base only. */
	private static void buyAndPlayHouse() throws InterruptedException {
		List<Object> played = new ArrayList<>();
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(26, 0);
		});
		Local.ownTheProduct();
		soundButton(launch(), "house").performClick();
		Local.await(() -> !played.isEmpty());
	}

	@Test
	public void downloadedFromManageThenPlayedOnceOwned() throws Exception {
		download();
		assertEquals(View.GONE, soundButton(launch(), "house").getVisibility()); // in demo the full sound base stays unused
		buyAndPlayHouse();
	}

	/**
	 * The manage list: long press, manage, the storage's space, delete. In this single-product edition nothing opens
	 * the list itself (the drawer's Manage sets its category, then opens the product page), so the test starts it.
	 */
	@Test
	public void manageShowsTheStorageAndDeletesTheBase() throws Exception {
		download();
		Dialog dialog = manage();
		assertTrue(((TextView) dialog.findViewById(R.id.free)).getText().toString().matches(".+ free of .+"));
		assertEquals("English sound downloaded (1.3 KB)", ((TextView) dialog.findViewById(R.id.name)).getText().toString());
		dialog.findViewById(R.id.delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_btn_positive).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(dialog.getContext().getString(R.string.delete_bases_success), ShadowToast.getTextOfLatestToast());
		launch(); // the next start of the product asks the server nothing
		assertEquals(1, requests.size());
		assertFalse(BaseDownloadManager.hasBaseFiles(Collections.singletonList(sounds)));
		assertEquals(ContentState.MISSED, BaseDownloadManager.getInstance().getBaseState(product, sounds));
	}

	/** Dragged from the card to internal storage, the base stays there: the next start neither downloads it again nor loses it. */
	@Test
	public void movedBaseStaysWhereItWasMovedUntilTheCardIsRemoved() throws Exception {
		File card = card(Environment.MEDIA_MOUNTED, Intent.ACTION_MEDIA_MOUNTED);
		download();
		File onCard = new File(card, "ENSN_1.sdc");
		File internal = BaseDownloadManager.baseFile(sounds, StorageLocations.internalStorage);
		assertTrue(onCard.isFile());
		Map<String, View> storages = storages(manage());
		assertEquals(Arrays.asList("External storage", "Internal storage"), new ArrayList<>(storages.keySet()));
		View base = ((ViewGroup) storages.get("External storage").findViewById(R.id.content)).getChildAt(0);
		base.performLongClick(); // starts a drag; the host has no window to run it, so the test hands on its events
		Object dragged = new Pair<>(storages.get("External storage").getTag(), base);
		for (int action : new int[] { DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED }) {
			storages.get("Internal storage").dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setLocalState(dragged).build());
		}
		Local.await(() -> "The database has been moved.".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(internal.isFile());
		assertFalse(onCard.exists());
		launch(); // the next start of the product asks the server nothing
		assertEquals(1, requests.size());
		assertFalse(onCard.exists());
		assertEquals(internal.getPath(), BaseDownloadManager.getInstance().getDownloadState(sounds).filePath);
		buyAndPlayHouse(); // from internal storage
		card(Environment.MEDIA_REMOVED, Intent.ACTION_MEDIA_REMOVED);
		storages = storages(manage());
		assertEquals(Collections.singletonList("Internal storage"), new ArrayList<>(storages.keySet()));
		assertEquals("English sound downloaded (1.3 KB)", ((TextView) storages.get("Internal storage").findViewById(R.id.name)).getText().toString());
		assertEquals(1, requests.size());
	}

	/** A download the server turned away is unfinished: the product's next start takes it up again. */
	@Test
	public void unfinishedDownloadResumesOnTheNextStart() throws Exception {
		Host.prepare();
		serve(503);
		clickDownload();
		Local.await(() -> BaseDownloadManager.getInstance().getBaseState(product, sounds) != ContentState.DOWNLOADING);
		assertEquals(ContentState.MISSED, BaseDownloadManager.getInstance().getBaseState(product, sounds));
		server.stop(0);
		serve(200);
		launch();
		Local.await(() -> BaseDownloadManager.getInstance().getBaseState(product, sounds) == ContentState.DOWNLOADED);
		assertEquals(Arrays.asList("/bases/ENSN_1.sdc", "/bases/ENSN_1.sdc"), requests);
	}
}
