/*
 * Opens and launches dictionary products: it works out whether a product's base comes from a
 * download or from bundled assets, records the base path, prepares the product and hands it to the
 * application. openProduct is the interactive path: it checks the downloaded file and may show
 * dialogs that restart the download through DictionaryUpdateRunnable. Otherwise it saves
 * navigation state and opens WordsActivity. A single static pending product links a started
 * download to a later open: UpdateCheckCallback sets it, and consumePendingProduct clears it once
 * the same instance is seen.
 */
package com.evrivo.deluxe.en.ru;

import com.torvibex.dictionary.WordsActivity;
import android.content.Context;
import android.content.Intent;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.LicenseType;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.catalog2.ComponentType;
import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;

public final class DictionarySwitcher {
  /**
   * Shared by all callers and not tied to any activity; consumePendingProduct compares it by
   * reference.
   */
  private static Dictionary2 pendingProduct;

  public static Dictionary2 getSavedProduct(final Context context) {
    // Looks up the product whose code is stored under "lvp" in the ProductState preferences; when
    // nothing is stored, null is passed to findProduct.
    return ProductCatalog.getInstance().findProduct(
        PrefsCategory.getPrefs(context, PrefsCategory.ProductState).getString("lvp", null));
  }

  public static void clearPendingProduct() {
    pendingProduct = null;
  }

  public static void openProduct(final ActionBarActivity activity, Dictionary2 product,
      final ContentState state) {
    // Stays null for ASSETS, so the application then receives no base path.
    String basePath = null;
    // Any earlier pending product is dropped as soon as an open is attempted, even if the checks
    // below stop the open.
    pendingProduct = null;
    // Nothing happens while any DICT entry of the product is still downloading.
    if (DictionaryUtils.checkNotDownloading(activity,
        product.getEntriesOfType(ComponentType.DICT))) {
      // Picks the dict entry using the inverse of isAvailable as its flag.
      ContentItem dict = product.findDictEntry(!product.isAvailable());
      switch (state) {
        case DOWNLOADED:
          final DictionaryUpdateRunnable updateRunnable = new DictionaryUpdateRunnable(product,
              dict, activity);
          DownloadTarget downloadTarget = BaseDownloadManager.getInstance().getDownloadState(dict);
          basePath = downloadTarget.path;
          // On failure the verifier receives two dialog runnables, both built around
          // updateRunnable, and the open is abandoned here.
          if (!DictionaryUtils.verifyDictionaryFile(dict, downloadTarget,
                  new NeedLastBaseDialogRunnable(activity, updateRunnable),
                  new RedownloadErrorDialogRunnable(activity, updateRunnable))) {
            return;
          }
          // Demo entries keep the last local base path instead of recording this download's path.
          if (dict.isDemo()) {
            BaseDownloadManager.getLastLocalBasePath(product);
          } else {
            BaseDownloadManager.saveLocalBasePath(product, basePath);
          }
          break;
        case ASSETS:
          BaseDownloadManager.getLastLocalBasePath(product);
          break;
        default:
          // Only DOWNLOADED and ASSETS can be opened; any other ContentState is rejected.
          throw new IllegalArgumentException();
      }
      BaseDownloadManager.getInstance().prepareProduct(product, false);
      // Root products, or any product when the brand filter is on, return to My dictionaries;
      // other purchased products return to Find dictionary; the rest save no state.
      if (product.isRoot() || BrandSpecs.getInstance().isFilterEnabled()) {
        ScreenNavigator.saveLastState(Screen.MY_DICTIONARIES_PRODUCT, product.code);
      } else if (product.isPurchased()) {
        ScreenNavigator.saveLastState(Screen.FIND_DICTIONARY, product.code);
      }
      ((LaunchApplication) activity.getApplication()).setProduct(product,
          LicenseType.fromDictionary(product), basePath);
      PendingAction.setPending(PendingAction.SELECT_PRODUCT, product);
      ScreenNavigator.startFromDrawer(activity,
          new Intent(activity.getApplicationContext(), WordsActivity.class).putExtra(
              "force", true));
    }
  }

  public static void setPendingProduct(Dictionary2 product) {
    pendingProduct = product;
  }

  public static void launchProduct(Dictionary2 product, LicenseType licenseType) {
    // Full launch: the product is also set on the application.
    launchProductWithOptions(product, licenseType, false);
  }

  public static void launchProductWithOptions(Dictionary2 product, LicenseType licenseType,
      Boolean preOpen) {
    String basePath = null;
    switch (BaseDownloadManager.getInstance().getBaseState(product, product.getDefaultEntry())) {
      case DOWNLOADED:
        basePath = BaseDownloadManager.getInstance().getDownloadState(
            product.getDefaultEntry()).path;
        // The downloaded path is saved only for available products, but basePath is still passed
        // on below either way.
        if (product.isAvailable()) {
          BaseDownloadManager.saveLocalBasePath(product, basePath);
        }
        break;
      case ASSETS:
        BaseDownloadManager.getLastLocalBasePath(product);
        break;
      default:
        throw new IllegalArgumentException();
    }
    BaseDownloadManager.getInstance().prepareProduct(product, false);
    if (!preOpen) {
      LaunchApplication.getInstance().setProduct(product, licenseType, basePath);
    }
  }

  /**
   * One-shot check by reference: it returns true only for the exact instance set last, and clears
   * it so a second call returns false.
   */
  public static boolean consumePendingProduct(Dictionary2 product) {
    if (pendingProduct != product) {
      return false;
    }
    pendingProduct = null;
    return true;
  }

  /**
   * Returns false while any DICT entry is downloading; otherwise true for bundled assets, the
   * verification result for a downloaded base, and false for any other state.
   */
  public static boolean requiresDownload(Dictionary2 product) {
    if (!BaseDownloadManager.isDownloading(
        product.getEntriesByType(product.isUnavailable(), ComponentType.DICT))) {
      ContentState contentState = BaseDownloadManager.getInstance().getBaseState(product,
          product.getDefaultEntry());
      switch (contentState) {
        case ASSETS:
          return true;
        case DOWNLOADED:
          // Null dialog runnables, since only the boolean result is needed here.
          return DictionaryUtils.verifyDictionaryFile(product.getDefaultEntry(),
              BaseDownloadManager.getInstance().getDownloadState(product.getDefaultEntry()), null,
              null);
        default:
          break;
      }
    }
    return false;
  }
}
