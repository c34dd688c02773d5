/*
 * Looks up an entered serial on a background thread and turns the answer into an OperationResult
 * with message strings for ProgressSerialTask. doInBackground returns either the
 * ExtendedLicenseParser from LicenseClient or the exception that was thrown. onPostExecute
 * dismisses the progress dialog and calls owner.onResult with SUCCESS or ERROR. On success the
 * string array holds a title and a message, plus the raw expiry date when the license has one.
 */
package com.evrivo.deluxe.en.ru;

import android.os.AsyncTask;
import android.util.Pair;

import com.evrivo.branding.BrandSpecs;
import com.evrivo.licensing.ExtendedLicenseParser;
import com.evrivo.licensing.LicenseClient;
import com.evrivo.licensing.LicenseStatus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

final class SerialCheckWorker extends AsyncTask<Void, Void, Object> {
    final ProgressSerialTask owner;

    SerialCheckWorker(ProgressSerialTask owner) {
        this.owner = owner;
    }

    /**
     * Returns the exception instead of throwing, so onPostExecute can choose a message from it.
     */
    private Object fetchSerialInfo() {
        try {
            // Waits 789 ms on this object's monitor before the request; an interrupt from
            // cancel(true) throws here and is returned as the result.
            synchronized (this) {
                wait(789);
            }
            return new LicenseClient(owner.activity).getExtendedLicense(owner.serial);
        } catch (Exception e) {
            return e;
        }
    }

    @Override
    protected final Object doInBackground(Void... params) {
        return fetchSerialInfo();
    }

    /**
     * Reads validUntil as yyyy-MM-dd in the default time zone, e.g. "2030-05-31" becomes midnight
     * of that day. If parsing fails, the returned calendar keeps the current time.
     */
    private static Calendar parseExpiryDate(ExtendedLicenseParser license) {
        Calendar expiry = Calendar.getInstance();
        try {
            expiry.setTimeInMillis(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(license.getValidUntil()).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return expiry;
    }

    /**
     * Not called if the task was cancelled, so a cancelled check never reaches owner.onResult.
     */
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        // Dismissed before onResult, so the result or error dialog is not shown under the progress
        // dialog.
        owner.progressDialog.dismiss();
        if (result instanceof ExtendedLicenseParser) {
            ExtendedLicenseParser license = (ExtendedLicenseParser) result;
            if (license.isError()) {
                owner.onResult(new Pair(OperationResult.ERROR, new String[]{owner.activity.getString(R.string.enter_serial_server_error)}));
            } else if (license.getStatus() == LicenseStatus.ACCEPTED) {
                if (license.getValidUntil() == null) {
                    // With no expiry, the accepted message is formatted with a null date and the
                    // array has two entries.
                    owner.onResult(new Pair(OperationResult.SUCCESS, new String[]{owner.activity.getString(R.string.congratulations), BrandSpecs.getInstance().formatAcceptedMessage(owner.activity, null, owner.products)}));
                } else {
                    // The third entry is the unparsed expiry string; SerialResultTask stores it
                    // with each product.
                    owner.onResult(new Pair(OperationResult.SUCCESS, new String[]{owner.activity.getString(R.string.congratulations), BrandSpecs.getInstance().formatAcceptedMessage(owner.activity, parseExpiryDate(license), owner.products), license.getValidUntil()}));
                }
            } else {
                // Any status other than ACCEPTED gets its error texts from BrandSpecs based on the
                // license.
                owner.onResult(new Pair(OperationResult.ERROR, BrandSpecs.getInstance().getSerialErrors(owner.activity, license)));
            }
        } else if ("ERROR_IO".equals(((Exception) result).getMessage())) {
            // Every non-license result is an exception from fetchSerialInfo; a message of exactly
            // "ERROR_IO" means the no-network text.
            owner.onResult(new Pair(OperationResult.ERROR, new String[]{owner.activity.getString(R.string.enter_serial_no_network_connection)}));
        } else {
            // Any other failure, including an interrupted wait, is shown as a server error.
            owner.onResult(new Pair(OperationResult.ERROR, new String[]{owner.activity.getString(R.string.enter_serial_server_error)}));
        }
    }
}
