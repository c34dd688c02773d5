package com.torvibex.dictionary;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.evrivo.deluxe.en.ru.R;
import com.evrivo.start.Host;
import com.evrivo.start.Local;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The catalog gives the product a trial: the first start asks the licence server for it. */
@RunWith(RobolectricTestRunner.class)
public class TrialTest {
	private final List<String> requests = new ArrayList<>();
	private HttpServer server;

	@After
	public void stop() {
		server.stop(0);
		Local.restore("evrivo.license.url");
	}

	private static void start() {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(WordsActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
	}

	/** The server refuses: the app says so, stays in demo and does not ask again at the next start. */
	@Test
	public void refusedTrialLeavesTheDemo() throws Exception {
		Host.prepare();
		server = Local.serve(200, Local.REFUSAL, requests);
		System.setProperty("evrivo.license.url", Local.url(server));
		start();
		Local.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.fail_to_get_trial), ShadowToast.getTextOfLatestToast());
		assertEquals(1, requests.size());
		assertEquals(LicenseType.DEMO, LaunchApplication.getLicenseType());

		start();
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertEquals(1, requests.size());
	}
}
