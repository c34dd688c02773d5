/*
 * Controls the panel of buy, app, demo and restore buttons for one product and handles their
 * clicks. The constructor hides the panel and every button and routes all four clicks here.
 * bindItem must then supply the activity, the product and a callback, or clicks do nothing. The
 * activity and callback are held only weakly, so the panel does not keep them alive. Each branch
 * checks content state through BaseDownloadManager and then opens the product, asks before
 * downloading, restores purchases or runs the callback.
 */
package com.evrivo.deluxe.en.ru.purchase;

import android.view.View;
import android.widget.Button;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.analytics.TrackingAction;
import com.evrivo.analytics.TrackingHit;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.BaseDownloadManager;
import com.evrivo.deluxe.en.ru.ContentState;
import com.evrivo.deluxe.en.ru.Dialogs;
import com.evrivo.deluxe.en.ru.DictionarySwitcher;
import com.evrivo.deluxe.en.ru.DictionaryUtils;
import com.evrivo.deluxe.en.ru.ProductOpener;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

import java.lang.ref.WeakReference;

public final class PurchaseButtons implements View.OnClickListener {
    public final View root;
    public final Button buyButton;
    public final Button appButton;
    public final Button demoButton;
    public final Button restoreButton;

    /**
     * Both references start empty, so a click before bindItem finds no activity and returns.
     */
    private WeakReference<ActionBarActivity> activityRef = new WeakReference<>(null);
    private WeakReference<Runnable> callbackRef = new WeakReference<>(null);
    private Dictionary2 item;
    final PurchaseViews owner;

    PurchaseButtons(PurchaseViews owner, View root) {
        this.owner = owner;
        this.root = root;

        root.setVisibility(View.GONE);
        // Fields are assigned inside the array initializer so one loop can hide each button and
        // attach this listener to it.
        final Button[] buttons = {buyButton = (Button) root.findViewById(R.id.buy),
                appButton = (Button) root.findViewById(R.id.app),
                demoButton = (Button) root.findViewById(R.id.demo),
                restoreButton = (Button) root.findViewById(R.id.restore)};
        for (Button b : buttons) {
            b.setVisibility(View.GONE);
            b.setOnClickListener(this);
        }
    }

    public final void show(View v) {
        // owner.showView shows the button and the outer root; after that, this panel's own
        // container is revealed.
        owner.showView(v, View.VISIBLE);
        root.setVisibility(View.VISIBLE);
    }

    public final void bindItem(ActionBarActivity activity, Dictionary2 item, Runnable callback) {
        this.activityRef = new WeakReference<>(activity);
        this.item = item;
        this.callbackRef = new WeakReference<>(callback);
    }

    @Override
    public final void onClick(View view) {
        final ActionBarActivity activity = this.activityRef.get();
        final Runnable callback = this.callbackRef.get();
        // Nothing happens until bindItem has supplied an activity that is still reachable and a
        // non-null item.
        if (activity == null || item == null) {
            return;
        }
        final Runnable runOnFinish = callback;
        switch (view.getId()) {
            case R.id.buy: {
                Dictionary2 product = item;
                // Buy first drops the pending product and cancels any download of the
                // findDictEntry(true) entry.
                DictionarySwitcher.clearPendingProduct();
                BaseDownloadManager.getInstance().cancelBaseDownload(product,
                        product.findDictEntry(true));
                // The product is opened only when BrandSpecs says no download should be shown for
                // it.
                if (!BrandSpecs.getInstance().shouldShowDownload(product, activity)) {
                    // A product that uses its parent is opened two levels up, at its parent's
                    // parent.
                    if (product.usesParent())
                        product = product.getParent().getParent();
                    ProductOpener.openProduct(activity, product);
                }
                break;
            }
            case R.id.app: {
                Dictionary2 product = item;
                final ActionBarActivity a = activity;
                final ContentState audioState = BaseDownloadManager.getInstance()
                        .getBaseState(product, product.findDictEntry(false));
                // App opens the product directly when the findDictEntry(false) entry is in assets
                // or already downloaded; any other state hands off to the callback.
                if (audioState == ContentState.ASSETS || audioState == ContentState.DOWNLOADED) {
                    DictionarySwitcher.openProduct(a, product, audioState);
                } else {
                    runOnFinish.run();
                }
                break;
            }
            case R.id.demo: {
                Dictionary2 product = item;
                final ActionBarActivity a = activity;
                // The demo press is tracked before any state check, whatever happens next.
                LaunchApplication.getApp().getTracker().sendAction(new TrackingHit(product), TrackingAction.DEMO);
                final ContentState textState = BaseDownloadManager.getInstance()
                        .getBaseState(product, product.findDictEntry(true));
                if (textState == ContentState.ASSETS || textState == ContentState.DOWNLOADED) {
                    DictionarySwitcher.openProduct(a, product, textState);
                } else if (textState == ContentState.MISSED) {
                    Dialogs.showQuestion(activity,
                            a.getString(R.string.need_download_base_before_continue),
                            new OpenItemRunnable(this, a, product));
                } else {
                    runOnFinish.run();
                }
                break;
            }
            case R.id.restore:
                // Restore wraps the callback in RestoreCallback, which runs it from its
                // getDialogType hook.
                DictionaryUtils.restorePurchases(activity, false, new RestoreCallback(this,
                        callback));
                break;
        }
    }
}
