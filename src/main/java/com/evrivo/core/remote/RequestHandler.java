/*
 * Receives Open Dictionary API messages, validates them and answers morphology and translate
 * queries through OpenDictionaryAPIService's send methods. handleMessage copies each message and
 * posts it back to the looper. There, handleRequest checks the bundle parameters and the client
 * version, opens the dictionary with openDictionary, and dispatches on the query URI's host and
 * queryId. prepareDictionary keeps a DictionaryManager session and a RemoteEngine wired as the
 * engine callback, rebuilding both when the product changes. pause and resume set the busy flag
 * that holds back processPending while a render is in progress.
 */
package com.evrivo.core.remote;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.torvibex.DismissibleActivityBase;
import com.torvibex.DismissibleSnackbar;
import com.torvibex.OnSnackbarActionListener;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.security.LicenseVerifier;
import com.evrivo.core.Dictionary;
import com.evrivo.core.DictionaryManager;
import com.evrivo.core.EngineState;
import com.evrivo.core.Language;
import com.evrivo.core.MatchResult;
import com.evrivo.core.RegistrationMode;
import com.evrivo.core.Settings2;
import com.evrivo.core.WordBaseOpener;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.deluxe.en.ru.util.ToastUtils;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.ArrayList;

final class RequestHandler extends Handler {

  /**
   * Ids registered for the two snackbar actions that ActionListener tells apart.
   */
  final static int launchAppId = DismissibleActivityBase.registerToast();
  final static int viewActionId = DismissibleActivityBase.registerToast();

  OpenDictionaryAPIService service;

  DictionaryManager dictionaryHolder;
  private WordBaseOpener dictionaryLoader;
  private RemoteEngine translator;

  private boolean busy = false;
  private ArrayList<Message> pendingMessages = new ArrayList<>();

  RequestHandler(OpenDictionaryAPIService service) {
    this.service = service;
    dictionaryLoader = new WordBaseOpener(service.getApplicationContext());
  }

  private Dictionary openDictionary(Message request) {
    Dictionary dictionary = null;

    // Each failure path sends its error reply here and returns null, so callers only need to skip
    // work on null.
    if (!LicenseVerifier.isAllowed()) {
      service.sendDatabaseUnavailable(request, "LVL ERROR");
      LicenseVerifier.showUnlicensedSnackbar(service);
    } else {
      if (prepareDictionary()) {
        dictionary = dictionaryHolder.getActiveDictionary();
        // Check current dic.
        dictionary.setCurrentListIndex(DictionarySelector.validateDictionaryId(dictionaryHolder));
      } else {
        service.sendDatabaseUnavailable(request, "Can't open database");
        // With one product there is no download action, so the snackbar has no button label;
        // otherwise the label is upper-cased in the device locale.
        DismissibleSnackbar.showSnackbar(service, launchAppId,
          service.getString(
            ProductCatalog.getInstance().hasSingleProduct() ?
              R.string.no_dictionary :
              R.string.odapi_no_dictionaries),
          ProductCatalog.getInstance().hasSingleProduct() ?
            null :
            service.getString(R.string.odapi_download_action)
              .toUpperCase(service.getResources().getConfiguration().locale),
          null,
          snackbarListener);
      }
    }
    return dictionary;
  }

