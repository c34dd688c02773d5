package com.evrivo.branding;

import android.view.View;

import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.Theme;
import com.evrivo.deluxe.en.ru.ThemeSelector;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;

/**
 * Theme selector that gives the R.id.wvd view its own background color.
 */
final class InsightColorStyle extends ThemeSelector {

    final WordsModeBranding owner;

    /**
     * Provide themes that are supported by the branding
     *
     * @param customThemes array of themes
     */
    InsightColorStyle(WordsModeBranding b, Theme... customThemes) {
        super(customThemes);
        this.owner = b;
    }

    @Override
    public ThemeSelector applyBackground(View view) {
        // Only the R.id.wvd view gets the insight_new_color background. Every other view falls
        // back to the theme's own background handling.
        if (R.id.wvd == view.getId()) {
            int bkgId = ResourceUtils.getColorId("insight_new_color");
            view.setBackgroundColor(view.getContext().getResources().getColor(bkgId));
            return this;
        } else {
            return super.applyBackground(view);
        }
    }
}
