/*
 * Uploads every card box of the current session's flashcard engine to the vocabulary trainer, one
 * POST per box, on AsyncTask's background thread while a cancellable progress dialog is shown.
 * Each box becomes a JSON lesson holding its headword, a language-pair dictionary code and a
 * translations array built by running the engine translation. The first request goes out with an
 * empty X-AuthToken, and on a 401 the TokenAuthenticator logs in and retries. uploadCards returns
 * its first exception instead of throwing it, and onPostExecute shows a success or error dialog
 * unless the export was cancelled.
 */
package com.evrivo.deluxe.en.ru.flashcard;

import android.app.Dialog;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.SpannableString;

import com.torvibex.component.billing.model.Credentials;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.Dictionary;
import com.evrivo.core.LanguagePair;
import com.evrivo.core.WordItem;
import com.evrivo.core.remote.RemoteEngine;
import com.evrivo.deluxe.en.ru.Dialogs;
import com.evrivo.deluxe.en.ru.ProgressDialog2;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.dialogs.CommonDialogText;
import com.evrivo.deluxe.en.ru.dialogs.DialogButton;
import com.evrivo.deluxe.en.ru.dialogs.DialogTag;
import com.evrivo.deluxe.en.ru.dialogs.TextDialogBuilder;
import com.evrivo.deluxe.en.ru.flashcard.cards.CardBox;
import com.evrivo.deluxe.en.ru.flashcard.cards.Flashcard;
import com.evrivo.deluxe.en.ru.ivs.IvsSettings;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;
import com.evrivo.wrappers.engine.EngineCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VocabularyExportTask extends AsyncTask {
    /**
     * Holds the one TokenAuthenticator, so a token gained while uploading one box is reused for
     * the following boxes.
     */
    private final OkHttpClient client;
    static final MediaType JSON_MEDIA_TYPE =
            MediaType.parse("application/json; charset=utf-8");
    final String appName;
    final String locale;
    private final Dialog dialog;
    /**
     * Set to null by cancelExport, after which showResult shows nothing.
     */
    private FragmentActivity activity;
    /**
     * Read by TokenAuthenticator to build the login request.
     */
    final Credentials credentials;

    public VocabularyExportTask(FragmentActivity activity) {
        // TokenAuthenticator receives this before credentials, locale and appName are assigned; it
        // reads them only when authenticate runs during a request.
        client = new OkHttpClient.Builder()
                .authenticator(new TokenAuthenticator(this))
                .build();
        this.activity = activity;
        this.credentials = Credentials.load(new IvsSettings(activity));
        locale = activity.getString(R.string.locale);
        appName = activity.getString(R.string.mapp_name_full);
        dialog = new ProgressDialog2(activity, activity.getString(R.string.ivs_loginning));
    }


    // the trainer's address is a setting (system property evrivo.trainer.url; tests point it at a local server)
    static String trainerUrl(String api) {
        return System.getProperty("evrivo.trainer.url", "https://trainer.vocab.example/api") + api;
    }

    /**
     * @param dictionary dictionary used for the translation
     * @param wordItem   item to translate
     * @return translation text of the item
     */
    private static String translateItem(Dictionary dictionary, WordItem wordItem) {
        wordItem.setVerified(false);
        wordItem.markFlagged();
        wordItem.clearBrandDefault();
        wordItem.withMerged(true);
        wordItem.resetState();
        wordItem.disableExpandable();
        wordItem.getBuffer().setShowRunningHeads(false);
        wordItem.dirty = true;

        RemoteEngine matchedItem =
                new RemoteEngine(LaunchApplication.getInstance(), dictionary);
        matchedItem.setCurrentWord(wordItem);

        try {
            dictionary.getEngine().setCallback(matchedItem);
            int arrayId = wordItem.getMaxIndex();
            dictionary.setCurrentListIndex(arrayId);
            dictionary.areListsEnabled(dictionary.getPathForIndex(wordItem.getOffset()));
            dictionary.translateWordIndex(wordItem.getListId());
        } finally {
            dictionary.getEngine().setCallback((EngineCallback) null);
        }
        return matchedItem.getTranslationText();
    }

    /**
     * Builds one {source, target} entry: source is the given text, target the engine translation
     * of translation.
     */
    private static JSONObject wordToJson(Dictionary dictionary,
                                         String source, WordItem translation) throws JSONException {
        return new JSONObject()
                .put("source", source)
                .put("target", translateItem(dictionary, translation));
    }

    private Exception uploadCards() {

        try {
            // The card collection is fetched once, at the start of the loop; any failure inside
            // the loop ends the whole upload, so boxes before it have already been posted and
            // later ones are not sent.
            for (CardBox box : LaunchApplication.getInstance().getOrCreateSession()
                    .getFlashcardEngine().getCards()) {

                Request.Builder builder = new Request.Builder()
                    .url(trainerUrl("/vocabulary_import.json"))
                    .header("X-Locale", activity.getString(R.string.locale))
                    .header("X-AppName", activity.getString(R.string.mapp_name_full));

                // Before any login the token is null and an empty header is sent; a 401 then makes
                // OkHttp call TokenAuthenticator, which logs in and retries with a real token.
                String token = ((TokenAuthenticator)client.authenticator()).authToken;
                if (token == null) token = "";
                builder = builder.header("X-AuthToken", token);

                Dictionary mDictionary =
                        LaunchApplication.getInstance().getOrCreateSession()
                                .getFlashcardEngine().getDictionary();
                WordItem parentArticle =
                        mDictionary.wordItemFromFlashcard(box.getParentArticle());

                // The headword is the brand title of the parent article converted to HTML; it also
                // serves as the source text of a one-card box.
                String header =
                        Html.toHtml(new SpannableString(BrandSpecs.getInstance().
                                getItemTitle(parentArticle, activity)));
                JSONObject object = new JSONObject();

                LanguagePair pair = parentArticle.getMatcher();
                String sourceLang = pair.getFirst().code;
                String targetLang = pair.getSecond().code;
                object.put("source_lang", parentArticle.getMatcher().getFirst().code);
                // Joins the two language codes in sorted order, so source en with target ru and
                // source ru with target en both give enru.
                object.put("dict", sourceLang.compareTo(targetLang) < 0 ?
                        sourceLang + targetLang : targetLang + sourceLang);
                object.put("headword", header);
                object.put("lesson_id", -1);
                object.put("arab", 0);
                object.put("row", 0);
                object.put("flip", false);
                JSONArray translations = new JSONArray();

                // Many-card boxes get one entry per card, with the front side's translation as
                // source and the back side's as target; one-card boxes get a single entry pairing
                // the headword with the article's translation; any other type sends an empty
                // translations array.
                switch (box.getType()) {
                    case MANY_CARDS_FOR_ARTICLE:
                        object.put("single_row", false);
                        for (Flashcard card : box.getCards()) {
                            WordItem word =
                                    mDictionary.wordItemFromFlashcard(card.getFrontSide());
                            WordItem translation =
                                    mDictionary.wordItemFromFlashcard(card.getBackSide());
                            translations.put(wordToJson(mDictionary,
                                    translateItem(mDictionary, word), translation));
                        }
                        break;
                    case ONE_CARD_FOR_ARTICLE:
                        object.put("single_row", true);
                        translations.put(wordToJson(mDictionary, header, parentArticle));
                        break;
                    default:
                        break;
                }
                // All translations go under a single section with an empty header.
                object.put("arabs",
                        new JSONArray().put(new JSONObject()
                                .put("header", "")
                                .put("translations", translations)));

                RequestBody requestBody =
                        RequestBody.create(JSON_MEDIA_TYPE, object.toString());
                Request request = builder
                    .post(requestBody)
                    .build();

                Call call = client.newCall(request);
                Response response = call.execute();
                // A status outside 200 to 299, including one left after a failed authenticator
                // retry, aborts the remaining boxes through the catch below.
                if (!response.isSuccessful()) {
                    throw new IOException(response.toString());
                }
            }
        } catch (Exception e) {
            return e;
        }

        return null;
    }

    /**
     * Called from the dialog's cancel listener on the UI thread; clearing activity keeps
     * showResult from showing anything, and after cancel(true) AsyncTask does not call
     * onPostExecute.
     */
    public final void cancelExport() {
        activity = null;
        dialog.dismiss();
        cancel(true);
    }

    @SuppressWarnings("WeakerAccess")
    protected void showResult(Exception result) {
        if (activity != null) {
            dialog.dismiss();

            if (result == null) {
                new CommonDialogText()
                        .showDialog(activity, new TextDialogBuilder().setText(
                                ResourceUtils.getStringValue("vokabeltrainer_export_success"))
                                .setButtons(
                                        DialogButton.positive(
                                                ResourceUtils.getStringValue(
                                                        "vokabeltrainer_export_success_open_vt"
                                                )
                                        ),
                                        DialogButton.negative(
                                                ResourceUtils.getStringValue(
                                                        "vokabeltrainer_export_success_stay"
                                                )
                                        )
                                ),
                                DialogTag.TAG_FLASHCARDS_DIALOG_VOKABELTRAINER_OPEN,
                                null
                        );
            } else {
                result.printStackTrace();
                Dialogs.showErrorDialog(activity, activity.getString(R.string.ivs_error));
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Runs on the background thread; the returned Exception, or null, is passed to
        // onPostExecute on the UI thread.
        return uploadCards();
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((Exception) result);
    }

    @Override
    protected void onPreExecute() {
        // Cancelling the dialog, for example with the back button, reaches cancelExport through
        // ExportCancelListener.
        dialog.setCancelable(true);
        dialog.show();
        dialog.setOnCancelListener(new ExportCancelListener(this));
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        super.onProgressUpdate((Integer[])values);
    }
}
