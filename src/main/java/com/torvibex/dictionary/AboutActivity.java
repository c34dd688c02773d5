/*
 * Shows the product's about page in a WebView inside the drawer layout. onCreate first makes sure
 * the per-activity lookup session has a READY engine, and otherwise leaves before building any
 * views. It then enables JavaScript so ShddJSEngine can run, restores the saved list index and
 * loads the HTML from buildAboutHtml. buildAboutHtml fills ${...} placeholders in the catalog's
 * about text with brand strings, counts, versions and one line per dictionary direction, then
 * passes the result through AboutFragment.create. refreshBranding re-applies the theme colour once
 * the WebView exists.
 */
package com.torvibex.dictionary;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.torvibex.ChildDrawerActivity;
import com.torvibex.ProductInfo;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.Dictionary;
import com.evrivo.core.EngineState;
import com.evrivo.core.Language;
import com.evrivo.core.Settings2;
import com.evrivo.core.WordLookupController;
import com.evrivo.deluxe.en.ru.AboutFragment;
import com.evrivo.deluxe.en.ru.Screen;
import com.evrivo.deluxe.en.ru.DrawerHost;
import com.evrivo.deluxe.en.ru.ScreenNavigator;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;
import com.evrivo.deluxe.en.ru.util.SupportUtils;
import com.evrivo.deluxe.en.ru.util.TextSpans;
import com.evrivo.lookup.DictionaryLookup;
import com.evrivo.error.WordSource;
import com.evrivo.translation.ShddJSEngine;

import java.util.ArrayList;

public class AboutActivity extends ChildDrawerActivity implements DrawerHost {
    /**
     * Lookup session for this activity, taken from the application in onCreate and used to check
     * and start the engine before any dictionary access.
     */
    private WordLookupController session;

    /**
     * Stays null when onCreate returns early because the engine is not READY, which is why
     * refreshBranding checks it before theming.
     */
    private WebView webView;

    /**
     * Builds the page shown as about information
     */
    public static String buildAboutHtml(Context context, com.evrivo.core.Dictionary dictionary) {
        String aboutHtml;

        // The product-specific about text wins; the catalog's generic about title is used only
        // when that text is null.
        String chm = ProductCatalog.getInstance().getAboutText(LaunchApplication.getCurrentProduct());
        if (chm != null) {
            aboutHtml = chm;
        } else {
            aboutHtml = ProductCatalog.getInstance().getAboutTitle();
        }

        // Each pattern escapes the dollar sign and braces so a placeholder such as ${word_number}
        // matches literally; every occurrence is replaced, not just the first.
        aboutHtml = BrandSpecs.getInstance().prepareDisplayText(aboutHtml)
            .replaceAll("\\$\\{about_name\\}", BrandSpecs.getInstance().getBreakLineTemplate())
            .replaceAll("\\$\\{word_number\\}", String.valueOf(dictionary.getMarketingWordCount()))
            .replaceAll("\\$\\{product_name\\}", BrandSpecs.getInstance().getSearchSubtitle(dictionary))
            .replaceAll("\\$\\{database_version\\}", ResourceUtils.getString2(R.string.database_version))
            .replaceAll("\\$\\{base_version\\}", String.valueOf(dictionary.getEngineKey()));

        // collect version info for both directions of the dictionary
        final ArrayList<String> list = new ArrayList<String>();
        // Order trace for a two-direction dictionary with visible base lines: [dictA, baseA], then
        // dictB is inserted at index 1 giving [dictA, dictB, baseA], then baseB is appended giving
        // [dictA, dictB, baseA, baseB]. So both dictionary lines come first and both base lines
        // follow.
        list.add(formatDictionaryLine(dictionary.getCurrentStyleSettings()));
        if (BrandSpecs.getInstance().isVisibleByDefault()) list.add(formatBaseLine(dictionary.getCurrentLookup()));
        if (dictionary.hasDictionaryPair()) {
            // The opposite direction is only reachable by switching the dictionary itself, so its
            // style settings and lookup are read while switched.
            dictionary.switchCurrentDirection();
            list.add(1, formatDictionaryLine(dictionary.getCurrentStyleSettings()));
            if (BrandSpecs.getInstance().isVisibleByDefault()) list.add(formatBaseLine(dictionary.getCurrentLookup()));
            // The second switch returns the caller's dictionary to the direction it was passed in
            // with; without it, the rest of the session would stay on the opposite direction.
            dictionary.switchCurrentDirection();
        }

        final StringBuilder listBuilder = new StringBuilder();
        // Lines are joined with no separator because each non-empty line already ends in two line
        // breaks.
        for (String lineInfo : list) { listBuilder.append(lineInfo); }
        final String versionInfo = listBuilder.toString();

        aboutHtml = aboutHtml.replaceAll("\\$\\{dict_info\\}", TextSpans.replaceApostrophes(versionInfo));
        aboutHtml = aboutHtml.replaceAll("\\$\\{product_report_subject\\}", SupportUtils.getAboutText(context, LaunchApplication.getCurrentProduct()));
        // The engine's brand text is fetched for the current UI language id and then run through
        // replaceApostrophes like the dictionary info.
        final String baseBrand = dictionary.getEngineInfo().getLocalizedText(Language.getCurrent().id, 12);
        aboutHtml = aboutHtml.replaceAll("\\$\\{provided_base_brand\\}", TextSpans.replaceApostrophes(baseBrand));

        return AboutFragment.create(context, aboutHtml, true);
    }

