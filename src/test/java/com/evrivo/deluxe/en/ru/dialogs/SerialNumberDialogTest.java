package com.evrivo.deluxe.en.ru.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evrivo.deluxe.en.ru.CatalogoActivity;
import com.evrivo.deluxe.en.ru.ItemAvailability;
import com.evrivo.deluxe.en.ru.QRCodeScanner;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.start.Host;
import com.evrivo.start.Local;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SerialNumberDialogTest {
	private final List<String> requests = new ArrayList<>();
	private HttpServer server;
	private CatalogoActivity activity;

	@After
	public void stop() {
		server.stop(0);
		Local.restore("evrivo.license.url");
	}

	/** Shows the register dialog, the licence server at localhost. */
	private SerialNumberDialog show() throws Exception {
		Host.prepare();
		server = Local.serve(200, Local.REFUSAL, requests);
		System.setProperty("evrivo.license.url", Local.url(server) + "/license.fcg");
		activity = Robolectric.buildActivity(CatalogoActivity.class).setup().get();
		SerialNumberDialog dialog = new SerialNumberDialog(activity);
		dialog.show();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	/** The error the app shows once the serial has been checked. */
	private static String error(SerialNumberDialog dialog) throws Exception {
		Local.await(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_message) != null);
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_message)).getText().toString();
	}

	/** Types the serial into the register dialog and presses OK; returns the error the app then shows. */
	private String enter(String part1) throws Exception {
		SerialNumberDialog dialog = show();
		dialog.serialPart1.setText(part1);
		dialog.serialPart2.setText("12345");
		dialog.serialPart3.setText("67890");
		dialog.serialPart4.setText("13579");
		assertTrue(dialog.okButton.isEnabled());
		dialog.okButton.performClick();
		return error(dialog);
	}

	/** The licence server refuses a made-up serial: an error, and the product stays unowned. */
	@Test
	public void madeUpSerialIsRefused() throws Exception {
		String error = enter("A1ENRU");
		assertEquals(1, requests.size());
		assertEquals(activity.getString(R.string.enter_serial_invalid), error);
		assertEquals(ItemAvailability.UNKNOWN, ItemAvailability.of(ProductCatalog.getInstance().findProduct("ENRU_DELUXE")));
	}

	/** A serial of no product of the catalog is refused without asking the server. */
	@Test
	public void serialOfNoProductIsRefusedLocally() throws Exception {
		String error = enter("A1XXXX");
		assertEquals(activity.getString(R.string.enter_serial_invalid), error);
		assertEquals(0, requests.size());
	}

	/** The serial that the dialog's QR button scans is checked as a typed one: the licence server refuses it. */
	@Test
	public void scannedSerialIsRefused() throws Exception {
		SerialNumberDialog dialog = show();
		dialog.findViewById(R.id.qr_code).performClick();
		Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(QRCodeScanner.class.getName(), scan.getComponent().getClassName());
		shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result_key", "A1ENRU-12345-67890-13579"));
		assertEquals(activity.getString(R.string.enter_serial_invalid), error(dialog));
		assertEquals(1, requests.size());
	}
}
