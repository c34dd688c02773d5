/*
 * Shows a sample dictionary article in a WebView so the user can set which blocks are hidden, and
 * offers help and preview through the options menu. On its first resume it registers a translation
 * view, a script loader and a JavaScript bridge with the session, then asks the session to prepare
 * the first word of the first list. The help target is found once, on the first menu preparation
 * after the article HTML is available: the first engine list with a banner, and a help word inside
 * it. Help opens in an in-layout popup when the activity has one; otherwise it goes to the preview
 * activity.
 */
package com.torvibex.dictionary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.translation.TranslationView;

import java.util.Locale;

public class SettingsHideBlocksControlFragment extends Fragment {
    /**
     * Set in onAttach by a cast, so the host must be a SettingsHideBlocksActivity.
     */
    SettingsHideBlocksActivity activity;
    WebView webView;
    TranslationView translation;
    String html;
    /**
     * Set when the tipp item is chosen; while true, the back key is swallowed and both menu items
     * are disabled.
     */
    boolean busy;
    private boolean initialized;
    /**
     * Looked up in the activity layout on the first resume; null means no popup, so help and
     * preview go to SettingsHideBlocksPreviewActivity.
     */
    private View popup;
    PreviewWebHost viewHost;
    /**
     * Cached (list index, word index) pair; a null first element means no banner list was found.
     */
    private Pair<Integer, Integer> helpIndices;

    public final void setViewHost(PreviewWebHost pwh) {
        viewHost = pwh;
    }

    /**
     * A null html hides the popup; when there is no popup, a null html does nothing.
     */
    final void showHelp(String html) {
        if (popup == null) {
            // show preview activity as a fallback
            if (html != null) {
                activity.supportInvalidateOptionsMenu();
                activity.startActivity(new Intent(activity, SettingsHideBlocksPreviewActivity.class)
                        .putExtra("w", activity.getLaunchMode())
                        .putExtra("a", HelpMode.TIPP)
                        .putExtra("t", activity.getString(activity.getResources()
                                .getIdentifier("hide_blocks_settings_tipp", "string", activity.getPackageName())))
                        .putExtra("h", html)
                );
            }
        } else {
            final WebView web = (WebView) popup.findViewById(R.id.web);
            // Clears the old content even when html is null, so a reopened popup never shows the
            // previous page.
            web.loadDataWithBaseURL("shdd:/clear", "", "text/html", null, null);
            if (BrandSpecs.getInstance().getThemeOverride() != null) {
                BrandSpecs.getInstance().getThemeOverride().applyThemeColor(true, web);
            }
            ((TextView) popup.findViewById(R.id.title)).setText(activity.getResources()
                    .getIdentifier("hide_blocks_settings_tipp", "string", activity.getPackageName()));
            if (html != null) {
                web.loadDataWithBaseURL("shdd:/translation", html, "text/html", null, null);
            }
            popup.setVisibility(html == null ? View.GONE : View.VISIBLE);
            // Menu is rebuilt so the tipp item's enabled state follows the new popup visibility.
            activity.supportInvalidateOptionsMenu();
        }
    }

