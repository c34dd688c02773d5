/*
 * Sound callback that hands arriving sound bytes, together with the owner's current dictionary, to
 * the target controller's playSoundData.
 */
package com.evrivo.core;

import com.evrivo.lookup.sound.SoundCallback;

final class DictionaryDataCallback implements SoundCallback {

    final WordLookupController owner;
    /**
     * The dictionary is read from owner while playSoundData is called on target, so the two
     * controllers may differ.
     */
    final WordLookupController target;

    DictionaryDataCallback(WordLookupController owner,  WordLookupController target) {
        this.owner = owner; this.target = target;
    }

    @Override
    public final void onSoundLoaded(byte[] data) {
        Dictionary dictionary = owner.getCurrentDictionary();
        target.playSoundData(dictionary, data);
    }
}
