/*
 * A ThemeSelector that passes its theme array to the superclass and reports the color resource
 * given at construction as the action bar color, whichever theme is chosen.
 */
package com.evrivo.branding;

import android.support.annotation.ColorRes;

import com.evrivo.deluxe.en.ru.ThemeSelector;
import com.evrivo.deluxe.en.ru.Theme;

/**
 * Theme list with a fixed action bar color resource.
 */
final class DudenActionBarStyle extends ThemeSelector {
    private final DudenBranding owner;
    private final @ColorRes int backgroundColor;

    DudenActionBarStyle(final DudenBranding owner, final Theme[] themeList, final @ColorRes int backgroundColor) {
        super(themeList);
        this.owner = owner;
        this.backgroundColor = backgroundColor;
    }

    @Override
    public @ColorRes int getActionBarColorRes() { return backgroundColor; }
}
