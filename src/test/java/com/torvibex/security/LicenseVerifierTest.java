package com.torvibex.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evrivo.deluxe.en.ru.R;
import com.evrivo.start.Host;
import com.evrivo.start.Local;
import com.sun.net.httpserver.HttpServer;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LicenseVerifierTest {

	/** The licence server's refusal denies: the share screen then closes with the licence message. */
	@Test
	public void refusalDenies() throws Exception {
		Host.prepare();
		List<String> requests = new ArrayList<>();
		HttpServer server = Local.serve(200, Local.REFUSAL, requests);
		System.setProperty("evrivo.license.url", Local.url(server) + "/license.fcg");
		try {
			LicenseVerifier.onAnswer(null); // a new process: no check under way
			assertTrue(LicenseVerifier.isAllowed());
			LicenseVerifier.checkLicense(LaunchApplication.getInstance(), false);
			Local.await(() -> !LicenseVerifier.isAllowed());
			assertEquals(1, requests.size());
			ShareActivity share = Robolectric.buildActivity(ShareActivity.class,
					new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "house")).setup().get();
			assertTrue(share.isFinishing());
			assertEquals(share.getString(R.string.lvl_message_body), ShadowToast.getTextOfLatestToast());
		} finally {
			server.stop(0);
			Local.restore("evrivo.license.url");
		}
	}
}
