package com.evrivo.start;

import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;
import com.evrivo.deluxe.en.ru.RestoreManager;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** The tests' side of the servers the app calls: a server on localhost, port 0, that answers every request alike. */
public final class Local {
	/** The server settings as the build gives them (pom.xml: a closed port of this machine). */
	private static final Properties settings = (Properties) System.getProperties().clone();

	/** What the licence server's stand-in answers to every request: refused. */
	public static final byte[] REFUSAL = "<?xml version=\"1.0\" encoding=\"utf-8\"?><license><serial num=\"0\" status=\"rejected\" reject_reason=\"invalid\"/></license>".getBytes();

	public static HttpServer serve(final int code, final byte[] body, final List<String> requests) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			requests.add(exchange.getRequestURI().toString());
			exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}

	/** Points a server setting back where the build points it, once a test's own server has stopped. */
	public static void restore(String key) {
		if (settings.getProperty(key) == null) {
			System.clearProperty(key);
		} else {
			System.setProperty(key, settings.getProperty(key));
		}
	}

	public static String url(HttpServer server) {
		return "http://localhost:" + server.getAddress().getPort();
	}

	/** The store holds the product's purchase (the billing stand-in's test call), and the app has restored it. */
	public static void ownTheProduct() throws InterruptedException {
		IInAppBillingService.addPurchase("{\"orderId\":\"1\",\"productId\":\"ENRU_DELUXE\",\"purchaseTime\":1,\"purchaseState\":0}");
		RestoreManager.getInstance().restorePurchases(RuntimeEnvironment.getApplication(), null);
		await(() -> !RestoreManager.getInstance().isRestoring());
	}

	/** Lets the main looper run until the app's background work has answered. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(20)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("no answer in time");
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
