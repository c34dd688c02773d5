/*
 * Shows HTML in a WebView for SettingsHideBlocksPreviewActivity and serves as a PreviewWebHost. On
 * the first resume it loads the "h" extra. The JavaScript bridge and PreviewWebViewClient are
 * installed only when there are no extras or the mode is PREVIEW, so TIPP help is shown as plain
 * HTML. setStatus lets callers replace the page later.
 */
package com.torvibex.dictionary;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.torvibex.ActionBarActivity;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.translation.TranslationView;

public class SettingsHideBlocksPreviewFragment extends Fragment implements PreviewWebHost {
    private ActionBarActivity activity;
    WebView webView;
    Bundle extras;
    /**
     * Ensures the page is loaded only once, not on every resume.
     */
    private boolean loaded;

    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        // Must run before any page loads so page scripts can reach the bridge as "hbs".
        webView.addJavascriptInterface(new HideBlocksPreviewBridge(this), "hbs");
        webView.setWebViewClient(new PreviewWebViewClient(this));
    }

    @Override
    public final WebView getWebView() {
        return webView;
    }

    @Override
    public final void setStatus(String html) {
        // Replaces the whole page with the given HTML.
        TranslationView.loadTranslation(webView, html);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (ActionBarActivity) activity;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_hide_blocks_preview_view, null);
        webView = (WebView) view.findViewById(R.id.web);
        if (BrandSpecs.getInstance().getThemeOverride() != null) {
            BrandSpecs.getInstance().getThemeOverride().applyThemeColor(true, view).applyThemeColor(true, webView);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            // Without extras the WebView is only prepared, and no page is loaded here.
            if (extras == null) {
                initWebView();
            } else {
                // Reference comparison is enough because enum constants keep one instance per
                // value, even after serialization.
                if (extras.getSerializable("a") == HelpMode.PREVIEW) {
                    initWebView();
                }
                TranslationView.loadTranslation(webView, extras.getString("h"));
            }
            loaded = true;
        }
    }
}
