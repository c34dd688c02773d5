/*
 * Finds a requested word and delivers its translation for remote requests. lookupWord searches the
 * current word list, then the other direction of the current dictionary, then the other installed
 * dictionaries. It records in a RemoteWordResult whether the word is usable here or where else it
 * was found. deliverTranslation prepares the word and runs the native translation into a
 * RemoteEngine. It then hands the output to a ResponseTask for text or a RenderTask for an image,
 * and resets the engine afterwards.
 */
package com.evrivo.core.remote;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.support.annotation.Nullable;

import com.torvibex.DialogArgs;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.LicenseType;
import com.evrivo.core.Dictionary;
import com.evrivo.core.LookupManager;
import com.evrivo.core.WordBaseOpener;
import com.evrivo.core.WordItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.util.DictionaryUtils;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.List;

public final class TranslateHelper {

  OpenDictionaryAPIService service;

  public TranslateHelper(OpenDictionaryAPIService service) {
    this.service = service;
  }

  @Nullable
  public static Dictionary createDictionary(Context context, Dictionary2 dictionary,
                                            LookupManager root) {
    JNIEngine firstEngine = createEngine(context, dictionary);
    // Returns null when the base cannot be opened; without a LookupManager the dictionary gets no
    // root.
    return firstEngine != null ? new Dictionary(context, firstEngine, root != null ? root.getRoot() : null, null, "remote") : null;
  }

  public static RemoteWordResult lookupWord(Context context, Dictionary dictionary, String value) {
    RemoteWordResult result = new RemoteWordResult();
    result.text = value;

    //1. Current dic search
    WordItem word = dictionary.findWordItem(value, -1, true);
    // Only a hit in the current list sets flagged; later steps record label and position for the
    // snackbar instead.
    if (isWordAvailable(dictionary, word)) {
      result.flagged = true;
      result.wordItem = word;
      result.text = word.getHeadword();
    } else {
      //2. Search using another direction in current dictionary
      int currentListIndex = dictionary.getCurrentEngineIndex();
      if (dictionary.switchCurrentDirection()) {
        word = dictionary.findWordItem(value, -1, true);
        if (isWordAvailable(dictionary, word)) {
          result.label = LaunchApplication.getCurrentProduct().code;
          result.position = dictionary.getCurrentEngineIndex();
          result.flagged = false;
          result.wordItem = word;
          result.text = word.getHeadword();
        }
        dictionary.setCurrentListIndex(currentListIndex);
        //switch to the found direction only if it is widget
        if (context instanceof Activity && !((Activity) context).getIntent().getExtras().containsKey("not_widget_feature")) {
          dictionary.setCurrentListIndex(result.position);
        }
      }
    }
    //3. Search in another dictionaries
    if (!result.flagged && result.label == null) {
      List<Dictionary2> dictionaries = DictionarySelector.getAvailableDictionaries();
      for (Dictionary2 product : dictionaries) {
        //3.1 Find candidate dictionary
        if (!product.equals(LaunchApplication.getCurrentProduct())) {
          //3.2 Open candidate dictionary
          LookupManager root = null;
          // A LookupManager is created, then disabled, only when some base of the product is
          // available; whether it exists also decides the third argument of findWordItem.
          if (WordBaseOpener.isAnyAvailable(product)) {
            root = new LookupManager(context, product);
            root.disable();
          }
          Dictionary newDic = TranslateHelper.createDictionary(context, product, root);
          if (newDic != null) {
            int engines = newDic.getEngineListCount();
            // engines serves as the not-found marker for the list index.
            int dictListIndex = engines;
            //3.3 Find direction with dictionary type
            for (int i = 0; i < engines; i++) {
              if (newDic.getListInfo(i).getType() == JNIEngine.eWordListType.DICTIONARY) {
                dictListIndex = i;
                break;
              }
            }
            //3.4 Search word
            if (dictListIndex < engines) {
              newDic.setCurrentListIndex(dictListIndex);
              word = newDic.findWordItem(value, -1, root != null);
              if (!isWordAvailable(newDic, word)) {
                //3.5 Search using another direction in candidate dictionary
                if (newDic.switchCurrentDirection()) {
                  word = newDic.findWordItem(value, -1, root != null);
                  if (isWordAvailable(newDic, word)) {
                    dictListIndex = newDic.getCurrentEngineIndex();
                  } else {
                    dictListIndex = engines;
                  }
                } else {
                  dictListIndex = engines;
                }
              }
            }
            // Each candidate is released before moving on, whether or not it had the word.
            newDic.release();
            if (root != null) {
              root.releaseAll();
            }
            //3.6 found word
            if (dictListIndex < engines) {
              result.label = product.code;
              result.position = dictListIndex;
              break;
            }
          }
        }
      }
    }
    return result;
  }

