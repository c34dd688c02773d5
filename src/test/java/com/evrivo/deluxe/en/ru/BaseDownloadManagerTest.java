package com.evrivo.deluxe.en.ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.ListView;

import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.deluxe.en.ru.util.AssetUtils;
import com.evrivo.start.Host;
import com.evrivo.start.Local;
import com.sun.net.httpserver.HttpServer;
import com.torvibex.component.http_downloader.DownloadObserver;
import com.torvibex.component.http_downloader.DownloadRequest;
import com.torvibex.component.http_downloader.DownloadStatus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseDownloadManagerTest {
	private final List<String> requests = new ArrayList<>();
	private final List<DownloadStatus> ended = new ArrayList<>();
	private final DownloadObserver observer = (state, type) -> {
		if (!state.status.isActive()) ended.add(state.status);
	};
	private HttpServer server;
	private Dictionary2 product;
	private ContentItem base;

	@After
	public void stop() {
		server.stop(0);
		System.clearProperty("evrivo.download.url");
		Local.restore("evrivo.license.url");
		BaseDownloadManager.getInstance().removeDownloadListener(observer);
		BaseDownloadManager.getInstance().removeRequest(DownloadRequest.forUrl(base.getUrl())); // no later start resumes it
		BaseDownloadManager.getInstance().removeBaseFromDisk(product, base);
	}

	/** Clicks the catalog's download button with the download (and licence) server at localhost. */
	private DownloadStatus download(int code, byte[] body) throws Exception {
		Host.prepare();
		product = ProductCatalog.getInstance().findProduct("ENRU_DELUXE");
		base = product.findDictEntry(false);
		server = Local.serve(code, body, requests);
		System.setProperty("evrivo.download.url", Local.url(server));
		System.setProperty("evrivo.license.url", Local.url(server));
		BaseDownloadManager.getInstance().addDownloadListener(observer);
		CatalogoActivity activity = Robolectric.buildActivity(CatalogoActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		((ListView) activity.findViewById(R.id.list)).getChildAt(0).findViewById(R.id.dictionary)
				.findViewById(R.id.download).performClick();
		Local.await(() -> !ended.isEmpty());
		return ended.get(0);
	}

	/** The download button fetches the base from the server into a storage where WordBaseOpener opens it. */
	@Test
	public void downloadsTheDictionary() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		InputStream in = app.getAssets().open(AssetUtils.findAssetFile(app, "full", "ENRU.sdc"));
		byte[] sdc = new byte[in.available()];
		in.read(sdc);
		assertEquals(DownloadStatus.SUCCESSFULL, download(200, sdc));
		assertTrue(requests.contains("/bases/ENRU_1.sdc"));
		File file = new File(StorageLocations.getAllStorageLocations().get(0).path, "ENRU_1.sdc");
		assertEquals(base.getSize(), file.length());
		assertTrue(StorageLocations.isUnderStorage(file.getAbsolutePath()));
	}

	/** A server error leaves no base file on the storage. */
	@Test
	public void serverErrorLeavesNoFile() throws Exception {
		assertEquals(DownloadStatus.HTTP_CODE_from_400_to_600_UNHANDLED_HTTP_OR_SERVER, download(404, new byte[0]));
		assertFalse(BaseDownloadManager.hasBaseFiles(product.getEntries()));
	}
}
