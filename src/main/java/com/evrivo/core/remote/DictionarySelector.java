/*
 * Picks the dictionary product and word list that remote requests use. selectDefaultDictionary
 * switches the app into Open Dictionary API mode, then asks getAvailableDictionaries for installed
 * dictionaries. It opens the current product if that product is among them, otherwise the first
 * one. validateDictionaryId and resetDictionary keep the active list index in Settings2 consistent
 * with the lists a DictionaryManager reports.
 */
package com.evrivo.core.remote;

import android.content.Context;

import com.torvibex.DialogArgs;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.DictionaryManager;
import com.evrivo.core.ProductType;
import com.evrivo.core.Settings2;
import com.evrivo.deluxe.en.ru.BaseDownloadManager;
import com.evrivo.deluxe.en.ru.ContentState;
import com.evrivo.deluxe.en.ru.ItemAvailability;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;

import java.util.List;

/**
 * Keeps or select current Dictionary/Language for use by Dictionary Service
 * based on preference settings.
 */
public final class DictionarySelector {

  /**
   * Checks that the active list index belongs to the dictionary, falls back to the first list otherwise.
   */
  public static int validateDictionaryId(DictionaryManager dictionaryManager) {
    int currentListIndex = Settings2.getActiveListIndex();
    List<Integer> attachedList = dictionaryManager.getDictionaryLists();
    // An index the manager does not know is replaced by its first list and stored, so the manager
    // must report at least one list.
    if (!attachedList.contains(currentListIndex)) {
      currentListIndex = attachedList.get(0);
      Settings2.setActiveListIndex(currentListIndex);
    }
    return currentListIndex;
  }

  public static List<Dictionary2> getAvailableDictionaries() {
    if (LaunchApplication.isOdApi()) {
      BaseDownloadManager.clearDownloadResults();
      ItemAvailability.refresh();
    }

    List<Dictionary2> filteredDics = ProductCatalog.getInstance().getSortedProducts();
    // Walks backwards so that removing an entry does not shift the ones still to be checked.
    for (int i = filteredDics.size() - 1; i >= 0; i--) {
      Dictionary2 dic = filteredDics.get(i);
      boolean downloadedOrAssets = false;
      // An entry is kept only when it is a dictionary-type product, either root or purchased,
      // whose base is downloaded or bundled in assets.
      if (dic != null &&
          ProductType.fromDeluxeType(dic) == ProductType.DICTIONARY &&
          (dic.isRoot() || dic.isPurchased())) {
        ContentState state =
          BaseDownloadManager.getInstance().getBaseState(dic, dic.findDictEntry(false));
        downloadedOrAssets = state == ContentState.DOWNLOADED || state == ContentState.ASSETS;
      }
      if (!downloadedOrAssets) {
        filteredDics.remove(i);
      }
    }
    return filteredDics;
  }

  public static void resetDictionary(Context context, DictionaryManager manager, int listIndex) {
    List<Integer> attachedList = manager.getDictionaryLists();
    // An unknown index is ignored, leaving the saved setting as it was.
    if(attachedList.contains(listIndex)) {
      Settings2.setActiveListIndex(listIndex);
      Settings2.saveSettings(context);
    }
  }

  /**
   * Selects dictionary we will use in current session.
   *
   * @return false if no dictionaries available.
   */
  public static boolean selectDefaultDictionary(boolean triggerEvents) {
    boolean dicInited = true;

    // OD API mode is set first so that getAvailableDictionaries refreshes download and
    // availability state.
    LaunchApplication.markOdApi();
    Settings2.enableOdApi();

    List<Dictionary2> availableDics = getAvailableDictionaries();
    if (availableDics.size() > 0) {
      LaunchApplication.updateFromPrefs();
      Dictionary2 productToOpen = LaunchApplication.getCurrentProduct();

      boolean shouldSelectDically = true;
      if (productToOpen != null) {
        for (Dictionary2 dic : availableDics) {
          if (productToOpen.equals(dic)) {
            shouldSelectDically = false;
            break;
          }
        }
      }

      // For example, with available [A, B] and current product C, A is opened; with current
      // product B, B stays.
      if (shouldSelectDically) {
        productToOpen = availableDics.get(0);
      }
      DialogArgs.openProduct(productToOpen, triggerEvents);
    } else {
      dicInited = false;
    }
    return dicInited;
  }
}
