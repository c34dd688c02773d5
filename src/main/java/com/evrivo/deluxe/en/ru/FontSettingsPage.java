/*
 * Builds and saves the font settings screen. createView inflates the layout, maps the stored
 * article font size and list text size onto two seek bars, and loads a WebView preview whose
 * height follows its content through ResizeJsBridge. The seek bar listeners and MatchFontListener
 * update the previews and keep the bars in step when the match box is checked, reaching back into
 * prefs and rootView. saveSettings turns bar positions back into sizes and writes only the values
 * that changed. createView must run before saveSettings or applyContainerStyles.
 */
package com.evrivo.deluxe.en.ru;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.Settings2;
import com.evrivo.core.list.ListItemHolder;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;
import com.evrivo.translation.TranslationView;

final class FontSettingsPage {
    /**
     * Package-visible because the listeners read preferences and look up views through this page.
     */
    SharedPreferences prefs;
    View rootView;
    private LinearLayout listTextContainer;
    private SeekBar articleFontBar;
    private SeekBar listTextBar;
    private TextView listTextView;
    private WebView articleWebView;
    /**
     * The sizes last loaded or saved; saveSettings compares new values with these to skip
     * unchanged writes.
     */
    private float listTextSize;
    private int articleFontSize;

    /**
     * The same HTML is used for the first load and for every preview reload in
     * FontSizeSeekListener.
     */
    static String buildHtml(int size) {
        return BrandSpecs.getInstance().getStyleSheet("shdd", size);
    }

    public final View createView(LayoutInflater inflater) {
        Context ctx = inflater.getContext();
        this.prefs = Settings2.getPreferences(ctx);
        this.rootView = inflater.inflate(R.layout.msettings_font_view, null);
        // The list-text views are looked up by name and may be absent, so each use below is
        // null-checked; the article bar and the WebView are used without checks.
        this.listTextContainer = (LinearLayout) this.rootView.findViewById(ResourceUtils.getIdResourceId("listtextc"));
        this.articleFontBar = (SeekBar) this.rootView.findViewById(R.id.articlefonts);
        this.listTextBar = (SeekBar) this.rootView.findViewById(ResourceUtils.getIdResourceId("listtexts"));
        this.listTextView = (TextView) this.rootView.findViewById(ResourceUtils.getIdResourceId("listtextv"));
        this.articleWebView = (WebView) this.rootView.findViewById(R.id.articlefontw);
        if (this.listTextContainer != null) {
            LayoutUtils.ensureSpacers(this.listTextContainer);
        }
        SeekBar articleBar = this.articleFontBar;
        SeekBar listBar = this.listTextBar;
        WebView webView = this.articleWebView;
        // Both bars share the same step count, so the match-font sync copies positions unchanged.
        articleBar.setMax(SettingsFontFragment.listTextSizeSteps);
        this.articleFontSize = SettingsFontFragment.loadFontSize(this.prefs);
        // Size to position is round((size - min) / (max - min) * steps); with min 10, max 30 and
        // 20 steps, size 17 gives 0.35 * 20 = 7.
        articleBar.setProgress((int) Math.round(((((double) this.articleFontSize) - SettingsFontFragment.minFontSize) / (SettingsFontFragment.maxFontSize - SettingsFontFragment.minFontSize)) * SettingsFontFragment.listTextSizeSteps));
        articleBar.setOnSeekBarChangeListener(new FontSizeSeekListener(this, webView, listBar, articleBar));
        SeekBar articleBar2 = this.articleFontBar;
        SeekBar listBar2 = this.listTextBar;
        if (listBar2 != null) {
            listBar2.setMax(SettingsFontFragment.listTextSizeSteps);
        }
        this.listTextSize = SettingsFontFragment.loadListTextSize(this.prefs);
        if (listBar2 != null) {
            listBar2.setProgress((int) Math.round(((((double) this.listTextSize) - SettingsFontFragment.minListTextSize) / (SettingsFontFragment.maxListTextSize - SettingsFontFragment.minListTextSize)) * SettingsFontFragment.listTextSizeSteps));
            listBar2.setOnSeekBarChangeListener(new ListTextSeekListener(this, articleBar2, listBar2));
        }
        TextView textView = this.listTextView;
        if (textView != null) {
            textView.setTextSize(this.listTextSize);
            ListItemHolder.applyTypeface(ctx, textView);
        }
        LayoutUtils.ensureSpacers((LinearLayout) this.rootView.findViewById(R.id.articlefontc));
        WebView webView2 = this.articleWebView;
        // Scripts must run for the page to reach the bridge added below.
        webView2.getSettings().setJavaScriptEnabled(true);
        TranslationView.applyFontScale(ctx, webView2);
        TranslationView.setMinimumFontSize2(webView2);
        // The bridge is added before loadDataWithBaseURL because a WebView exposes injected
        // objects only to pages loaded after the call.
        webView2.addJavascriptInterface(new ResizeJsBridge(this, ctx, webView2), "shdd");
        webView2.loadDataWithBaseURL("shdd:/translation", buildHtml(this.articleFontSize), "text/html", null, null);
        SeekBar articleBar3 = this.articleFontBar;
        SeekBar listBar3 = this.listTextBar;
        LinearLayout matchContainer = (LinearLayout) this.rootView.findViewById(ResourceUtils.getIdResourceId("fontmatchc"));
        // When the brand shows a word list the match-font row is wired up; otherwise its parent
        // row is hidden.
        if (BrandSpecs.getInstance().showsWordList()) {
            if (matchContainer != null) {
                LayoutUtils.ensureSpacers(matchContainer);
                CheckBox matchCheck = (CheckBox) matchContainer.findViewById(ResourceUtils.getIdResourceId("fontmatch"));
                matchContainer.setOnClickListener(new CheckToggleListener(this, matchCheck));
                matchCheck.setOnCheckedChangeListener(new MatchFontListener(this, articleBar3, listBar3));
                // The change listener is attached before the stored state is restored, so a saved
                // true fires MatchFontListener and aligns the article bar with the list bar at
                // once.
                matchCheck.setChecked(this.prefs.getBoolean("key_match_font", false));
            }
        } else {
            this.rootView.findViewById(ResourceUtils.getIdResourceId("fontmatchp")).setVisibility(View.GONE);
        }
        return this.rootView;
    }