  @Nullable private static JNIEngine createEngine(Context context, Dictionary2 dictionary) {
    JNIEngine firstEngine = null;
    DialogArgs args = DialogArgs.forProduct(dictionary);
    JNIEngine engine = new JNIEngine();
    try {
      // Any exception while opening is dropped and yields null, as does a failed open; demo
      // licenses open in demo mode.
      if (WordBaseOpener.openBase(context, dictionary, args.licenseType == LicenseType.DEMO,
        args.key, engine)) {
        firstEngine = engine;
      }
    } catch (Exception e) {
      //ignore
    }
    return firstEngine;
  }

  private void deliverTranslation(Message request, Dictionary dictionary, RemoteEngine translator, WordItem word, String mode, Runnable operation) {
    if (word == null) {
      throw new IllegalArgumentException("\"word\" param must not be null");
    } else if (mode == null) {
      throw new IllegalArgumentException("\"mode\" param must not be null");
    } else {
      // Resets the word's flags and state before it is handed to the engine.
      word.setVerified(false);
      word.markFlagged();
      word.clearBrandDefault();
      word.setPosition(-1);
      word.resetState();
      word.disableExpandable();
      word.getBuffer().withCached(false);
      word.starred = true;
      word.withMerged(true);
      word.setInflected(true);
      translator.setCurrentWord(word);
      // The engine reports this translation to the RemoteEngine through the callback set in
      // RequestHandler.prepareDictionary.
      dictionary.translateWordIndex(word.getListId());
      if (translator.isNotRegistered()) {
        service.sendAppStateError(request, "The application is not registered");
      } else {
        // Both tasks read the engine's output within run, so resetting it right after does not
        // lose their data.
        operation.run();
        translator.reset();
      }
    }
  }

  private static boolean isWordAvailable(Dictionary dictionary, WordItem word) {
    // A word counts as available when it is valid, unique in this dictionary and backed by a
    // translation index for its list.
    if (WordItem.isValid(word)) {
      word.getHeadword();
      if (DictionaryUtils.isUniqueWord(dictionary, word)) {
        if (dictionary.hasTranslationIndex(word.getListId())) {
          return true;
        }
      }
    }
    return false;
  }

  public final void sendTranslationText(Message request, Dictionary dictionary, RemoteEngine translator, WordItem word, String mode) {
    deliverTranslation(request, dictionary, translator, word, mode, new ResponseTask(this, request, mode, translator));
  }

  public final void sendTranslationImage(Message request, Dictionary dictionary, RemoteEngine translator, WordItem word, String mode, int width, int height) {
    // Non-positive sizes throw IllegalArgumentException, which RequestHandler reports as a
    // parameter error.
    if (width <= 0) {
      throw new IllegalArgumentException("\"width\" param must be greater 0");
    } else if (height <= 0) {
      throw new IllegalArgumentException("\"height\" param must be greater 0");
    } else {
      deliverTranslation(request, dictionary, translator, word, mode, new RenderTask(this, width, height, translator, request, mode));
    }
  }
}
