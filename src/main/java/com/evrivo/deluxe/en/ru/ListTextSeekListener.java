/*
 * Drives the list text preview. Each position change sets the sample TextView's size, and a user
 * drag with the match box checked moves the article bar to the proportional position.
 */
package com.evrivo.deluxe.en.ru;

import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evrivo.deluxe.en.ru.util.ResourceUtils;

final class ListTextSeekListener implements SeekBar.OnSeekBarChangeListener {
    final FontSettingsPage page;
    final SeekBar articleBar;
    final SeekBar listBar;

    ListTextSeekListener(FontSettingsPage fontPage, SeekBar articleSeek, SeekBar listSeek) {
        this.page = fontPage;
        this.articleBar = articleSeek;
        this.listBar = listSeek;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Mirrors the conversion in saveSettings, so the sample shows the size that will be
        // stored.
        float newSize = ((SettingsFontFragment.maxListTextSize - SettingsFontFragment.minListTextSize) / SettingsFontFragment.listTextSizeSteps) * ((float) progress);
        newSize += SettingsFontFragment.minListTextSize;
        ((TextView) this.page.rootView.findViewById(ResourceUtils.getIdResourceId("listtextv"))).setTextSize(newSize);
        // Changes made in code, such as those from the article listener, arrive with fromUser
        // false and stop here, which prevents a feedback loop between the bars.
        if (fromUser) {
            CheckBox matchCheck = (CheckBox) this.page.rootView.findViewById(ResourceUtils.getIdResourceId("fontmatch"));
            if (matchCheck != null && matchCheck.isChecked()) {
                this.articleBar.setProgress((this.listBar.getProgress() * this.articleBar.getMax()) / this.listBar.getMax());
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