    /**
     * Returns true when the key is consumed: while busy, or by closing a visible popup.
     */
    final boolean onBackKey(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (busy) {
                return true;
            }
            if (popup != null && popup.getVisibility() == View.VISIBLE) {
                showHelp(null);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onAttach(final Activity activity1) {
        super.onAttach(activity1);
        this.activity = (SettingsHideBlocksActivity) activity1;
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_hide_blocks_control_view, null);
        webView = (WebView) view.findViewById(R.id.web);
        if (BrandSpecs.getInstance().getThemeOverride() != null) {
            BrandSpecs.getInstance().getThemeOverride().applyThemeColor(true, view).applyThemeColor(true, webView);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // Only unregisters if the session still holds this fragment's view, so a view registered
        // later by another screen is kept.
        if (activity.session != null && activity.session.getTranslationView() == translation) {
            activity.session.setTranslationView(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if ("tipp".equals(getResources().getResourceEntryName(item.getItemId()))) {
            busy = true;
            // The tipp item is only visible when helpIndices.first is non-null, so these indices
            // come from the pair cached in onPrepareOptionsMenu.
            activity.session.showPopup(helpIndices.first, helpIndices.second);
            activity.supportInvalidateOptionsMenu();
            return true;
        } else if ("preview".equals(getResources().getResourceEntryName(item.getItemId()))) {
            // SettingsHideBlocksPreviewFragment reads "a" to decide on bridge setup and loads "h"
            // as the page.
            activity.startActivity(new Intent(activity, SettingsHideBlocksPreviewActivity.class)
                    .putExtra("w", activity.getLaunchMode())
                    .putExtra("a", HelpMode.PREVIEW)
                    .putExtra("t", item.getTitle())
                    .putExtra("h", html)
            );
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        // Nothing to compute until the article HTML has arrived.
        if (html == null || menu.size() == 0) return;
        Pair<Integer, Integer> helpIndices;
        final MenuItem help = menu.findItem(getResources().getIdentifier("tipp", "id", activity.getPackageName()));
        if (this.helpIndices == null) {
            final Dictionary dictionary = activity.session.getDictionary();

            // trying to find first banner slide
            Integer banner = null;
            // setCurrentListIndex changes the dictionary's current list as a side effect; after a
            // break it stays on the banner list, which getResultCount below relies on.
            for (int i = 0, n = dictionary.getEngineListCount(); i < n; ++i) {
                dictionary.setCurrentListIndex(i);
                if (BrandSpecs.getInstance().shouldShowBanner(activity, dictionary) && dictionary.getResultCount() > 0) {
                    banner = i;
                    break;
                }
            }

            // filling the fallback parameters
            if (banner == null) {
                helpIndices = new Pair<>(null, null);
            } else {
                // trying to find tipp article for current locale
                final int resultCount = dictionary.getResultCount();
                Integer fallback = null;
                Integer locale = null;
                String text;
                // Example: the locale string is "fr" and the words are "Help_EN" at 2 and
                // "help_fr" at 5. Index 2 sets fallback, and index 5 matches and breaks, giving
                // (banner, 5). Without "help_fr" the pair is (banner, 2); with neither word it is
                // (banner, 0). A later "help_en" overwrites an earlier fallback.
                for (int i = 0; i < resultCount; i++) {
                    text = dictionary.getWordTextAt(i);
                    if (!TextUtils.isEmpty(text)) {
                        text = text.toLowerCase(Locale.ENGLISH);
                        if (text.equals("help_" + activity.getString(R.string.locale))) {
                            locale = i;
                            break;
                        } else if (text.equals("help_en")) {
                            fallback = i;
                        }
                    }
                }
                if (locale != null) {
                    helpIndices = new Pair<>(banner, locale);
                } else {
                    helpIndices = new Pair<>(banner, fallback != null ? fallback : 0);
                }
            }
            this.helpIndices = helpIndices;
        } else {
            helpIndices = this.helpIndices;
        }
        // Help is shown only when a banner list exists, and is enabled only when not busy and no
        // popup is on screen.
        help.setVisible(helpIndices.first != null)
                .setEnabled(!busy && (popup == null || popup.getVisibility() == View.GONE));
        // Preview is offered only in layouts without a popup.
        menu.findItem(getResources().getIdentifier("preview", "id", activity.getPackageName()))
                .setVisible(popup == null)
                .setEnabled(!busy);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs once per fragment instance; by onResume the activity layout exists for the popup
        // lookup.
        if (!initialized) {
            popup = activity.findViewById(R.id.popup);
            if (popup != null) {
                popup.setOnClickListener(new HideBlocksClickListener(this));
            }
            // The session must hold this translation view before prepareWord below.
            activity.session.setTranslationView(this.translation = new HideBlocksWebViewClient(this, activity, activity.session, webView));
            translation.setListener(new HideBlocksScriptLoader(this));
            webView.getSettings().setJavaScriptEnabled(true);
            // JavaScript is enabled before the bridge is exposed to page scripts as "hbs".
            webView.addJavascriptInterface(new HideBlocksBridge(this), "hbs");
            translation.setupWebViewClient();

            // open the first word of the first list as the sample article
            final WordItem wi = activity.session.getCurrentDictionary()
                    .setCurrentListIndex(((Integer) activity.session.getEngine().getDictionaryLists().get(0)).intValue())
                    .findWordItemWithFlags(null, 0, false, false);
            wi.clearBrandDefault();
            wi.dirty = true;
            activity.session.prepareWord(wi);

            this.initialized = true;
        }
        // Re-registered on every resume, so the session points back at this view after another
        // screen has replaced it.
        activity.session.setTranslationView(translation);
    }
}
