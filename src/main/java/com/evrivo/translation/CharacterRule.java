/*
 * Holds two fixed string pairs; DotlessIMapping returns the first string of one pair as a
 * substitute and writes each second string into CSS.
 */
package com.evrivo.translation;

import android.util.Pair;

/**
 * Model class for usage in {@link DotlessIMapping}.
 *
 */
public final class CharacterRule {

    public final Pair<String, String> primary;

    public final Pair<String, String> secondary;

    public CharacterRule(final Pair<String, String> primary, final Pair<String, String> secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

}
