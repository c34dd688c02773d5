package com.evrivo.deluxe.en.ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.evrivo.deluxe.en.ru.ivs.IvsSettings;
import com.evrivo.deluxe.en.ru.ivs.ResultDialog;
import com.evrivo.start.Host;
import com.evrivo.start.Local;
import com.sun.net.httpserver.HttpServer;
import com.torvibex.component.billing.model.Credentials;
import com.torvibex.dictionary.WordsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The drawer's IVS account item against the test's IVS server: an empty field, a refused login, a login, a logout. */
@RunWith(RobolectricTestRunner.class)
public class IvsAccountTest {
	private final List<String> requests = new ArrayList<>();
	private HttpServer server;

	@After
	public void stop() {
		server.stop(0);
		Local.restore("evrivo.ivs.url");
		IInAppBillingService.clearPurchases();
	}

	private void serve(int code, String body) throws Exception {
		if (server != null) {
			server.stop(0);
		}
		server = Local.serve(code, body.getBytes(), requests);
		System.setProperty("evrivo.ivs.url", Local.url(server));
	}

	private static WordsActivity launch() {
		WordsActivity words = Robolectric.buildActivity(WordsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WordsActivity.class).putExtra("force", true)).setup().get();
		ShadowLooper.idleMainLooper();
		return words;
	}

	/** Logs in from the drawer; returns the message the app then shows. */
	private static String logIn(WordsActivity words, String password) throws Exception {
		SoundBaseTest.tapDrawer(words, Screen.IVS_LOGIN);
		Dialog login = ShadowDialog.getLatestDialog();
		((TextView) login.findViewById(R.id.login)).setText("reader@example.com");
		((TextView) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.ok).performClick();
		Local.await(() -> ShadowDialog.getLatestDialog() instanceof ResultDialog);
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
	}

	@Test
	public void wrongPasswordThenLoginThenLogout() throws Exception {
		Host.prepare();
		IvsSettings account = new IvsSettings(RuntimeEnvironment.getApplication());
		serve(401, "WRONG_PASSWORD");
		WordsActivity words = launch();
		SoundBaseTest.tapDrawer(words, Screen.IVS_LOGIN);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick(); // nothing typed: nothing is sent
		TextView missing = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.login_error);
		assertEquals(View.VISIBLE, missing.getVisibility());
		assertEquals("Enter your user name.", missing.getText().toString());
		assertEquals("Wrong user name or password.", logIn(words, "wrong"));
		assertTrue(Credentials.load(account).isIncomplete());

		serve(200, "{\"activatedCustomerSerialCodes\":[]}"); // the account owns nothing
		assertEquals(words.getString(R.string.ivs_bought_product_not_found), logIn(words, "right"));
		assertEquals("reader@example.com", Credentials.load(account).getLogin());

		SoundBaseTest.tapDrawer(launch(), Screen.IVS_LOGIN); // the drawer's item now logs out
		Dialog logout = ShadowDialog.getLatestDialog();
		assertEquals("You are logged in as reader@example.com.\n\nLog out?", ((TextView) logout.findViewById(R.id.message)).getText().toString());
		logout.findViewById(R.id.yes).performClick();
		Local.await(() -> requests.size() == 3); // the server is told that the device left the account
		assertEquals(Arrays.asList("/serial", "/serial", "/serial/device"), requests);
		assertTrue(Credentials.load(account).isIncomplete());
	}

	/** A purchase the store holds, once restored, is registered with the account: not while logged out, then as the app's record. */
	@Test
	public void aRestoredPurchaseIsRegisteredOnceLoggedIn() throws Exception {
		Host.prepare();
		serve(200, "{\"activatedCustomerSerialCodes\":[]}");
		List<String> registered = new ArrayList<>();
		server.createContext("/iap", exchange -> {
			List<String> record = new ArrayList<>();
			for (String header : new String[] { "orderId", "productId", "purchaseToken", "purchaseTime", "purchaseState", "ivs-id" }) {
				record.add(exchange.getRequestHeaders().getFirst(header));
			}
			registered.add(String.join(" ", record));
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		IInAppBillingService.addPurchase("{\"orderId\":\"9\",\"productId\":\"ENRU_DELUXE\",\"purchaseTime\":1765400000000,\"purchaseState\":0,\"purchaseToken\":\"tok-9\"}");
		WordsActivity words = launch();
		RestoreManager.getInstance().restorePurchases(words, null);
		Local.await(() -> !RestoreManager.getInstance().isRestoring());
		assertTrue(registered.isEmpty()); // logged out: nothing is sent

		logIn(words, "right");
		RestoreManager.getInstance().restorePurchases(words, null);
		Local.await(() -> !RestoreManager.getInstance().isRestoring() && !registered.isEmpty());
		assertEquals("9 ENRU_DELUXE tok-9 1765400000000 0 1", registered.get(0));
	}
}
