/*
 * Looks for exactly one sound link in translation HTML. It returns its two numbers as a pair, or
 * null when there is none, more than one, or a parse error. call delegates for Callable use.
 */
package com.torvibex.dictionary;

import android.util.Pair;

import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SoundPairParser implements Callable {

    final TranslationViewCallback callback;
    final String text;

    SoundPairParser(TranslationViewCallback callback, String translationText) {
        this.callback = callback;
        this.text = translationText;
    }

    public final Pair<Integer, Integer> parseSoundPair() {
        try {
            // Group 1 is exactly one digit and group 2 is one or more; for example
            // "sound:/2?id=345" gives (2, 345).
            Matcher matcher = Pattern.compile("sound:/(\\d)\\?id=(\\d+)").matcher(text);
            if (matcher.find()) {
                Pair pair = new Pair(Integer.parseInt(matcher.group(1)),
                        Integer.parseInt(matcher.group(2)));
                // A second match discards the first pair, so only a sole sound link produces a
                // result.
                if (matcher.find()) {
                    return null;
                } else {
                    return pair;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    public final Object call() {
        return parseSoundPair();
    }
}
