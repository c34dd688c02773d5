/*
 * Handles the action buttons of snackbars shown by the Open Dictionary API handler, telling them
 * apart by the ids registered in RequestHandler. One action relaunches this application's own
 * launch activity in a fresh task. The other switches to the product and word list where a lookup
 * found the word, then reopens that word in the regular search activity.
 */
package com.evrivo.core.remote;

import android.content.Intent;

import com.torvibex.DialogArgs;
import com.torvibex.OnSnackbarActionListener;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.StartTranslateActivity;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;

import java.io.Serializable;

final class ActionListener implements OnSnackbarActionListener {

  final RequestHandler handler;

  ActionListener(RequestHandler handler) {
    this.handler = handler;
  }

  @Override public final void onAction(int id, Serializable argument) {
    if (id == RequestHandler.launchAppId) {
      Intent intent =
        handler.service.getPackageManager().getLaunchIntentForPackage(handler.service.getPackageName());
      intent.setFlags(
        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      intent.putExtra(LaunchApplication.clearProductKey, true);
      handler.service.startActivity(intent);
    } else if (id == RequestHandler.viewActionId) {
        // The argument is the RemoteWordResult that RequestHandler passed to the snackbar; label
        // holds a product code and position a word list index.
        RemoteWordResult result = (RemoteWordResult) argument;
        // Open appropriate product
        String productId = result.label;
        if (!productId.equals(LaunchApplication.getCurrentProduct().code)) {
          DialogArgs.openProduct(ProductCatalog.getInstance().findProduct(productId), false);
          // Reloads the handler's session so it matches the product just opened.
          handler.prepareDictionary();
        }
        DictionarySelector.resetDictionary(handler.service, handler.dictionaryHolder, result.position);
        // Let's handle that result in regular search window.
        Intent intent = new Intent(handler.service, StartTranslateActivity.class)
          .putExtra("client", "Evrivo")
          .putExtra("not_widget_feature", "really")
          .putExtra("query", "look_elsewhere")
          .putExtra("value", result.text)
          .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        handler.service.startActivity(intent);
      }
  }
}
