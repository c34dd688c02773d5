/*
 * Holds the inputs of one serial check and applies its outcome. Subclasses start and stop the
 * actual work; onResult receives the pair of OperationResult and message strings. On SUCCESS it
 * stores the serial for each product, notifies SerialDialogManager's listeners and shows the
 * purchased dialog; on ERROR it shows the first message. When the activity is not resumed, either
 * outcome is sent to it as a pending activity result instead of a dialog.
 */
package com.evrivo.deluxe.en.ru;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import com.torvibex.ActionBarActivity;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

import java.util.ArrayList;
import java.util.LinkedList;

abstract class SerialResultTask {
    final Dialog dialog;
    final ActionBarActivity activity;
    final String serial;
    final LinkedList<Dictionary2> products;
    /**
     * Set by SerialDialogManager.cancel; once true, onResult does nothing.
     */
    boolean finished;

    protected abstract void stopTask();

    protected abstract void startTask();

    SerialResultTask(ActionBarActivity activity, Dialog dialog, LinkedList<Dictionary2> products, String serial) {
        this.activity = activity;
        this.dialog = dialog;
        this.products = products;
        this.serial = serial;
    }

	// request code 5555 delivers an error, 6666 delivers the activated products
	private void sendResultIntent(int requestCode, Pair<OperationResult, String[]> result, LinkedList<Dictionary2> resultProducts) {
		// A time-based action makes each intent differ by filterEquals, so createPendingResult
		// creates a new PendingIntent instead of returning an earlier one with stale extras.
		Intent resultIntent = new Intent("PENDING_SERIAL_" + System.currentTimeMillis());
		Bundle bundle = new Bundle();
		// For any other request code the bundle stays empty.
		switch (requestCode) {
			case 5555:
				bundle.putSerializable("RESULT_SERIAL", result.second);
				break;
			case 6666:
				ArrayList<String> products = new ArrayList();
				for (Dictionary2 prod : resultProducts) {
					products.add(prod.code);
				}
				bundle.putSerializable("RESULT_SERIAL", result.second);
				bundle.putSerializable("PRODUCT_IDS",products);
				break;
		}
		resultIntent.putExtras(bundle);
		// The result comes back through the activity's onActivityResult with this request code.
		PendingIntent pendingResult = this.activity.createPendingResult(requestCode, resultIntent, 0);
		// A failed send is ignored, and that result is lost.
		try {
			pendingResult.send();
		} catch (Exception e) {
		}
	}

    /**
     * Called on the main thread once per check, with SUCCESS or ERROR and at least one string.
     */
    protected final void onResult(Pair<OperationResult, String[]> result) {
        SerialDialogManager manager = SerialDialogManager.getInstance();
        // Clears the slot only if no newer check has replaced this one.
        if (manager.currentTask == this) {
            manager.currentTask = null;
        }
        // A task cancelled through SerialDialogManager returns here without any effect.
        if (!finished) {
            switch (result.first) {
                case SUCCESS:
                    for (Dictionary2 product : products) {
                        // Example: ["Congratulations", text, "2030-05-31"] stores "2030-05-31" as
                        // the expiry; a two-entry array stores null.
                        ItemAvailability.storeSerial(product, serial, (result.second.length == 3) ? result.second[2] : null);
                    }
                    // Listeners run before any dialog, so they see the serials already stored.
                    for (ResultListener listener : SerialDialogManager.getInstance().listeners) {
                        listener.onProductsChanged(products);
                    }
                    // A dialog needs a resumed activity; otherwise the products travel as code
                    // strings under PRODUCT_IDS.
                    if (activity.isResumed()) {
                        Dialogs.showPurchasedProductsDialog(activity, result.second[0], result.second[1], products.toArray(new Dictionary2[products.size()]));
                    } else {
						sendResultIntent(6666, result, products);
                    }
                    // The entry dialog closes only on success; on error it stays open so the
                    // serial can be corrected.
                    dialog.dismiss();
                    return;
                case ERROR:
                    // Only the first message string is shown here; the pending result carries the
                    // whole array.
                    if (activity.isResumed()) {
                        Dialogs.showErrorDialog(activity, result.second[0]);
                        return;
                    } else {
						// Code 5555 carries only the message array.
						sendResultIntent(5555, result, products);
                    }
                    return;
                // CANCELED, or any other value, throws IllegalArgumentException.
                default:
                    throw new IllegalArgumentException();
            }
        }
    }
}