    public final void saveSettings() {
        // Without a list bar the stored list size is kept and nothing is written for it.
        float newListTextSize = this.listTextSize;
        SeekBar textBar = this.listTextBar;
        if (textBar != null) {
            // Position to size is (max - min) / steps * progress + min, the inverse of the mapping
            // in createView.
            newListTextSize = ((SettingsFontFragment.maxListTextSize - SettingsFontFragment.minListTextSize) / SettingsFontFragment.listTextSizeSteps) * textBar.getProgress();
            newListTextSize += SettingsFontFragment.minListTextSize;
        }
        if (newListTextSize != this.listTextSize) {
            this.listTextSize = newListTextSize;
            this.prefs.edit().putFloat("list_text_size", newListTextSize).apply();
            Settings2.setTextScale(newListTextSize);
            SettingsFontActivity.showDictionaryFinder();
        }
        SeekBar fontBar = this.articleFontBar;
        if (fontBar != null) {
            // Computed in double and rounded up; with min 10, max 30 and 20 steps, progress 7
            // gives ceil(1.0 * 7) + 10 = 17, matching the load example.
            int newFontSize = ((int) Math.ceil(((((double) SettingsFontFragment.maxFontSize) - SettingsFontFragment.minFontSize) / SettingsFontFragment.listTextSizeSteps) * fontBar.getProgress())) + SettingsFontFragment.minFontSize;
            if (newFontSize != this.articleFontSize) {
                this.articleFontSize = newFontSize;
                this.prefs.edit().putInt("font_size", newFontSize).apply();
                Settings2.setTextSize(newFontSize);
                // Checking hasSession first keeps getOrCreateSession from being reached when no
                // session exists.
                if (LaunchApplication.getInstance().hasSession()) {
                    LaunchApplication.getInstance().getOrCreateSession().reloadTranslator();
                }
                SettingsFontActivity.deliverActivityResults();
            }
        }
    }

    /**
     * Re-runs LayoutUtils.ensureSpacers on the three row containers, looking each up by name; it
     * needs the rootView built by createView.
     */
    public final void applyContainerStyles() {
        LayoutUtils.ensureSpacers((LinearLayout) this.rootView.findViewById(ResourceUtils.getIdResourceId("fontmatchc")));
        LayoutUtils.ensureSpacers((LinearLayout) this.rootView.findViewById(ResourceUtils.getIdResourceId("listtextc")));
        LayoutUtils.ensureSpacers((LinearLayout) this.rootView.findViewById(ResourceUtils.getIdResourceId("articlefontc")));
    }
}
