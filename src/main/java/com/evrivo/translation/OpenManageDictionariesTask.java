/*
 * Runnable that moves the owner view's activity to the dictionary management screen;
 * TranslationView uses it as a question dialog's confirm action.
 */
package com.evrivo.translation;

import com.evrivo.deluxe.en.ru.Screen;
import com.evrivo.deluxe.en.ru.ScreenNavigator;

final class OpenManageDictionariesTask implements Runnable {
    final TranslationView owner;

    OpenManageDictionariesTask(TranslationView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ScreenNavigator.postOrRun(null, owner.activity, Screen.MY_DICTIONARIES_MANAGE);
    }
}
