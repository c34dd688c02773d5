/*
 * Logs into IVS in the background with the given credentials and updates the app according to the
 * server's answer. onPreExecute builds the settings and shows a cancellable progress dialog, and
 * doInBackground waits 200 ms and then fetches the activations. On success, onPostExecute saves
 * the credentials, stores the activated products, registers stored purchases and refreshes
 * listeners, then shows a not-found dialog, a logged-in dialog, or a toast followed by navigation.
 * Other statuses show error dialogs. Subclasses supply onLoginFinished, which the retry and
 * dismiss callbacks and the cancel listener call.
 */
package com.evrivo.deluxe.en.ru.ivs;

import android.os.AsyncTask;
import android.text.Html;
import android.widget.Toast;

import com.torvibex.ActionBarActivity;
import com.torvibex.component.billing.ActivationService;
import com.torvibex.component.billing.model.ActivatedSerial;
import com.torvibex.component.billing.model.ActivationResult;
import com.torvibex.component.billing.model.Credentials;
import com.torvibex.component.billing.model.Platform;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.ItemAvailability;
import com.evrivo.deluxe.en.ru.ProgressDialog2;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.Screen;
import com.evrivo.deluxe.en.ru.ScreenNavigator;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

import java.util.HashMap;
import java.util.List;

public abstract class LoginTask extends AsyncTask<Void, Void, ActivationResult> {

    /**
     * Built in onPreExecute on the UI thread, before doInBackground reads it.
     */
    private IvsSettings client;
    private ProgressDialog2 progressDialog;
    final ActionBarActivity activity;
    private final Credentials account;

    public LoginTask(ActionBarActivity activity, Credentials account) {
        this.activity = activity;
        this.account = account;

    }

    /**
     * Runs on the background thread. cancel(true) can interrupt the 200 ms sleep, and the null
     * returned then is never read because a cancelled task does not reach onPostExecute.
     */
    private ActivationResult login() {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            return null;
        }

        ActivationService srv = new ActivationService(client);
        return srv.fetchActivations(account);
    }

    @Override
    protected void onPreExecute() {
        // The application context is used, so the settings do not hold on to the activity.
        client = new IvsSettings(activity.getApplicationContext());
        progressDialog = new ProgressDialog2(activity, activity.getString(R.string.ivs_loginning));
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new LoginCancelListener(this));
        progressDialog.show();
    }

    @Override
    protected ActivationResult doInBackground(Void... params) {
        return login();
    }

    @Override
    protected void onPostExecute(ActivationResult result) {

        // If the task was cancelled, the cancel listener has already closed the dialog and ended
        // the flow, so nothing more happens here.
        if (!isCancelled()) {
            progressDialog.dismiss();
            switch (result.getStatus()) {
                case OK: {
                    IvsManager.markSyncTime();
                    List<ActivatedSerial> serials = ActivationService.filterPlatforms(result.getSerials(), Platform.ANDROID, Platform.ANY);
                    HashMap<Dictionary2, ActivatedSerial> successProducts = IvsManager.mapProducts(serials);
                    // True when no serial is for Android or any platform, or when none of the
                    // remaining serials matches a catalog dictionary. For example, if all serials
                    // are for another platform, the filtered list is empty and the not-found
                    // dialog is shown.
                    boolean notFoundWithAndroidPlatform = serials.isEmpty() || successProducts.isEmpty();

                    // Credentials are saved before registerAllPurchases, because
                    // registerPurchaseRequest loads the saved credentials and does nothing while
                    // they are incomplete.
                    result.getCredentials().save(client);
                    // The activated products are replaced even when the map is empty.
                    ItemAvailability.setActivatedProducts(successProducts);

                    IvsManager.registerAllPurchases(activity.getApplication());
                    IvsManager.notifyRefresh();
                    if (notFoundWithAndroidPlatform) {
                        String info = activity.getString(R.string.ivs_bought_product_not_found)
                                .replaceAll("%ivs_my%", BrandSpecs.getInstance().getMyDictionariesTitle(activity))
                                .replaceAll("%linebreaks%", "<br/><br/>");
                        // When confirmed, this dialog clears the products listeners' lists through
                        // ClearProductsAction.
                        new ResultDialog(activity,
                                Html.fromHtml(info))
                                .setCallback(new ClearProductsAction(this))
                                .show();
                    } else if (BrandSpecs.getInstance().isSplitView()) {
                        // In split view, confirming the dialog opens the manage screen through
                        // OpenManageAction.
                        new ResultDialog(activity, Html.fromHtml(
                                activity.getString(R.string.ivs_logged_in_dialog)
                                        .replaceAll("%ivs_my%", BrandSpecs.getInstance().getMyDictionariesTitle(activity))
                                        .replaceAll("%linebreaks%", "<br/><br/>"))).setCallback(
                                        new OpenManageAction(this))
                                .show();
                    } else {
                        // The login is wrapped in bold tags and the text is rendered as HTML. The
                        // manage screen then opens at once.
                        Toast.makeText(activity,
                                Html.fromHtml(
                                        activity.getString(R.string.ivs_logged_in_toast)
                                                .replaceAll("%username%", "<b>" + result.getCredentials().getLogin() + "</b>"))
                                , Toast.LENGTH_LONG).show();
                        ScreenNavigator.postOrRun(null, activity, Screen.MY_DICTIONARIES_MANAGE);
                    }
                }
                    break;
                // Only the login and password 401 variants reach this branch. A plain 401 falls
                // through to default.
                case HTTP_CODE_401_UNAUTHORIZED_LOGIN:
                case HTTP_CODE_401_UNAUTHORIZED_PASSWORD:
                    new ResultDialog(activity, activity.getString(R.string.ivs_error_bad_username_or_password))
                            .setCallback(new RetryLoginAction(this))
                            .show();
                    break;
                case HTTP_CODE_403_FORBIDDEN_DEVICE_LIMIT:
                    // No callback is set here, so this path does not call onLoginFinished.
                    new ResultDialog(activity,
                            activity.getString(R.string.ivs_error_max_devices_limit_exceeded)
                                    .replaceAll("%ivs_my%",
                                        BrandSpecs.getInstance().getMyDictionariesTitle(activity)))
                            .show();
                    break;
                default:
                    // The HTTP status code is shown only when the response and its code are both
                    // present. Otherwise null is passed.
                    new ResultDialog(activity, activity.getText(R.string.ivs_error),
                            result.getResponse() != null && result.getResponse().getStatusCode() != null ? String.valueOf(result.getResponse().getStatusCode()) : null)
                            .setCallback(new DismissLoginAction(this))
                            .show();
            }
        }
    }


    /**
     * Called when the login flow ends: after the retry or generic error dialog, or on cancel.
     */
    protected abstract void onLoginFinished();
}