  final void handleRequest(Message request) {
    if (request.getData() == null
      || !request.getData().containsKey("query")
      || !request.getData().containsKey("client")
      || !request.getData().containsKey("value")) {
      String missedParam;
      // Reports the first missing parameter in the order data, query, client, value.
      if (request.getData() == null) {
        missedParam = "data bundle";
      } else if (!request.getData().containsKey("query")) {
        missedParam = "query";
      } else if (!request.getData().containsKey("client")) {
        missedParam = "client";
      } else if (!request.getData().containsKey("value")) {
        missedParam = "value";
      } else {
        return;
      }
      service.sendParamError(request, "\"" + missedParam + "\" param is missed", null);
      return;
    }

    Uri queryUri;
    try {
      queryUri = Uri.parse(request.getData().getString("query"));
    } catch (Exception e) {
      service.sendParamError(request, "\"query\" param is illegal", e);
      return;
    }

    try {
      Uri clientUri = Uri.parse(request.getData().getString("client"));
      // The client URI must carry the version code; a missing or non-numeric value, or missing
      // meta-data, lands in the catch as an illegal client. For example, client version 1 with a
      // minimum of 2 gets a version error.
      int version = Integer.parseInt(clientUri.getQueryParameter("open_dictionary_api_version_code"));
      PackageManager pm = service.getApplicationContext().getPackageManager();
      Bundle metaData =
        pm.getApplicationInfo(service.getPackageName(), PackageManager.GET_META_DATA).metaData;
      int minSupportedVersion = metaData.getInt("open.dictionary.api.minVersionCode");
      if (version < minSupportedVersion) {
        service.sendVersionError(request, version, minSupportedVersion);
        return;
      }
    } catch (Exception e) {
      service.sendParamError(request, "\"client\" param is illegal", e);
      return;
    }

    String value;
    try {
      // A null value fails on trim and is reported as illegal.
      value = request.getData().getString("value").trim();
    } catch (Exception e) {
      service.sendParamError(request, "\"value\" param is illegal", e);
      return;
    }

    // For a query URI with host translate and queryId=translate_as_image&width=300&height=400, the
    // host picks the branch and queryId picks the operation; any other host sends no reply.
    String queryType = queryUri.getHost();
    String queryId = queryUri.getQueryParameter("queryId");

    if ("morphology".equals(queryType)) {
      Dictionary dictionary = openDictionary(request);
      if (dictionary != null) {
        try {
          if ("morpho_base_forms".equals(queryId)) {
            MatchResult matchResults =
              dictionary.lookupMorphology(value.toString(), false, false);
            service.sendMorphology(request, matchResults);
          } else {
            service.sendParamError(request, "Query id \"" + queryId + "\" is unsupported", null);
          }
        } catch (Throwable t) {
          // IllegalArgumentException becomes a parameter error carrying its own message; anything
          // else becomes an internal error such as Morphology "cat" error (NullPointerException).
          if (t instanceof IllegalArgumentException) {
            service.sendParamError(request, t.getMessage(), t);
          } else {
            service.sendInternalError(request, "Morphology \"" + value + "\" error ("
              + t.getClass().getSimpleName()
              + (t.getMessage() == null ? "" : (": " + t.getMessage())) + ")", t);
          }
        }
      }
    } else if ("translate".equals(queryType)) {
      Dictionary dictionary = openDictionary(request);
      if (dictionary != null) {
        try {
          if ("translate_as_text".equals(queryId)
            || "translate_as_image".equals(queryId)) {
            RemoteWordResult result = TranslateHelper.lookupWord(service, dictionary, value);
            // flagged is set only when the word is in the current list; otherwise label may name
            // another product or direction that has it.
            if(result.flagged) {
              TranslateHelper translateHelper = new TranslateHelper(service);
              if ("translate_as_text".equals(queryId)) {
                translateHelper.sendTranslationText(request, dictionary, translator, result.wordItem,
                  "full");
              } else if ("translate_as_image".equals(queryId)) {
                // A missing or non-numeric size throws NumberFormatException, a subclass of
                // IllegalArgumentException, so it is reported as a parameter error.
                int width = Integer.valueOf(queryUri.getQueryParameter("width"));
                int height = Integer.valueOf(queryUri.getQueryParameter("height"));
                translateHelper.sendTranslationImage(request, dictionary, translator, result.wordItem, "full", width, height);
              }
            } else {
              service.sendAppStateError(request, "Word not found.");
              if(result.label != null) {
                // The snackbar carries the result so that its view action in ActionListener can
                // open the product and list where the word was found.
                DismissibleSnackbar.showSnackbar(service, viewActionId,
                  service.getString(R.string.odapi_nothing_found_in_current_dir,
                    dictionary.getCurrentListInfo().getLocalizedText(Language.getCurrent().id, 2)),
                  service.getString(R.string.odapi_view_action).
                    toUpperCase(service.getResources().getConfiguration().locale),
                  result, snackbarListener);
              } else {
                ToastUtils.showShortMessage(service, service.getString(R.string.no_match));
              }
            }
          } else {
            service.sendParamError(request, "Query id \"" + queryId + "\" is unsupported", null);
          }
        } catch (Throwable t) {
          // The width, height and null word or mode checks in TranslateHelper throw
          // IllegalArgumentException and end here as parameter errors.
          if (t instanceof IllegalArgumentException) {
            service.sendParamError(request, t.getMessage(), t);
          } else {
            service.sendInternalError(request, "Translate \"" + value + "\" error ("
              + t.getClass().getSimpleName()
              + (t.getMessage() == null ? "" : (": " + t.getMessage())) + ")", t);
          }
        }
      }
    }
  }

  final boolean prepareDictionary() {
    // Retries dictionary selection when none was available at service creation.
    if (!service.initialized) {
      service.initialized = DictionarySelector.selectDefaultDictionary(false);
    }

    if (service.initialized) {
      Context context = service.getApplicationContext();

      boolean productChanged = LaunchApplication.updateFromPrefs();
      Settings2.loadSettings(context);

      // The session is opened on first use and reopened only when the product from preferences has
      // changed.
      if (dictionaryHolder == null || productChanged) {
        EngineState status = dictionaryLoader.start();
        if (status != EngineState.READY) {
          // Returns false when the loader is not ready; the earlier session, if any, is kept.
          return false;
        }
        dictionaryHolder = dictionaryLoader.getSession();

        if (dictionaryHolder != null) {
          Dictionary dictionary = dictionaryHolder.getActiveDictionary();
          // A new RemoteEngine is bound as the callback of the session's first engine, so
          // translations of the active dictionary stream into it.
          translator = new RemoteEngine(context, dictionary, dictionaryHolder);
          JNIEngine engine = dictionaryHolder.getFirstEngine();
          if (engine != null) {
            engine.setRegistrationMode(RegistrationMode.COUNT - 1);
            engine.setCallback(translator);
          }
        }
      }
    }

    return dictionaryHolder != null;
  }

  final void pause() {
    busy = true;
  }

  final void resume() {
    busy = false;
    processPending();
  }

  final void processPending() {
    if (!busy) {
      // Takes at most one request per call, oldest first.
      if (!pendingMessages.isEmpty()) {
        Message message = pendingMessages.remove(0);
        handleRequest(message);
      }
    }
  }

  @Override public final void handleMessage(Message msg) {
    super.handleMessage(msg);

    // The copy is needed because the looper recycles msg once handleMessage returns, while the
    // posted task runs later.
    final Message localMsg = Message.obtain(msg);
    Handler h = new Handler();
    h.post(new HandleMessageTask(this, localMsg));
  }

  private final OnSnackbarActionListener snackbarListener = new ActionListener(this);
}
