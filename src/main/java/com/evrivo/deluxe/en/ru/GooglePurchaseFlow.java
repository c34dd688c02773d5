/*
 * Runs a purchase through the app's PurchaseActivity and turns its activity result into a
 * PurchaseFlow outcome. launch starts that activity with the product code. The host activity must
 * forward its onActivityResult through PurchaseManager.handleActivityResult for the result to
 * reach this flow. Each billing outcome becomes a SUCCESS, ERROR or CANCELED pair passed to
 * handleResult, which shows a message or records the purchase.
 */
package com.evrivo.deluxe.en.ru;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;

import com.torvibex.ActionBarActivity;
import com.torvibex.vending.BillingResult;
import com.torvibex.vending.PurchaseActivity;
import com.torvibex.vending.PurchaseItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

import java.util.ArrayList;

final class GooglePurchaseFlow extends PurchaseFlow
{
    GooglePurchaseFlow(Dictionary2 product)
    {
        super(product);
    }
    /**
     * This flow opens no dialog or billing connection, so cancelling has nothing to release.
     */
    protected final void cleanUp()
    {
    }
    protected final void launch(ActionBarActivity activity)
    {
        // The purchase activity takes a list of product codes; here it holds only the one product
        // being bought.
        final ArrayList<String> list = new ArrayList<String>(1);
        list.add(product.code);
        // 666 serves both as the request code and as the BILLING_ACTION extra; onActivityResult
        // accepts only results carrying this request code.
        activity.startActivityForResult(new Intent(activity.getApplicationContext(), PurchaseActivity.class)
                .putStringArrayListExtra("PURCHASE_INFO", list)
                .putExtra("BILLING_ACTION", 666), 666);
    }
    protected final boolean onActivityResult(ActionBarActivity activity, int requestCode, int resultCode, Intent data)
    {
        // Returning false leaves results for other requests to the caller.
        if(requestCode != 666 ) 
            return false;
        else
        {
            // The purchase item is optional; when it is null, PurchaseManager skips the tracking
            // and registration steps that need it.
            PurchaseItem purchaseItem = null;
            if (data != null && data.hasExtra("INAPP_PURCHASE_DATA"))
            	purchaseItem = (PurchaseItem) data.getSerializableExtra("INAPP_PURCHASE_DATA");
            // A success with a null message makes PurchaseManager open the manage-dictionaries
            // screen instead of showing a dialog.
            if(resultCode == Activity.RESULT_OK)
                handleResult(activity, new Pair<OperationResult, Object>(OperationResult.SUCCESS, null), purchaseItem);
            else //something went wrong
            {
                // Without a BILLING_RESULT extra, the failure is reported as a generic buy error.
                if(data != null && data.hasExtra("BILLING_RESULT"))
                {
                    final BillingResult result = (BillingResult) data.getSerializableExtra("BILLING_RESULT");
                    switch(result)
                    {
                        default:
                            handleResult(activity, new Pair<OperationResult, Object>(OperationResult.ERROR, activity.getString(R.string.in_app_buy_error)), purchaseItem);
                            break;
                        case USER_CANCELED:
                            // handleResult shows nothing for CANCELED, so a cancel by the user
                            // ends silently.
                            handleResult(activity, new Pair<OperationResult, Object>(OperationResult.CANCELED, OperationResult.CANCELED), purchaseItem);
                            break;
                        // An item already owned counts as success but carries a message, so the
                        // purchased-products dialog is shown instead of navigating.
                        case ALREADY_OWNED:
                            handleResult(activity, new Pair<OperationResult, Object>(OperationResult.SUCCESS, activity.getString(R.string.in_app_buy_allready_owned)), purchaseItem);
                            break;
                        case ITEM_UNAVAILABLE:
                            handleResult(activity, new Pair<OperationResult, Object>(OperationResult.ERROR, activity.getString(R.string.in_app_buy_item_unavailable)), purchaseItem);
                            break;
                    }
                }
                else
                    handleResult(activity, new Pair<OperationResult, Object>(OperationResult.ERROR, activity.getString(R.string.in_app_buy_error)), purchaseItem);
            }
            return true;
        }
    }
}
