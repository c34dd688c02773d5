/*
 * Intercepts every link in the privacy policy WebView: one fixed in-page URL opens the analytics
 * settings screen, carrying the hosting activity's launch mode as extra "w", and any other URL
 * goes to UrlLauncher.
 */
package com.evrivo.deluxe.en.ru;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvibex.ActionBarActivity;
import com.evrivo.core.UrlLauncher;

final class PrivacyPolicyWebClient extends WebViewClient {
    final PrivacyPolicyFragment fragment;

    PrivacyPolicyWebClient(PrivacyPolicyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        if ("shdd:/".concat("adjust_google_analytics").equals(url)) {

            // The cast requires the fragment's activity to be an ActionBarActivity.
            fragment.startActivity(new Intent(fragment.getActivity(), SettingsAnalyticsActivity.class)
                    .putExtra("w", ((ActionBarActivity) fragment.getActivity()).getLaunchMode()));
        } else {
            UrlLauncher.openUrl(view.getContext(), url);
        }
        // Returning true keeps the WebView from loading any URL itself, including the settings
        // one.
        return true;
    }
}
