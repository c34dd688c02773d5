package com.torvibex.security.trial;

import android.os.AsyncTask;
import android.widget.Toast;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.TrialDialog;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.licensing.LicenseClient;
import com.evrivo.licensing.LicenseStatus;
import com.evrivo.licensing.XmlLicenseParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Asks the licence server for a trial of the current product. The dialog the trial was asked from,
 * if any, is closed when the server grants it; otherwise the app says that it got no trial.
 */
public final class TrialActivationTask extends AsyncTask<TrialDialog, Void, Object> {
    private TrialDialog dialog;

    @Override
    protected final Object doInBackground(TrialDialog... dialogs) {
        dialog = dialogs.length == 0 ? null : dialogs[0];
        Dictionary2 product = LaunchApplication.getCurrentProduct();
        if (product == null) {
            return null;
        }
        try {
            return new LicenseClient(LaunchApplication.getInstance()).getLicense("trial:" + product.code);
        } catch (Exception e) {
            return e;
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        boolean granted = false;
        if (result instanceof XmlLicenseParser) {
            XmlLicenseParser license = (XmlLicenseParser) result;
            if (!license.isError() && license.getStatus() == LicenseStatus.ACCEPTED) {
                Long end = null;
                if (license.getValidUntil() != null) {
                    try {
                        end = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(license.getValidUntil()).getTime();
                    } catch (ParseException e) {
                        end = null;
                    }
                }
                TrialManager.getInstance().onActivated(end);
                granted = true;
            } else {
                TrialManager.getInstance().onRefused();
            }
        }
        if (dialog != null && granted) {
            dialog.dismiss();
            dialog.activity.recreate();
        } else if (!granted) {
            if (dialog != null) {
                dialog.buyButton.setEnabled(true);
            }
            Toast.makeText(LaunchApplication.getInstance(), R.string.fail_to_get_trial, Toast.LENGTH_LONG).show();
        }
    }
}
