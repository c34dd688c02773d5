/*
 * Drives the article font preview. Each position change rebuilds the WebView HTML at the matching
 * size, and a user drag with the match box checked moves the list bar to the proportional
 * position.
 */
package com.evrivo.deluxe.en.ru;

import android.widget.CheckBox;
import android.webkit.WebView;
import android.widget.SeekBar;

import com.evrivo.deluxe.en.ru.util.ResourceUtils;

final class FontSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final FontSettingsPage page;
    final WebView webView;
    final SeekBar listBar;
    final SeekBar articleBar;

    FontSizeSeekListener(FontSettingsPage fontPage, WebView view, SeekBar listSeek, SeekBar articleSeek) {
        this.page = fontPage;
        this.webView = view;
        this.listBar = listSeek;
        this.articleBar = articleSeek;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Same position-to-size formula as saveSettings, so the preview shows the size that would
        // be saved.
        int newSize = ((int) Math.ceil(((((double) SettingsFontFragment.maxFontSize) - SettingsFontFragment.minFontSize) / SettingsFontFragment.listTextSizeSteps) * progress)) + SettingsFontFragment.minFontSize;
        WebView webView = this.webView;
        FontSettingsPage fontPage = this.page;
        // The preview reloads even for changes made in code, so it follows the bar when
        // MatchFontListener or the list listener moves it.
        webView.loadDataWithBaseURL("shdd:/translation", FontSettingsPage.buildHtml(newSize), "text/html", null, null);
        // Only user drags spread to the other bar; setProgress from code reports fromUser false,
        // so the two bars do not bounce updates back and forth.
        if (fromUser) {
            CheckBox matchCheck = (CheckBox) fontPage.rootView.findViewById(ResourceUtils.getIdResourceId("fontmatch"));
            if (matchCheck != null && matchCheck.isChecked()) {
                // Integer scaling: position 7 on a bar with max 20 stays 7 on another bar with max
                // 20; unequal maxes round down.
                this.listBar.setProgress((this.articleBar.getProgress() * this.listBar.getMax()) / this.articleBar.getMax());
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
