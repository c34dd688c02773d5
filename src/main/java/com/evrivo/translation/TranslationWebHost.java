/*
 * Base for screens that show a translation in a WebView and follow in-page links. setupWebView
 * enables JavaScript and installs JsBridge2 and a HostWebViewClient, both of which call back into
 * this host. handleUrl opens dict: links as dictionary entries and reports other schemes as
 * unhandled. The current word set through setCurrentWord is the reference for deciding whether a
 * link points to a different entry.
 */
package com.evrivo.translation;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.WordItem;
import com.evrivo.core.WordLookupController;
import com.evrivo.deluxe.en.ru.DictionaryUtils;

import java.net.URLDecoder;

public abstract class TranslationWebHost {
    /**
     * Optional; HostWebViewClient skips opening and closing it when it is null.
     */
    ApiController presenter;
    private WordItem currentWord;
    public final ActionBarActivity activity;
    WordLookupController dictionaryHolder;
    protected WebView webView;
    public final boolean ready;

    public TranslationWebHost(ActionBarActivity activity, WordLookupController holder, WebView webView) {
        this.activity = activity;
        this.dictionaryHolder = holder;
        this.webView = webView;
        ready = false;
    }

    public abstract void onReady();

    public final void setCurrentWord(WordItem word)
    {
        this.currentWord = word;
    }

    public final boolean handleUrl(String url)
    {
        boolean handled = true;
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // Every scheme except table resets the translator first, including schemes that are then
        // reported unhandled.
        if (!scheme.equals("table") && this.dictionaryHolder.getTranslator() != null)
        {
            this.dictionaryHolder.getTranslator().reset();
        }

        // Example: dict:/0?lang=5#cat has scheme dict, query lang 5 and fragment cat.
        if (scheme.equals("dict"))
        {
            String lang = uri.getQueryParameter("lang");
            String word = URLDecoder.decode(uri.getFragment());
            // Opens the word only when it is non-empty and, after trimming, differs from the
            // current headword or belongs to a different language id. A link to the displayed word
            // is reported handled but does nothing. This needs a current word and a numeric lang.
            if (!TextUtils.isEmpty(word) && (!word.trim().equals(this.currentWord.getHeadword().trim()) || this.currentWord.getMatcher().getLanguage().id != Integer.parseInt(lang)))
            {
                WordItem item = LaunchApplication.getInstance().getOrCreateSession().getCurrentDictionary().selectDefaultList().findWordItem(word, -1, true);
                DictionaryUtils.openItem(this.activity, item);
            }
        }
        else
        {
            // Returning false lets the calling WebView client allow the load.
            handled = false;
        }

        return handled;
    }

    public final void setupWebView()
    {
        this.webView.getSettings().setLightTouchEnabled(true);
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
        this.webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        this.webView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach this bridge as window.Android.
        this.webView.addJavascriptInterface(new JsBridge2(this, this.activity), "Android");
        this.webView.setFocusableInTouchMode(false);
        this.webView.setFocusable(true);
        this.webView.setWebViewClient(new HostWebViewClient(this));
    }

    public final WordItem getCurrentWord()
    {
        return this.currentWord;
    }
}
