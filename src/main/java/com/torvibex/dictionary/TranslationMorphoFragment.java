/*
 * Shows one word's translation in a WebView. It loads the page once, on the first resume, from the
 * item and mode that the host activity put into args. In ARTICLE mode it registers a
 * MorphoTranslationCallback as the session's translation view and asks the engine to send the
 * word, so the page arrives through that callback. In MORPHO mode it either starts a WordLookup
 * with a MorphoResultCallback or renders the article HTML straight into the WebView. The session
 * is fetched on attach, and the callback is unregistered on destroy only if it is still the
 * registered one.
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
import com.evrivo.core.WordItem;
import com.evrivo.core.WordLookupController;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.translation.ArticleHtmlBuilder2;
import com.evrivo.translation.TranslationView;
import com.evrivo.translation.WordLookup;

public class TranslationMorphoFragment extends Fragment
{
    private WordLookupController engine;
    WebView webView;
    TranslationView listener;
    Bundle args;
    ActionBarActivity activity;
    private boolean loaded;


    @Override
    public void onAttach(final Activity act)
    {
        super.onAttach(act);
        this.activity = (ActionBarActivity) act;
        // Fetched on attach so the session exists before onResume uses it.
        this.engine = LaunchApplication.getInstance().getSessionFor(act);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.translation_morpho_view, null);
        webView = (WebView) view.findViewById(R.id.web);

        // The theme colour is applied to the WebView only when both an override exists and the
        // brand is active.
        if (BrandSpecs.getInstance().getThemeOverride() != null
                && BrandSpecs.getInstance().isActive())
        {
            BrandSpecs.getInstance().getThemeOverride().applyThemeColor(true, webView);
        }

        return view;
    }

    @Override
    public void onDestroy()
    {
        if (this.engine != null)
        {
            // Clearing only when the session still holds this fragment's callback leaves alone any
            // translation view that was registered later.
            if (this.engine.getTranslationView() == this.listener)
            {
                this.engine.setTranslationView((TranslationView) null);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // loaded stops the page from being rebuilt each time the fragment resumes again.
        if (!loaded)
        {
            webView.getContext();
            TranslationView.setMinimumFontSize2(webView);
            TranslationView.applyFontScale(webView.getContext(), webView);

            // args must hold a WordItem under "item" and a ResultMode under "as". A null mode
            // would throw when the switch reads it.
            WordItem itemResult = (WordItem) args.getSerializable("item");
            switch ((ResultMode) args.getSerializable("as"))
            {
                case ARTICLE:
                    // The callback is also stored in listener so that onDestroy can tell whether
                    // it is still registered.
                    this.engine.setTranslationView(
                            this.listener = new MorphoTranslationCallback(this, activity, engine, webView));
                    // The dictionary list position is moved to the item's max index before the
                    // word message is sent, and the same index goes with the message.
                    this.engine.getCurrentDictionary()
                        .setCurrentListIndex(itemResult.getMaxIndex());
                    this.engine.sendWordMessage(itemResult.getHeadword(), itemResult.getMaxIndex(),
                            itemResult.getOffset());
                    break;
                case MORPHO:
                    WordLookup inst = WordLookup.getInstance();
                    // With a translation available, the result reaches MorphoResultCallback later.
                    // Otherwise the article is rendered right away with the dictionary the engine
                    // selects for the item.
                    if (inst.hasTranslation(itemResult))
                    {
                        WordLookup.getInstance().lookup(itemResult,
                                new MorphoResultCallback(this));
                    }
                    else
                    {
                        String translation = new ArticleHtmlBuilder2().renderArticle(itemResult,
                                engine.selectDictionary(itemResult));
                        webView.loadDataWithBaseURL("shdd:/translation",
                                translation, "text/html", null, null);
                    }
                    break;
                default:
                    break;
            }

            // This is set even for the default branch, so an unhandled mode is never tried again.
            loaded = true;
        }
    }
}
