/*
 * Routes incoming links to the right screen and never shows its own UI. Both onCreate and
 * onNewIntent go through the same dispatch, and every path ends in finish. VIEW intents are split
 * by URI host: wordlist, open, search and article. An intent whose action equals the package name
 * instead carries a two-element "dict" array. Products are resolved by matching the "base" query
 * parameter against each catalog product's default entry id. When requiresDownload is false, the
 * code records a pending product-description action and navigates to the find-dictionary screen
 * instead of opening content.
 */
package com.torvibex.dictionary;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.torvibex.DialogArgs;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.remote.DictionarySelector;
import com.evrivo.deluxe.en.ru.Screen;
import com.torvibex.dictionary.WordsActivity;
import com.evrivo.deluxe.en.ru.DictionarySwitcher;
import com.evrivo.deluxe.en.ru.ScreenNavigator;
import com.evrivo.deluxe.en.ru.PendingAction;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.catalog2.CatalogFilter;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.translation.ArticleLink;

/**
 * Handles deep links that open words, word lists, searches and articles
 */
public class DeepLinkHandler extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launch intent goes through the same handler as later intents delivered to an
        // existing instance.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        final String action = intent.getAction();
        final String dataString = intent.getDataString();
        // Only ACTION_VIEW intents with a non-null data string are parsed as links; anything else
        // falls to the package-name action check.
        if (Intent.ACTION_VIEW.equals(action) && dataString != null) {

            Uri uri = Uri.parse(dataString);
            String host = uri.getHost();
            if (TextUtils.equals(host, "wordlist")) {
                final String catalogKey = uri.getQueryParameter("base");
                final Dictionary2 product = findProductByName(catalogKey);
                if (product != null) {
                    if (DictionarySwitcher.requiresDownload(product)) {
                        // Restarts the app from its launcher intent with a WordsActivity bundle
                        // for list 0. NEW_TASK plus CLEAR_TASK replaces whatever task was running.
                        startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()).putExtras(WordsActivity.createLaunchBundle(product, 0, null)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    } else {
                        openProductDescription(product);
                    }
                }
            } else if (TextUtils.equals(host, "open")) {
                final String catalogKey = uri.getQueryParameter("base");
                final String wordToLookup = uri.getQueryParameter("word");

                final Dictionary2 product = findProductByName(catalogKey);
                // A null product, whether from an unknown or missing base, is handled inside
                // openWord by doing nothing.
                openWord(product, wordToLookup);
            } else if (TextUtils.equals(host, "search")) {
                final String wordToLookup = uri.getQueryParameter("query");
                startActivity(new Intent(this, ShareActivity.class).putExtra(Intent.EXTRA_TEXT, Uri.decode(wordToLookup)));
            } else if (TextUtils.equals(host, "article")) {
                final String catalogKey = uri.getQueryParameter("base");
                // A link the parser cannot read yields null, and then no product lookup or
                // navigation happens.
                final ArticleLink link = ArticleLink.fromUri(uri);
                if (link != null) {
                    final Dictionary2 product = findProductByName(catalogKey);
                    if (product != null) {
                        if (DictionarySwitcher.requiresDownload(product)) {
                            // The link is stored as a pending action before launch, so the started
                            // screen can open that path. The launch bundle targets the link's list
                            // id, and unlike the wordlist branch no task flags are set.
                            PendingAction.setPending(PendingAction.OPEN_PATH, link);
                            startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()).putExtras(WordsActivity.createLaunchBundle(product, link.listId, null)));
                        } else {
                            openProductDescription(product);
                        }
                    }
                }
            }
        } else if (LaunchApplication.getInstance().getPackageName().equals(action)) {
            if (intent.hasExtra("dict")) {
                String[] dict = intent.getStringArrayExtra("dict");
                // Only an array of exactly two strings is accepted; the first is looked up in the
                // brand's active product and the second is not used.
                if (dict != null && dict.length == 2) {
                    Dictionary2 activeProduct = BrandSpecs.getInstance().getActiveProduct();
                    openWord(activeProduct, dict[0]);
                }
            }
        }

        // Reached on every path, including unmatched hosts or actions, so this activity never
        // stays on screen.
        finish();
    }

    private void openWord(Dictionary2 product, String wordToLookup) {
        if (product != null) {

            // Translation starts only for an available product whose requiresDownload is true; any
            // other product gets its description screen.
            if (product.isAvailable() && DictionarySwitcher.requiresDownload(product)) {
                // switch to dict
                DictionarySelector.selectDefaultDictionary(true);
                DialogArgs.openProduct(product, true);

                Intent startTranslate = new Intent(this, StartTranslateActivity.class);
                startTranslate.putExtra("client", getString(R.string.mapp_name));
                startTranslate.putExtra("query", "look_elsewhere");
                startTranslate.putExtra("value", Uri.decode(wordToLookup));
                startTranslate.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                try {
                    startActivity(startTranslate);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(this, ShareActivity.class).putExtra(Intent.EXTRA_TEXT, Uri.decode(wordToLookup)).putExtra("PRODUCT_ID", product.code));
                }
            } else {
                openProductDescription(product);
            }
        }
    }

    /**
     * Linear scan that returns the first product whose default entry id equals the key.
     * TextUtils.equals treats two nulls as equal and returns null when nothing matches.
     */
    private static Dictionary2 findProductByName(String catalogKey) {
        for (Dictionary2 dictionary2 : ProductCatalog.getInstance().getProductList()) {
            if (TextUtils.equals(dictionary2.getDefaultEntry().getId(), catalogKey)) {
                return dictionary2;
            }
        }

        return null;
    }

    private void openProductDescription(Dictionary2 product) {
        // The product is stored as pending before navigation, so the find-dictionary screen, shown
        // with the ALL filter, can open its description.
        PendingAction.setPending(PendingAction.OPEN_PRODUCT_DESCRIPTION, product);

        ScreenNavigator.postOrRun(null, this, Screen.FIND_DICTIONARY_STATE, CatalogFilter.ALL);
    }
}
