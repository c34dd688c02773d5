/*
 * Saves the match-font choice and, when it is turned on, moves the article bar to the list bar's
 * proportional position; turning it off only saves.
 */
package com.evrivo.deluxe.en.ru;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.evrivo.deluxe.en.ru.util.ResourceUtils;

final class MatchFontListener implements CompoundButton.OnCheckedChangeListener {
    final FontSettingsPage page;
    final SeekBar articleBar;
    final SeekBar listBar;

    MatchFontListener(FontSettingsPage fontPage, SeekBar articleSeek, SeekBar listSeek) {
        this.page = fontPage;
        this.articleBar = articleSeek;
        this.listBar = listSeek;
    }

    @Override
    public final void onCheckedChanged(CompoundButton btn, boolean checked) {
        // commit() writes synchronously, unlike the apply() calls in saveSettings.
        this.page.prefs.edit().putBoolean("key_match_font", checked).commit();
        CheckBox matchCheck = (CheckBox) this.page.rootView.findViewById(ResourceUtils.getIdResourceId("fontmatch"));
        if (matchCheck != null && matchCheck.isChecked()) {
            // The list bar is the source here; FontSizeSeekListener then reloads the article
            // preview, since it runs for changes made in code too.
            this.articleBar.setProgress((this.listBar.getProgress() * this.articleBar.getMax()) / this.listBar.getMax());
        }
    }
}
