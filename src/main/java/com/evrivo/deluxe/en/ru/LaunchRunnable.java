/*
 * Carries out one navigation request: run() switches on the requested Screen, builds the matching
 * Intent or dialog, and starts it through ScreenNavigator helpers. For catalogue and dictionary
 * screens it also records the result with saveLastState so a later launch can restore it. The
 * argument's meaning depends on the screen: a Dictionary2 product, a CatalogFilter, an Integer, a
 * String extra name or a Boolean flag. Some screens redirect to another by changing the local
 * screen and argument and looping back into the switch, and each chain ends at a case that breaks,
 * after which run() returns.
 */
package com.evrivo.deluxe.en.ru;

import com.torvibex.dictionary.WordsActivity;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.AboutActivity;
import com.torvibex.dictionary.FavoritesActivity;
import com.torvibex.dictionary.HistoryActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.LicenseType;
import com.torvibex.dictionary.TermsOfUseActivity;
import com.torvibex.security.LicenseVerifier;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.branding.Oald9Branding;
import com.evrivo.branding.favourites.ImportFavouritesDialog;
import com.evrivo.core.Dictionary;
import com.evrivo.core.UrlLauncher;
import com.evrivo.core.WordItem;
import com.evrivo.core.WordLookupController;
import com.evrivo.deluxe.en.ru.catalog2.CatalogFilter;
import com.evrivo.deluxe.en.ru.catalog2.CategoryManager;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.deluxe.en.ru.flashcard.ui.FCMainActivity;
import com.evrivo.deluxe.en.ru.irr_verbs.IrregularVerbsActivity;
import com.evrivo.deluxe.en.ru.pons_games.game_settings.SettingsGamesActivity;
import com.evrivo.deluxe.en.ru.evrivo_games.HangmanStartActivity;
import com.evrivo.deluxe.en.ru.spell_game.SpellingGameStartActivity;
import com.evrivo.deluxe.en.ru.util.AppUtils;
import com.evrivo.deluxe.en.ru.util.SupportUtils;

import java.util.Date;

