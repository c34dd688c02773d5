/*
 * Callback run by LanguageListHandler after it rebuilds the voice language map.
 */
package com.evrivo.search.input;

public interface VoiceLanguageListener
{
    void onLanguagesReady();
}
