/*
 * Main-thread job that turns a text selection from the page into a dict: URL and hands it to the
 * host's handleUrl, which opens the word.
 */
package com.evrivo.translation;

import com.evrivo.deluxe.en.ru.util.DictionaryUtils;

final class TranslateTask implements Runnable {
    final JsBridge2 bridge;
    final String selection;
    final String lang;

    TranslateTask(JsBridge2 bridge, String selection, String lang) {
        this.bridge = bridge;
        this.selection = selection;
        this.lang = lang;
    }

    @Override
    public final void run() {
        JsBridge2 bridge = this.bridge;
        String selection = this.selection;
        String lang = this.lang;
        // The lang argument indexes the dictionary's style infos. That style's language value,
        // passed through swapBytes, becomes the lang query value.
        String langCode = String.valueOf(DictionaryUtils.swapBytes(((SldStyleInfo) bridge.host.dictionaryHolder.getDictionary().getStyleInfos().get(Integer.parseInt(lang))).getLanguage()));
        StringBuffer word = new StringBuffer();
        // Removes every separator instead of splitting on them, so "ice cream." becomes
        // "icecream".
        for (int i = 0; i < selection.length(); i++) {
            if (!WordSeparators.isSeparator(selection.charAt(i))) {
                word.append(selection.charAt(i));
            }
        }
        // Example: engine index 2, code 1234 and word cat give dict:/2?lang=1234#cat.
        bridge.host.handleUrl("dict:/" + bridge.host.dictionaryHolder.getDictionary().getCurrentEngineIndex() + "?lang=" + langCode + "#" + word);
    }
}
