/*
 * Base of the purchase restore flows. A subclass's start or startWithIds gathers results and
 * finally calls onResult with a SUCCESS, ERROR or CANCELED pair. onResult releases the restorer
 * from RestoreManager and applies each found purchase, standalone product, IVS license and refund
 * to product availability. It then reports them to RestoreManager and the listener, and shows a
 * result, empty or error dialog when the context is an activity and the restore is not silent.
 * showProgress and hideProgress manage a cancelable progress dialog that keeps progressDialog
 * current through its own lifecycle.
 */
package com.evrivo.deluxe.en.ru;

import android.accounts.Account;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.Pair;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.vending.PurchaseInfo;
import com.torvibex.vending.PurchaseItem;
import com.evrivo.analytics.AnalyticsTracker;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.deluxe.en.ru.filter.ItemFilter;
import com.evrivo.deluxe.en.ru.ivs.IvsManager;
import com.evrivo.prefs.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

abstract class PurchaseRestorer {
    final boolean silent;
    /**
     * Set and cleared by RestoreProgressDialog as it starts and stops, so it is non-null only
     * while that dialog has started and not stopped.
     */
    ProgressDialog progressDialog;
    final ContextWrapper context;
    final Account[] accounts;
    /**
     * When true, onResult returns right after releasing the restorer, so no results are applied or
     * shown.
     */
    boolean cancelled;

    private RestoreListener listener = null;
    /**
     * Set by setSilent. Unlike silent, it only suppresses the dialog for an empty result; see
     * shouldNotify.
     */
    private boolean silentRequested;

    PurchaseRestorer(ContextWrapper context, boolean silent, Account[] accounts) {
        this.context = context;
        this.silent = silent;
        this.accounts = accounts;
    }

    /**
     * Shows the restored product codes in a dialog if the activity is resumed. Otherwise the codes
     * go back to the activity as a pending result with request code 7777, in an intent whose
     * action is made unique by the current time. A failed send is ignored.
     */
    private static void showRestored(HashSet<Dictionary2> products, ActionBarActivity activity) {
        final ArrayList<CharSequence> productCodes = new ArrayList<CharSequence>();
        for (Dictionary2 product : products) {
            productCodes.add(product.code);
        }

        if (activity.isResumed()) {
            int msgId = ProductCatalog.isSingleProduct()
                    ? R.string.restore_purchasing_success_single_product
                    : R.string.restore_purchasing_success;

            Dialogs.showPurchasedItemsDialog(activity, msgId, productCodes);
        } else {
            final String START_TAG = "PENDING_PURCHASES_" + System.currentTimeMillis();
            final Intent intent = new Intent(START_TAG);
            final Bundle bundle = new Bundle();
            bundle.putSerializable("listProductIds", productCodes);
            intent.putExtras(bundle);

            final PendingIntent pending = activity.createPendingResult(7777, intent, 0);
            try {
                pending.send();
            } catch (Exception e) {
            }
        }
    }

    // true when no result dialog should be shown
    private boolean shouldNotify(boolean result) {
        // A non-activity context never gets a dialog. Otherwise, for true (the empty-result
        // dialog) either silent or setSilent(true) suppresses it, and for false only silent does.
        // For example, silent=false with setSilent(true) gives false for shouldNotify(false) but
        // true for shouldNotify(true).
        if (!(context instanceof ActionBarActivity)) return true;
        if (result) return silent || silentRequested;
        return silent;
    }

    protected abstract void start();