    private static String formatDictionaryLine(WordSource dictionary) {
        // A null source yields an empty string, so that entry adds nothing to the joined list.
        if (dictionary == null) { return ""; }
        return BrandSpecs.getInstance().getAboutText(dictionary) + "<br/><br/>";
    }

    private static String formatBaseLine(DictionaryLookup lookup) {
        if (lookup == null) { return ""; }
        return BrandSpecs.getInstance().getHistoryText(lookup) + "<br/><br/>";
    }

    @Override
    protected final void onDrawerToggled(View content) {
        super.onDrawerToggled(content);
        // The product's app icon is set on the action bar only when the brand does not enable the
        // home affordance for this activity.
        if (!BrandSpecs.getInstance().isHomeEnabled(this)) {
            getSupportActionBar().setIcon(LaunchApplication.getCurrentProduct().getAppIconResId());
        }
    }

    @Override
    public final ProductInfo getLaunchMode() {
        return ProductInfo.PRODUCT;
    }

    @Override
    protected final void refreshBranding() {
        super.refreshBranding();

        // Skipped when the brand has no theme override or the WebView was never created.
        if (BrandSpecs.getInstance().getThemeOverride() != null && webView != null) {
            BrandSpecs.getInstance().getThemeOverride().applyThemeColor(true, webView);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Spacer weights are applied again after a configuration change, so the dimension resource
        // is read for the new configuration.
        LayoutUtils.applySpacerWeights(this, R.dimen.left_right_spacer_weight_center);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.session = ((LaunchApplication) getApplication()).getSessionFor(this);

        // When the engine cannot be made READY, a top-level instance restores the last navigation
        // state and a child instance just finishes. In both cases it returns before any layout is
        // set.
        if (!session.isReady()) {
            final EngineState engineState = session.initEngine(false);
            if (engineState != EngineState.READY) {
                if (!isChildMode()) { ScreenNavigator.restoreLastState(this); } else { finish(); }
                return;
            }
        }

        // The drawer layout is inflated without a parent, and the about layout is attached into
        // its content_frame. The combined view becomes the content.
        final View content = getLayoutInflater().inflate(R.layout.mdrawer_layout, null);

        getLayoutInflater().inflate(R.layout.about_activity, (ViewGroup) content.findViewById(R.id.content_frame), true);
        setContentView(content);

        LayoutUtils.applySpacerWeights(this, R.dimen.left_right_spacer_weight_center);

        webView = (WebView) findViewById(R.id.translate_web);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); // to operate ShddJSEngine
        webView.setWebViewClient(new AboutWebViewClient(this));

        // Binds the JavaScript engine to this WebView; JavaScript has to be enabled on the
        // settings first for it to operate.
        ShddJSEngine.set(this, webView);

        com.evrivo.core.Dictionary dictionary = session.getCurrentDictionary();
        // restore the saved list index
        int listIndex = Settings2.getActiveListIndex();
        // A negative value means no saved index, and the dictionary keeps its own current list.
        if (listIndex >= 0) { dictionary.setCurrentListIndex(listIndex); }

        webView.loadDataWithBaseURL("about:///", buildAboutHtml(this, dictionary), "text/html", "UTF-8", null);
        LayoutUtils.applySpacerWeights(this, R.dimen.left_right_spacer_weight_center);

        // Called here so the action-bar icon rule applies on first display. refreshBranding
        // follows, now that webView is set.
        onDrawerToggled(content);
        refreshBranding();
    }

    @Override
    public final Screen getType() {
        return Screen.INFO_SOFTWARE;
    }

}
