/*
 * Product list dialog whose positive button and cancel both open the dictionary management screen
 * for the product whose id is the first list item, while the neutral button opens the
 * restore-purchases help activity. These actions run in the onButtonPressed hook, before the base
 * class notifies the activity and sends its broadcast.
 */
package com.evrivo.deluxe.en.ru.dialogs;

import android.content.DialogInterface;
import android.content.Intent;

import com.torvibex.ActionBarActivity;
import com.evrivo.deluxe.en.ru.Screen;
import com.evrivo.deluxe.en.ru.ScreenNavigator;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.deluxe.en.ru.restorepurchasesfaq.RestorePurchasesFAQActivity;

public class PurchasedProductsDialog extends CommonDialogProductList {
    private void openManageDictionaries() {
        if (getActivity() instanceof ActionBarActivity) {
            // Runs only when hosted in an ActionBarActivity, and takes the first item as the
            // product id.
            String productId = (String) getDialogType().getItems().get(0);

            ScreenNavigator.postOrRun(null, getActivity(), Screen.MY_DICTIONARIES_MANAGE, ProductCatalog.getInstance().findProduct(productId));
        }
    }

    @Override
    protected final void onButtonPressed(int buttonCode) {
        switch (buttonCode){
            case DialogInterface.BUTTON_POSITIVE:
                openManageDictionaries();
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                // The help screen gets the boolean extra "gmob" set to true.
                startActivity(new Intent(getContext(), RestorePurchasesFAQActivity.class).putExtra("gmob", true));
                break;
        }

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The base cancel broadcast goes out before navigating.
        super.onCancel(dialog);
        openManageDictionaries();
    }
}