    protected final void onResult(Pair<OperationResult, Object> operationResult) {
        // The restorer is released before the cancelled check, so a cancelled restore is still
        // released from RestoreManager.
        RestoreManager.releaseRestorer(RestoreManager.getInstance(), this);
        if (cancelled) return;

        switch (operationResult.first) {
            case SUCCESS: {
                // A SUCCESS payload is a map with in_app and optionally migration, standalones,
                // updates, ivs-serial and refund. in_app must be present, because its items are
                // read without a null check.
                final Map<String, Object> queryResults = (Map<String, Object>) operationResult.second;
                final PurchaseInfo purchaseInfo = (PurchaseInfo) queryResults.get("in_app");

                // Sets migration_launched_first_time to true on every successful result, before
                // any purchase is applied.
                PreferenceHelper.getPrefs().edit().putBoolean("migration_launched_first_time", true).apply();
                final HashSet<Dictionary2> products = new HashSet<Dictionary2>();
                // Set whenever anything was matched, restored or refunded; it decides whether
                // RestoreManager.notifyRestored is called.
                boolean but = false;

                for (PurchaseItem purchase : purchaseInfo.items) {
                    final String purchaseCode = String.valueOf(purchase.productId);
                    // Purchases whose product id is not in the catalog are skipped entirely.
                    Dictionary2 inAppProduct = ProductCatalog.getInstance().findProduct(purchaseCode);

                    if (inAppProduct != null) {
                        ItemAvailability.applyPurchase(inAppProduct, purchase);

                        // Only a purchase state of "0" adds products to the restored set. A
                        // collection adds every item of its featured filter instead of itself, or
                        // nothing if it has no filter. Other states are only passed to
                        // trackProduct.
                        if ("0".equals(purchase.purchaseState)) {
                            if (inAppProduct.isCollection()) {
                                ItemFilter filter = ProductCatalog.getInstance().getFeatured().findFilter(inAppProduct);

                                if (filter != null) {
                                    products.addAll(filter.items);
                                }
                            } else {
                                products.add(inAppProduct);
                            }
                        } else {
                            LaunchApplication.getInstance().getEngine().trackProduct(inAppProduct, purchase,
                                    AnalyticsTracker.describeUser(
                                            ProductCatalog.hasSerialProduct(),
                                            ProductCatalog.hasIvsSerialProduct()
                                    ));
                        }

                        final LaunchApplication app = LaunchApplication.getInstance();
                        // Every matched purchase, whatever its state, is applied to availability,
                        // registered with IvsManager and sets but.
                        IvsManager.registerPurchase(app, inAppProduct, purchase);

                        but = true;
                    }
                }

                NewsTargeting.forceReRegister2();

                // Products from account fetches are marked standalone and counted as restored
                // unconditionally. Entries in standalones count only when their value is true.
                if (queryResults.containsKey("migration")) {
                    final Set<Dictionary2> standalones = (Set<Dictionary2>) queryResults.get("migration");

                    for (Dictionary2 d2 : standalones) {
                        ItemAvailability.markStandalone(d2);
                        products.add(d2);

                        but = true;
                    }
                }

                if (queryResults.containsKey("standalones")) {
                    Map<Dictionary2, Boolean> results = (Map<Dictionary2, Boolean>) queryResults.get("standalones");

                    for (Map.Entry<Dictionary2, Boolean> e : results.entrySet()) {
                        Dictionary2 k = e.getKey();

                        if (e.getValue()) {
                            ItemAvailability.markStandalone(k);
                            products.add(k);

                            but = true;
                        }
                    }
                }

                final LinkedList<Dictionary2> updatedIds = new LinkedList<Dictionary2>();
                final LinkedList<Dictionary2> refundedIds = new LinkedList<Dictionary2>();
                boolean newLicenses = false;
                if (queryResults.containsKey("ivs-serial")) {
                    // mergeProducts fills updatedIds and refundedIds. Its return value also
                    // decides the IVS change notice below and what the empty-result dialog's
                    // DismissListener does.
                    newLicenses = IvsManager.mergeProducts((Map) queryResults.get("ivs-serial"), updatedIds, true, refundedIds);
                    but |= newLicenses;

                    products.addAll(updatedIds);
                }

                // Refunds found by ActivityBillingCallback are merged with IVS refunds without
                // duplicates. For example, refund=[A] and refundedIds=[A,B] give [A,B].
                ArrayList<Dictionary2> refunds = (ArrayList<Dictionary2>) queryResults.get("refund");

                if (refunds == null) {
                    refunds = new ArrayList<Dictionary2>();
                }

                for (Dictionary2 p2 : refundedIds) {
                    if (!refunds.contains(p2)) {
                        refunds.add(p2);
                    }
                }

                but = but || !refunds.isEmpty();

                if (but) {
                    RestoreManager.notifyRestored(RestoreManager.getInstance(), products, refunds);
                }

                // When no dialog will be shown, IVS changes are announced here. In the
                // empty-result dialog case, DismissListener announces them when the dialog closes.
                if (shouldNotify(false) && newLicenses) {
                    IvsManager.notifyProductsChanged(refundedIds);
                }

                // An empty restore calls getDialogType on the listener and may show a message
                // whose second button opens the FAQ through ShowFaqRunnable. Otherwise the
                // listener receives the products and showRestored lists them.
                if (products.isEmpty()) {
                    if (listener != null) {
                        listener.getDialogType();
                    }

                    if (!shouldNotify(true)) {
                        final ActionBarActivity activity = (ActionBarActivity) context;
                        String message = context.getString(R.string.restore_purchasing_empty);
                        String moreInfo = context.getString(R.string.restore_more_purchases_instruction);
                        Runnable readmore = new ShowFaqRunnable(this, activity);

                        final boolean nn = newLicenses;

                        Dialogs.showMessageWithTwoButtons(context, null, message, moreInfo, readmore)
                                .setOnDismissListener(new DismissListener(this, nn, updatedIds, refundedIds));
                    }
                } else {
                    if (listener != null) {
                        listener.onProductsRestored(products);
                    }

                    if (!shouldNotify(false)) {
                        final ActionBarActivity activity = (ActionBarActivity) context;
                        showRestored(products, activity);
                    }
                }
                break;
            }
            case ERROR: {
                // The ERROR payload is a message string, shown only for a non-silent
                // FragmentActivity context.
                if (!shouldNotify(false) && context instanceof FragmentActivity) {
                    final FragmentActivity activity = (FragmentActivity) context;
                    Dialogs.showErrorDialog(activity, (String) operationResult.second);
                }
                break;
            }
            case CANCELED: {
                break;
            }
            // Any OperationResult other than the three above is rejected with
            // IllegalArgumentException.
            default: {
                throw new IllegalArgumentException();
            }
        }
    }

    public final void setListener(RestoreListener listener) {
        this.listener = listener;
    }

    protected abstract void startWithIds(ArrayList<String> requestedProducts);

    public final void setSilent(boolean silent) {
        silentRequested = silent;
    }

    @SuppressWarnings("SameReturnValue")
    protected boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    protected abstract void cancel();

    final void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // An IllegalArgumentException from dismiss is logged instead of propagated, and
                // the restore flow goes on.
                Log.w("shdd", "Can't hide progress dialog", e);
            }
        }
    }

    @SuppressWarnings("deprecation")
    final void showProgress() {
        // The dialog can be cancelled with Back but not by a touch outside. Cancelling goes
        // through ProgressCancelListener to RestoreManager, and the dialog records itself in
        // progressDialog once it starts.
        final ProgressDialog dialog = new RestoreProgressDialog(this, context);
        final int msgId = ProductCatalog.isSingleProduct()
                ? R.string.restore_purchasing_progress_text_single_product
                : R.string.restore_purchasing_progress_text;
        dialog.setMessage(context.getString(msgId));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new ProgressCancelListener(this));
        dialog.show();
    }
}