final class LaunchRunnable
implements Runnable
{
    final Activity activity;
    final Screen screen;
    /**
     * Screen-specific argument that may be null; each case casts or type-checks it as its screen
     * requires.
     */
    final Object argument;

    LaunchRunnable(Activity activity, Screen screen, Object argument)
    {
        this.activity = activity;
        this.screen = screen;
        this.argument = argument;
    }

    @Override
    public final void run()
    {
        final Activity activity = this.activity;

        Screen screen = this.screen;
        Object param = this.argument;
        // The loop lets a case reroute, because setting screen and param and then calling continue
        // re-enters the switch, while a break leaves the switch and reaches the return below. For
        // example, MY_DICTIONARIES_PRODUCT with no activation need and an active product continues
        // as MY_DICTIONARIES_MANAGE.
        while(true)
        {
            switch(screen)
            {
                // Any screen without its own case, such as Screen.UNKNOWN from openStartScreen,
                // opens the unfiltered catalogue and saves that as the state to restore.
                default:
                    CategoryManager.getInstance().setCategory(CatalogFilter.ALL);
                    ScreenNavigator.startFromDrawer(activity, new Intent(activity, CatalogoActivity.class));
                    ScreenNavigator.saveLastState(Screen.FIND_DICTIONARY_STATE, CatalogFilter.ALL.code);
                    break;
                case MY_DICTIONARIES_MANAGE:
                case MY_DICTIONARY_MANAGE:
                    // Managing dictionaries needs an active product; without one the request
                    // continues as FIND_DICTIONARY_STATE with CatalogFilter.ALL, which shows the
                    // full catalogue.
                    if(ProductCatalog.hasActiveProduct())
                    {
                        CategoryManager.getInstance().setCategory(CatalogFilter.BOUGHT_OR_HAS_ANY_DOWNLOADED_COMPONENTS);
                        // A Dictionary2 argument is queued as a pending selection for the activity
                        // that opens next.
                        if(param instanceof Dictionary2)
                            PendingAction.setPending(PendingAction.SELECT_PRODUCT, param);
                        Dictionary2 activeProduct = BrandSpecs.getInstance().getActiveProduct();
                        // With an active product its page is opened by product code; with none the
                        // catalogue is shown instead.
                        Intent intent = new Intent(activity, activeProduct != null ? ProductActivity.class : CatalogoActivity.class);
                        if(activeProduct != null)
                        {
                            intent.putExtra("product_id", activeProduct.code);
                        }

                        // Downloadable products open as a child for result with request code 555,
                        // which keeps this activity instead of finishing it as startFromDrawer
                        // would; the zero transition suppresses the animation.
                        if(activeProduct != null && BrandSpecs.getInstance().isDownloadable(activeProduct))
                        {
                            intent.putExtra("as_child", true);
                            activity.startActivityForResult(intent, 555);
                            activity.overridePendingTransition(0, 0);
                        }
                        else
                            ScreenNavigator.startFromDrawer(activity, intent);

                        // Saves the requested manage screen with no parameter.
                        ScreenNavigator.saveLastState(screen, null);
                        break;
                    }
                    else
                    {
                        screen = Screen.FIND_DICTIONARY_STATE;
                        param = CatalogFilter.ALL;
                    }
                    continue;
                case MY_DICTIONARIES_PRODUCT:
                    // The argument must be a Dictionary2 here; its code is what gets saved so the
                    // product can be found again on restore.
                    Dictionary2 product = (Dictionary2)param;
                    param = product;
                    BrandSpecs brandSpecs = BrandSpecs.getInstance();
                    // Products needing activation get a license check, are launched as the current
                    // dictionary, and WordsActivity is forced open. The last launch option is true
                    // only when the product is already current and LaunchApplication reports no
                    // upgrade needed.
                    if(brandSpecs.needsActivation(activity, product))
                    {
                        LicenseVerifier.checkLicense(activity, false);
                        DictionarySwitcher.launchProductWithOptions(product, LicenseType.fromDictionary(product),
                                param == LaunchApplication.getCurrentProduct() && !LaunchApplication.isUpgradeNeeded());
                        ScreenNavigator.startFromDrawer(activity, new Intent(activity, WordsActivity.class).putExtra("force", true));
                        ScreenNavigator.saveLastState(screen, product.code);
                    }
                    else if(ProductCatalog.hasActiveProduct())
                    {
                        // With no activation need, an active product redirects to the manage
                        // screen, and with none the full catalogue is shown via
                        // FIND_DICTIONARY_STATE.
                        screen = Screen.MY_DICTIONARIES_MANAGE;
                        continue;
                    }
                    else
                    {
                        screen = Screen.FIND_DICTIONARY_STATE;
                        param = CatalogFilter.ALL;
                        continue;
                    }
                    break;
                case FIND_DICTIONARY:
                    // The product is launched directly only if it is purchased, the launching
                    // intent reports a successful download, and DictionarySwitcher says it
                    // requires download. Otherwise the full catalogue opens with this product
                    // queued for selection.
                    product = (Dictionary2)param;
                    if(product.isPurchased() && BaseDownloadManager.isDownloadSuccessful(activity.getIntent()) && DictionarySwitcher.requiresDownload(product))
                    {
                        DictionarySwitcher.launchProduct(product, LicenseType.PROMO);
                        ScreenNavigator.startFromDrawer(activity, (new Intent(activity, WordsActivity.class)).putExtra("force", true));
                    }
                    else
                    {
                        CategoryManager.getInstance().setCategory(CatalogFilter.ALL);
                        PendingAction.setPending(PendingAction.SELECT_PRODUCT, product);
                        ScreenNavigator.startFromDrawer(activity, new Intent(activity, CatalogoActivity.class));
                    }

                    // Both branches save the unfiltered catalogue as the state to restore, not
                    // this product.
                    ScreenNavigator.saveLastState(Screen.FIND_DICTIONARY_STATE, CatalogFilter.ALL.code);
                    break;
                case FIND_DICTIONARY_STATE:
                    // A null argument keeps the category CategoryManager already holds; the chosen
                    // category is set again and its code saved.
                    CatalogFilter category = (CatalogFilter)param;
                    if(category == null)
                        category = CategoryManager.getInstance().getCategory();
                    CategoryManager.getInstance().setCategory(category);

                    ScreenNavigator.startFromDrawer(activity, new Intent(activity, CatalogoActivity.class));
                    ScreenNavigator.saveLastState(screen, category.code);
                    break;
                case FLASHCARD:
                    // Any Boolean argument, true or false, adds the import extra, since only its
                    // type is checked.
                    if(param instanceof Boolean) ScreenNavigator.startActivityForScreen(activity, new Intent(activity, FCMainActivity.class).putExtra("import_Need_Launch", true), screen);
                    else ScreenNavigator.startActivityForScreen(activity, new Intent(activity, FCMainActivity.class), screen);
                    break;
                case IRREGULAR_VERBS:
                    ScreenNavigator.startActivityForScreen(activity, new Intent(activity, IrregularVerbsActivity.class), screen);
                    break;

                case GAMES_WORDQUIZ:
                case GAMES_PICTUREQUIZ:
                    break;
                case GAMES_WORD_OF_THE_DAY:
                {
                    // The date comes back as zero-padded day and month, e.g. "05.03" on the fifth
                    // of March.
                    String currentDate = DateFormat.format("dd.MM", new Date()).toString();

                    Dictionary dictionary = LaunchApplication.getInstance().getOrCreateSession().getCurrentDictionary();
                    // list 2 holds the word-of-the-day entries, keyed by "day.month" without leading zeros
                    dictionary.setCurrentListIndex(2);
                    // For example, "05.03" splits into "05" and "03", each loses its leading zero,
                    // and "5.3" is searched, while "12.11" stays as it is.
                    String[] dateParts = currentDate.split("\\.");
                    if(dateParts[0].startsWith("0")) dateParts[0] = "" + dateParts[0].charAt(1);
                    if(dateParts[1].startsWith("0")) dateParts[1] = "" + dateParts[1].charAt(1);
                    currentDate = dateParts[0] + "." + dateParts[1];

                    int wordIndex = dictionary.findWordIndexInList(currentDate);
                    // The list-2 index is converted to a global index while list 2 is still
                    // current. Only then is list 0 restored and the entry fetched by that global
                    // index.
                    int wotdIndex = dictionary.toGlobalIndex(wordIndex);
                    dictionary.setCurrentListIndex(0);
                    WordItem wordOfTheDay = dictionary.findWordItemWithFlags(null, wotdIndex, false, false);
                    DictionaryUtils.openItem(activity, wordOfTheDay);
                    break;
                }

                case FAVORITES:
                    // When the brand is locked, the import dialog is shown instead, and its add
                    // button opens favorites through FavoritesCallback.
                    if(BrandSpecs.getInstance().isLocked()) {
                        new ImportFavouritesDialog(activity, new FavoritesCallback(activity, screen)).show();
                    }
                    else ScreenNavigator.startActivityForScreen(activity, new Intent(activity, FavoritesActivity.class), screen);
                    break;
                case HISTORY:
                    ScreenNavigator.startActivityForScreen(activity, new Intent(activity, HistoryActivity.class), screen);
                    break;
                case INFO_SOFTWARE:
                    // The argument must be null or an Integer; null is passed on as 0.
                    ScreenNavigator.startActivityForScreen(activity, BrandSpecs.getInstance().createAboutIntent(activity, param != null ? ((Integer)param).intValue() : 0), screen);
                    break;
                case INFO_NEWS:
                {
                    Intent intent = new Intent(activity, NewsActivity.class);
                    // A String argument names a boolean extra that is set to true, e.g.
                    // "ads_from_notification" from handleLaunchIntent.
                    if(param != null && (param instanceof String))
                    {
                        intent.putExtra((String)param, true);
                    }
                    ScreenNavigator.startActivityForScreen(activity, intent, screen);
                    break;
                }
                case SPELLING_GAME: {
                    // Game start screens are stacked on this activity instead of replacing it, and
                    // no state is saved.
                    ScreenNavigator.startActivityInPlace(activity, new Intent(activity, SpellingGameStartActivity.class));
                    break;
                }

                case INFO_ACKNOWLEDGEMENTS:
                    ScreenNavigator.startActivityForScreen(activity, new Intent(activity, AboutActivity.class), screen);
                    break;
                case INFO_EULA:
                    // The number of entries from getExtraFonts picks the action: none does
                    // nothing, one opens that entry as a URL, and more opens TermsOfUseActivity.
                    switch(BrandSpecs.getInstance().getExtraFonts().length)
                    {
                    case 0: break;
                    case 1:
                        AppUtils.openUrl(activity, BrandSpecs.getInstance().getExtraFonts()[0]);
                        break;
                    default:
                        ScreenNavigator.startActivityForScreen(activity, new Intent(activity, TermsOfUseActivity.class), screen);
                        break;
                    }
                    break;
                case INFO_OALD8_UPGRADE:
                    Oald9Branding.showUpgradeStepsDialog(activity);
                    break;
                case MORE_APPS:
                    BrandSpecs.getInstance().logMoreApps(activity);
                    break;
                case SETTINGS:
                    ScreenNavigator.startActivityForScreen(activity, new Intent(activity, SettingsActivity.class), screen);
                    break;
                case INFO_REPORT_PROBLEM:
                    // If no activity can handle the support launch, the ActivityNotFoundException
                    // is swallowed and nothing is shown.
                    try
                    {
                        // The current product goes into the support text only when the host is the
                        // words or about screen; otherwise null is passed.
                        boolean checked = SupportUtils.isWordsOrAboutActivity(activity);
                        Dictionary2 current = null;
                        if(checked)
                            current = LaunchApplication.getCurrentProduct();
                        String aboutText = SupportUtils.getAboutText(activity, current);
                        SupportUtils.sendSupportMail(activity, ProductCatalog.getInstance().getAboutFooter(), aboutText, SupportUtils.getDeviceInfo(activity));
                    }
                    catch(ActivityNotFoundException e)   { /*pass*/ }
                    break;
                case INFO_RATE_APP:
                    // Opens the store page for this app's own package name.
                    AppUtils.openStorePage(activity, activity.getPackageName());
                    break;
                case INFO_HELP:
                    ScreenNavigator.startActivityForScreen(activity, new Intent(activity, BrandSpecs.getInstance().getHelpActivityClass()), screen);
                    break;
                case PONS_GAMES:
                    ScreenNavigator.startFromDrawer(activity, new Intent(activity, SettingsGamesActivity.class));
                    break;
                case HANGMAN: {
                    ScreenNavigator.startActivityInPlace(activity, new Intent(activity, HangmanStartActivity.class));
                    break;
                }
                case INFO_ADDITIONAL_BRAND_WEB:
                    UrlLauncher.openUrl(activity, ProductCatalog.getInstance().getInfoText());
                    break;
                case WISSENSWERTES:
                    // The cast requires the application to be a LaunchApplication; the session is
                    // the one held for this activity.
                    LaunchApplication app = (LaunchApplication)activity.getApplication();
                    WordLookupController session = app.getSessionFor(activity);
                    // a single plain block is opened directly as an article instead of the list screen
                    if(BrandSpecs.getInstance().getBlocks(session).size() == 1 && !((WissenwertesBlock)BrandSpecs.getInstance().getBlocks(session).get(0)).isFolder)
                    {
                        // The block's list is selected, one path level is pushed with -1, and its
                        // first item opens as a single article with no actions, swipe or running
                        // heads, titled with the item's own title.
                        Bundle bundle = new Bundle();
                        Bundle flags = new Bundle();
                        Dictionary dict = session.selectDictionary(((WissenwertesBlock)BrandSpecs.getInstance().getBlocks(session).get(0)).listId);
                        WordItem key = dict.pushPathElement(-1).findWordItemWithFlags(null, 0, false, false);
                        key.clearBrandDefault();
                        flags.putBoolean("flag_no_actions", true);
                        flags.putString("flag_title", key.getTitle());
                        flags.putBoolean("flag_no_swipe_no_running_heads", true);
                        bundle.putBundle("flags", flags);
                        DictionaryUtils.openItem(activity, DictionaryUtils.createItemBundle(key.copy(), bundle));
                        // Returning here skips the break, with the same effect of ending run().
                        return;
                    }
                    else
                    {
                        // The host must be an ActionBarActivity, whose launch mode is passed as
                        // extra "w", and an Integer argument becomes an index offset. This path
                        // calls startActivity directly, so the host is not finished.
                        Intent intent = new Intent(activity, WissenwertesActivity.class).putExtra("w", ((ActionBarActivity)activity).getLaunchMode());
                        if(param != null && (param instanceof Integer))
                            intent.putExtra("additional_index_offset", (Integer)param);
                        activity.startActivity(intent);
                    }
                    break;
                case INFO_PRIVACY_POLICY:
                {
                    ScreenNavigator.startActivityForScreen(activity, new Intent(activity, PrivacyPolicyActivity.class), screen);
                    break;
                }
            }
            return;
        }
    }
}
