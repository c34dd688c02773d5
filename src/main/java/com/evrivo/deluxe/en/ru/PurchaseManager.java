/*
 * Lazily created singleton that owns at most one active PurchaseFlow and the set of listeners told
 * about finished purchases. startPurchase replaces any running flow with one for the current store
 * and launches it. The host activity feeds results in through handleActivityResult, and
 * cancelPurchase flags and cleans up the flow. onPurchaseResult is the shared success path: it
 * updates state, shows a dialog or navigates, notifies listeners and, when a PurchaseItem is
 * given, tracks and registers the purchase.
 */
package com.evrivo.deluxe.en.ru;

import android.content.Intent;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.vending.PurchaseItem;
import com.evrivo.analytics.AnalyticsTracker;
import com.evrivo.core.StoreType;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.deluxe.en.ru.ivs.IvsManager;

import java.util.HashSet;

public final class PurchaseManager
{

    static void onPurchaseResult(ActionBarActivity hostActivity, Dictionary2 successPackage)
    {
        onPurchaseResult(hostActivity, successPackage, hostActivity.getString(R.string.in_app_buy_successfull), null);
    }

    /**
     * A null message navigates to the manage screen instead of showing the dialog, passing null
     * there for collections instead of the package. The Samsung flows always pass a null purchase
     * item, so only Google results can reach the tracking block.
     */
    static void onPurchaseResult(ActionBarActivity hostActivity, Dictionary2 successPackage, String message, PurchaseItem purchaseItem)
    {
        DialogArgs.update(hostActivity, successPackage);
        NewsTargeting.forceReRegister2();
        if(message != null)
            Dialogs.showPurchasedProductsDialog(hostActivity, message, null, successPackage);
        else
            ScreenNavigator.postOrRun(null, hostActivity, Screen.MY_DICTIONARIES_MANAGE, successPackage.isCollection() ? null : successPackage);
        // Listeners run after the dialog or navigation has been started, in HashSet order.
        for(PurchaseListener listener : getInstance().listeners)
            listener.onPurchaseFinished(successPackage);
        if(purchaseItem != null)
        {
            LaunchApplication.getInstance().getEngine()
                    .trackProduct(successPackage, purchaseItem, AnalyticsTracker.describeUser(ProductCatalog.hasSerialProduct(), ProductCatalog.hasIvsSerialProduct()));
            IvsManager.registerPurchase(LaunchApplication.getInstance(), successPackage, purchaseItem);
        }
    }

    PurchaseFlow activeFlow;
    /**
     * Any running flow is cancelled first so its late results are dropped. Stores other than
     * Google and Samsung throw before anything launches.
     */
    public final void startPurchase(ActionBarActivity activity, Dictionary2 product)
    {
        cancelPurchase();
        switch(StoreType.current)
        {
            case GOOGLE:
                activeFlow = new GooglePurchaseFlow(product);
                break;

            case SAMSUNG:
                activeFlow = new SamsungPurchaseFlow(activity, product);
                break;

            default:
                throw new IllegalArgumentException();
        }
        activeFlow.launch(activity);
    }

    /**
     * Because this is a HashSet, adding the same listener twice registers it only once.
     */
    private HashSet<PurchaseListener> listeners;
    private static PurchaseManager instance;
    public final void addListener(PurchaseListener l)
    {
        listeners.add(l);
    }
    public final void removeListener(PurchaseListener l)
    {
        listeners.remove(l);
    }
    
    public final boolean handleActivityResult(ActionBarActivity activity, int requestCode, int resultCode, Intent data)
    {
        // Results are ignored when no flow is active or when the active flow was cancelled.
        return activeFlow != null && !activeFlow.cancelled
            ? activeFlow.onActivityResult(activity, requestCode, resultCode, data)
            : false;
    }
    
    private PurchaseManager()
    {
        listeners = new HashSet<PurchaseListener>(2);
    }
    
    public final void cancelPurchase()
    {
        if(activeFlow != null)
        {
            // The flag is set before cleanUp, so callbacks that still arrive from the released
            // flow are discarded in handleResult.
            activeFlow.cancelled = true;
            activeFlow.cleanUp();
            activeFlow = null;
        }
    }
    
    public static PurchaseManager getInstance()
    {
        if(instance == null)
        	instance = new PurchaseManager();
        return instance;
    }
}
