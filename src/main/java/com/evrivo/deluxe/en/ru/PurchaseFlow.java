/*
 * Base for one store-specific purchase attempt. PurchaseManager creates a subclass, calls launch,
 * forwards activity results to onActivityResult, and calls cleanUp on cancel. The subclass reports
 * its outcome through handleResult. The cancelled flag, set by PurchaseManager.cancelPurchase,
 * makes any later outcome of the flow be ignored.
 */
package com.evrivo.deluxe.en.ru;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Pair;

import com.torvibex.ActionBarActivity;
import com.torvibex.vending.PurchaseItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

abstract class PurchaseFlow
{
    /**
     * Stays null for flows that never create a dialog.
     */
    ProgressDialog progressDialog;
    final Dictionary2 product;
    boolean cancelled;

    PurchaseFlow(Dictionary2 product)
    {
        this.product = product;
    }
    protected abstract void cleanUp();
    protected abstract void launch(ActionBarActivity activity);
    protected boolean onActivityResult(ActionBarActivity activity, int requestCode, int resultCode, Intent data)
    {
        return false;
    }


    protected final void handleResult(ActionBarActivity activity, Pair<OperationResult, Object> result, PurchaseItem purchaseItem)
    {
    	PurchaseManager m = PurchaseManager.getInstance();
        // Detaching first stops later activity results from being routed to a flow that has
        // already finished.
        if (m.activeFlow == this)
        	m.activeFlow = null;
        if (!cancelled)
        {
	        // result.second must be a String for SUCCESS and ERROR; an outcome not listed here
	        // throws.
	        switch (result.first)
	        {
	            case SUCCESS:
	                PurchaseManager.onPurchaseResult(activity, product, (String) result.second, purchaseItem);
	                break;
	
	            case ERROR:
	                Dialogs.showErrorDialog(activity, (String)result.second);
	                break;
	            
	            case CANCELED: break;
	                
	            default: throw new IllegalArgumentException();
	        }
        }
    }
}
