/*
 * Speech input handler whose state is static and shared. probeSpeechRecognizer records whether any
 * activity handles speech recognition and, if so, asks for the recognizer's language list.
 * LanguageListHandler later stores that list in languageMap and notifies languageListener.
 * isAvailable checks the active dictionary's source language against the map. activate launches
 * recognition for the brand's default language, or offers an install page when no recognizer
 * exists.
 */
package com.evrivo.search.input;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.Dictionary;
import com.evrivo.core.StoreType;
import com.evrivo.core.WordLookupController;
import com.evrivo.deluxe.en.ru.Dialogs;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.util.DictionaryUtils;
import com.evrivo.search.SearchMode;

import java.util.HashMap;
import java.util.List;

public final class VoiceInputHandler implements InputHandler
{
    private static boolean speechAvailable = false;
    static VoiceLanguageListener languageListener;
    /**
     * Maps a two-letter prefix to a full tag, e.g. "de" to "de-DE". LanguageListHandler replaces
     * the whole map.
     */
    static HashMap<String, String> languageMap = new HashMap<String, String>();

    Activity activity;

    private WordLookupController dictionaryHolder;

    public static void probeSpeechRecognizer(Context context)
    {
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        speechAvailable = !activities.isEmpty();

        if (speechAvailable)
        {
            // Seeded before the asynchronous reply, so an "en" source language counts as available
            // at once.
            languageMap.put("en", "en-AU");
            Intent detailsIntent = new Intent(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS);
            LanguageListHandler languageHandler = new LanguageListHandler();
            // Ordered broadcast with LanguagesReceiver as final receiver and RESULT_OK as the
            // initial code. The language list arrives later through the receiver and handler, not
            // during this call.
            context.sendOrderedBroadcast(detailsIntent, null, new LanguagesReceiver(languageHandler), null, Activity.RESULT_OK, null, null);
        }
    }


    public static void setLanguageListener(VoiceLanguageListener listener)
    {
        languageListener = listener;
    }


    public static VoiceLanguageListener getLanguageListener()
    {
        return languageListener;
    }


    public VoiceInputHandler(Activity act, WordLookupController dictionaryHolder)
    {
        activity = act;
        this.dictionaryHolder = dictionaryHolder;
    }

    @Override
    public final boolean isAvailable()
    {
        // Until the language reply arrives, only "en" is mapped, so e.g. a "fr" source language
        // reports false until then.
        if (speechAvailable)
        {
            Dictionary dict = DictionaryUtils.getActiveDictionary(dictionaryHolder);
            if (dict != null)
            {
                String from = dict.getCurrentLanguagePair().getSourceLanguage().code;
                return languageMap.containsKey(from);
            }
        }
        else
        {
            // With no recognizer, a GOOGLE store build still reports available, so activate can
            // show the install hint.
            return StoreType.isCurrent(StoreType.GOOGLE);
        }
        return false;
    }

    @Override
    public final void activate()
    {
        if (speechAvailable)
        {
            Intent intent1 = new Intent("android.speech.action.RECOGNIZE_SPEECH");
            intent1.putExtra("android.speech.extra.LANGUAGE_MODEL", "web_search");
            intent1.putExtra("android.speech.extra.MAX_RESULTS", 5);

            String defaultLanguageCode = BrandSpecs.getInstance().getDefaultLanguageCode(dictionaryHolder);
            // English always requests en-US, whatever the map holds. Any other code takes its map
            // entry, which is null for an unlisted language.
            String cc = defaultLanguageCode.equals("en") ? "en-US" : languageMap.get(defaultLanguageCode);

            intent1.putExtra("android.speech.extra.LANGUAGE", cc);


            try
            {
                // Request code 1 tags this result. The event is sent only when the launch did not
                // throw.
                this.activity.startActivityForResult(intent1, 1);
                LaunchApplication.getInstance().getEngine().sendEvent("INPUT_METHOD_VOICE",
                        defaultLanguageCode);
            }
            catch (ActivityNotFoundException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            Dialogs.showMessageWithAction(activity, activity.getString(R.string.input_hint_voice), new VoiceInstallRunnable(this));
        }
    }

    @Override
    public final SearchMode getSearchType()
    {
        return SearchMode.VOICE;
    }
}
