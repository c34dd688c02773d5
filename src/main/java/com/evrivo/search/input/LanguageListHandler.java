/*
 * Rebuilds VoiceInputHandler.languageMap from the recognizer's language list sent by
 * LanguagesReceiver. Each entry is keyed by the tag's part before the first hyphen. Afterwards the
 * static VoiceLanguageListener is notified.
 */
package com.evrivo.search.input;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.List;

final class LanguageListHandler extends Handler
{
    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        Bundle data = msg.getData();
        if (data != null && data.containsKey("lang"))
        {
            // Replaces the map outright, dropping the "en" seed from probeSpeechRecognizer unless
            // the list has its own en tag. A null list leaves the map empty.
            VoiceInputHandler.languageMap = new HashMap<String, String>();
            List<String> languageList = data.getStringArrayList("lang");
            if (languageList != null)
            {
                for (String languageCode : languageList)
                {
                    String[] parts = languageCode.split("-");
                    String dateval = parts[0];
                    if (dateval != null)
                    {
                        // Only the first tag per prefix is kept: with "en-US" then "en-GB" in the
                        // list, "en" maps to "en-US".
                        if (!VoiceInputHandler.languageMap.containsKey(dateval))
                        {
                            // Two-letter prefixes are stored as they are. Longer ones are dropped
                            // unless they are cmn or yue.
                            if (dateval.length() == 2)
                            {
                                VoiceInputHandler.languageMap.put(dateval, languageCode);

                            }
                            else
                            {
                                // Mandarin and Cantonese are both mapped to "zh"
                                if (dateval.equals("cmn") || dateval.equals("yue"))
                                {
                                    // Whichever of cmn or yue comes first fills "zh". A later
                                    // "zh-..." tag is then skipped by the containsKey check above.
                                    if (!VoiceInputHandler.languageMap.containsKey("zh"))
                                    {
                                        VoiceInputHandler.languageMap.put("zh", languageCode);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Called whenever the bundle had a "lang" key, even if that list was null.
            if (VoiceInputHandler.languageListener != null)
            {
                VoiceInputHandler.languageListener.onLanguagesReady();
            }
        }
    }
}
