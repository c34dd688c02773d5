package com.torvibex.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.licensing.LicenseClient;
import com.evrivo.licensing.LicenseStatus;
import com.evrivo.licensing.XmlLicenseParser;

/**
 * Licence verification of this installation with the licence server. The last answer is kept:
 * a refusal denies access; while no answer came (not asked yet, offline) access stays open.
 */
public final class LicenseVerifier {
    private static final String PREFS = "lvl";
    private static final long RECHECK_MS = 24L * 60 * 60 * 1000;
    private static boolean checking;

    private LicenseVerifier() {
    }

    private static SharedPreferences prefs() {
        return LaunchApplication.getInstance().getSharedPreferences(PREFS, 0);
    }

    public static synchronized void checkLicense(Context context, boolean force) {
        if (checking || !force && System.currentTimeMillis() - prefs().getLong("checked", 0) < RECHECK_MS) {
            return;
        }
        checking = true;
        new CheckTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static synchronized boolean isAllowed() {
        return !prefs().getBoolean("refused", false);
    }

    public static void showUnlicensedSnackbar(Context context) {
        Toast.makeText(context, R.string.lvl_message_body, Toast.LENGTH_LONG).show();
    }

    static synchronized void onAnswer(Object answer) {
        checking = false;
        if (answer instanceof XmlLicenseParser) {
            XmlLicenseParser license = (XmlLicenseParser) answer;
            boolean refused = license.isError() || license.getStatus() != LicenseStatus.ACCEPTED;
            prefs().edit().putBoolean("refused", refused).putLong("checked", System.currentTimeMillis()).apply();
        }
    }

    private static final class CheckTask extends AsyncTask<Void, Void, Object> {
        @Override
        protected Object doInBackground(Void... params) {
            try {
                return new LicenseClient(LaunchApplication.getInstance()).getLicense(LaunchApplication.getInstance().getPackageName());
            } catch (Exception e) {
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object answer) {
            onAnswer(answer);
        }
    }
}
