/*
 * Intercepts every URL a card WebView tries to open and turns sound links into playback calls
 * instead of navigation. The first path segment is parsed as an integer and stays 0 when it is
 * missing or not numeric. The "sound" scheme plays through the session using the "id" query
 * parameter. The "extsnd" scheme goes to TranslationView with the "extDixtId" parameter.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.translation.TranslationView;

class CardWebViewClient extends WebViewClient {
    final FCQuizFragment fragment;

    CardWebViewClient(FCQuizFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        int i = 0;
        try {
            i = Integer.parseInt((String) uri.getPathSegments().get(0));
        } catch (Exception ignored) {
        }
        if (scheme.equals("sound")) {
            LaunchApplication.getInstance().getOrCreateSession().playSound(i, Integer.valueOf(uri.getQueryParameter("id")).intValue());
        } else if (scheme.equals("extsnd")) {
            TranslationView.handleExtSound((ActionBarActivity) fragment.getActivity(), LaunchApplication.getInstance().getOrCreateSession(), uri, i, uri.getQueryParameter("extDixtId"));
        }
        // Returning true for every URL keeps the WebView from navigating, including for schemes
        // that match neither branch.
        return true;
    }
}
