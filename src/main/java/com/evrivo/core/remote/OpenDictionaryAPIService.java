/*
 * Bound service that serves Open Dictionary API requests from other apps through a Messenger
 * wrapping RequestHandler; onHandleIntent does nothing, so all work arrives as messages.
 * RequestHandler validates each request and calls back into the send methods here. Each send
 * method fills a reply Bundle with a "result" key (error, morphology or translate) and a "value",
 * sends it to the request's replyTo, and records an ODAPI event. The dictionary is selected once
 * in onCreate, and RequestHandler.prepareDictionary retries that selection while the initialized
 * flag is false.
 */
package com.evrivo.core.remote;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.MatchResult;
import com.evrivo.core.Settings2;
import com.evrivo.core.TypefaceHolder;
import com.evrivo.morphology.RelatedEntry;

import java.io.ByteArrayOutputStream;

/**
 * Service is simple implementation of Open Dictionary API.
 */
public class OpenDictionaryAPIService extends IntentService {

  public OpenDictionaryAPIService() {
    super("Open Dictionary API Service");
  }

  /**
   * False when no dictionary was available at creation; RequestHandler retries the selection and
   * updates this flag.
   */
  boolean initialized;
  private Messenger messenger;
  RequestHandler handler;

  @Override public void onCreate() {
    super.onCreate();
    // The handler must exist before the Messenger that wraps it.
    handler = new RequestHandler(this);
    messenger = new Messenger(handler);

    Context context = getApplicationContext();
    initialized = DictionarySelector.selectDefaultDictionary(false);
    Settings2.loadTextSize(context);

    TypefaceHolder.init(context);
  }

  @Override public IBinder onBind(Intent intent) {
    return messenger.getBinder();
  }

  @Override protected void onHandleIntent(Intent intent) {
    // Do nothing.
  }

  private void sendReply(Message request, Message response) {
    try {
      // A missing replyTo or a dead client ends up in the catch and is only logged.
      request.replyTo.send(response);
    } catch (Exception e) {
      Log.e("Open Dictionary API", "[" + getPackageName() + "] Send response error", e);
    } finally {
      // Runs after every reply, sent or failed, so the handler can go on with a pending request.
      handler.processPending();
    }
  }

  private void sendError(Message request, String msgPrefix, String message) {
    Message response = Message.obtain();
    response.getData().putString("result", "error");
    // Errors carry a two-element array: the category prefix, then the detail.
    response.getData().putStringArray("value", new String[] { msgPrefix, message });
    sendReply(request, response);
    LaunchApplication.getInstance().getEngine().sendEvent("ODAPI", "error");
  }

  final void sendMorphology(Message request, MatchResult matchResult) {
    Message response = Message.obtain();
    response.getData().putString("result", "morphology");
    if (matchResult != null && matchResult.morphForms != null && matchResult.morphForms.length != 0) {
      RelatedEntry[] mformes = matchResult.morphForms;
      String[][] forms = new String[mformes.length][];
      // Each row starts with the related word followed by its forms, so the word "go" with forms
      // [went, gone] becomes [go, went, gone].
      for (int i = 0; i < mformes.length; i++) {
        String[] lex = mformes[i].forms;
        forms[i] = new String[lex.length + 1];
        forms[i][0] = mformes[i].word;
        for (int j = 0; j < lex.length; j++) {
          forms[i][j + 1] = lex[j];
        }
      }
      response.getData().putSerializable("value", forms);
    } else {
      // When there are no forms, the value is an empty string array rather than an empty nested
      // array.
      response.getData().putStringArray("value", new String[0]);
    }
    sendReply(request, response);
    LaunchApplication.getInstance().getEngine().sendEvent("ODAPI", "morphology");
  }

  final void sendDatabaseUnavailable(Message request, String message) {
    sendError(request, "A database of words is not available", message);
  }

  final void sendImage(Message request, String type, Bitmap image) {
    Message response = Message.obtain();
    response.getData().putString("mode", type);
    response.getData().putString("result", "translate");
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    // PNG is lossless, so the quality argument has no effect on the bytes.
    image.compress(Bitmap.CompressFormat.PNG, 90, os);
    response.getData().putByteArray("value", os.toByteArray());
    sendReply(request, response);
    LaunchApplication.getInstance().getEngine().sendEvent("ODAPI", "asImage");
  }

  final void sendText(Message request, String type, String htmlText, String plainText) {
    Message response = Message.obtain();
    response.getData().putString("mode", type);
    response.getData().putString("result", "translate");
    // Text replies carry the HTML rendering first and the plain text second.
    response.getData().putStringArray("value", new String[] { htmlText, plainText });
    sendReply(request, response);
    LaunchApplication.getInstance().getEngine().sendEvent("ODAPI", "asText");
  }

  final void sendInternalError(Message request, String message, Throwable t) {
    Log.e("Open Dictionary API", "[" + getPackageName() + "] " + message, t);
    sendError(request, "An internal error", message);
  }

  final void sendVersionError(Message request, int incorrectVersion, int minSupportedVersion) {
    sendError(request, "Incorrect parameters", "Open Dictionary API of client with version \""
      + incorrectVersion + "\" are not supported. Min supported version: \""
      + minSupportedVersion + "\". Please, checkout latest version of the Open Dictionary API library.");
  }

  final void sendAppStateError(Message request, String message) {
    sendError(request, "Error state of the application", message);
  }

  final void sendParamError(Message request, String message, Throwable t) {
    Log.e("Open Dictionary API", "[" + getPackageName() + "] " + message, t);
    sendError(request, "Incorrect parameters", message);
  }
}
