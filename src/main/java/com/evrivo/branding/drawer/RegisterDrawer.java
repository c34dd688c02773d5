/*
 * Drawer that builds entries directly on DrawerController rather than the base drawer, keyed on
 * the product catalog and session instead of content state. A language-choice entry shows when a
 * current product and a ready session exist. Serial lookup and restore entries show only when the
 * catalog holds a non-root product. Attaching to a words activity opens a language dialog, and the
 * serial registration dialog carries OK, Cancel and a QR-code button. When products change, the
 * first product's language is applied before the base handling.
 */
package com.evrivo.branding.drawer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.torvibex.ActionBarActivity;
import com.torvibex.NavDrawerActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.WordsActivity;
import com.evrivo.branding.dialog.LangsPictureDictionaryDialog;
import com.evrivo.branding.dialog.RegisterDialog;
import com.evrivo.branding.dialog.RegisterDialogState;
import com.evrivo.core.Settings2;
import com.evrivo.deluxe.en.ru.Screen;
import com.evrivo.deluxe.en.ru.DrawerController;
import com.evrivo.deluxe.en.ru.DrawerItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.deluxe.en.ru.dialogs.DialogArgs;
import com.evrivo.deluxe.en.ru.dialogs.DialogButton;
import com.evrivo.deluxe.en.ru.dialogs.DialogTag;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public final class RegisterDrawer extends DrawerController {
    public RegisterDrawer(NavDrawerActivity activity, View drawerView) {
        super(activity, drawerView);
    }

    /**
     * Linear scan of the catalog: an empty list gives false, and the first non-root product ends
     * the scan.
     */
    private static boolean hasNonRootProduct() {
        for (Dictionary2 p : ProductCatalog.getInstance().getProductList()) {
            if (!p.isRoot()) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected final void onAttachContext(Context context) {
        // word list context
        if (context instanceof WordsActivity) {
            // Any other context opens no dialog.
            DialogArgs args = new DialogArgs();
            args.setTitle(ResourceUtils.getStringValue("select_language_header"));
            args.setButtons(DialogButton.CANCEL);
            args.setCancelable(true);

            // The cast requires the words activity to be a FragmentActivity. The dialog is
            // cancelable and has only a Cancel button.
            new LangsPictureDictionaryDialog().showDialog(
                    (FragmentActivity) context, args,
                    DialogTag.DRAWER_PD_DIALOG_TAG, null);
        }
    }

    @Override
    protected final void showDialog(ActionBarActivity activity) {
        RegisterDialogState state = new RegisterDialogState();

        state.setTitle(ResourceUtils.getStringValue("enter_serial_bought_header"));
        state.setKey(ResourceUtils.getStringValue("enter_serial_bought_body"));
        state.markComplete();
        state.markComplete();

        // The neutral button's label comes from a string id looked up by name.
        state.setButtons(DialogButton.OK, DialogButton.CANCEL, DialogButton.neutral(ResourceUtils.getStringId("reg_dlg_qr_code")));

        (new RegisterDialog()).showDialog(activity, state, DialogTag.PD_REGISTER_DIALOG_TAG, null);
    }

    @NonNull
    @Override
    protected final Collection<? extends DrawerItem> favoriteItems() {
        // Favorites are always listed, with no state check.
        return Arrays.asList(new DrawerItem(Screen.FAVORITES, null, null));
    }

    @Override
    public final void onProductsChanged(LinkedList<Dictionary2> products) {
        // An empty product list or a detached activity skips the language step, but the base
        // handling always runs.
        if (products.size() > 0 && activity != null) {
            Settings2.applyLanguage(activity, products.get(0));
        }

        super.onProductsChanged(products);
    }

    @NonNull
    @Override
    protected final Collection<? extends DrawerItem> historyItems() {
        return items;
    }

    @NonNull
    @Override
    protected final Collection<? extends DrawerItem> didYouKnowItems() {
        // This entry is collected only through infoItems, since collectItems never calls
        // didYouKnowItems.
        return Arrays.asList(new DrawerItem(Screen.WISSENSWERTES, null, null));
    }

    @NonNull
    @Override
    protected final Collection<? extends DrawerItem> dictionaryItems() {
        final List<DrawerItem> items = new ArrayList<>();

        // Restore and serial entries share the non-root check, so they appear or disappear
        // together.
        if (hasNonRootProduct()) {
            items.add(new DrawerItem(Screen.MY_DICTIONARIES_RESTORE, null, null));
        }

        return items;
    }

    @NonNull
    @Override
    protected final Collection<? extends DrawerItem> settingsItems() {
        return Arrays.asList(new DrawerItem(Screen.SETTINGS, null, null));
    }

    @Override
    protected final ArrayList<DrawerItem> collectItems() {
        final ArrayList<DrawerItem> itemList = new ArrayList<>();

        // The call order sets the top-level order: language choice, favorites, settings, restore,
        // serial, then the inherited sections and info entries, with fixed items last.
        itemList.addAll(placeholderItems());
        itemList.addAll(favoriteItems());
        itemList.addAll(settingsItems());
        itemList.addAll(dictionaryItems());
        itemList.addAll(serialItems());
        itemList.addAll(items);
        itemList.addAll(studyItems());
        itemList.addAll(infoItems());
        itemList.addAll(findItems());
        itemList.addAll(items);
        itemList.addAll(fixedItems());

        return itemList;
    }

    @NonNull
    @Override
    protected final Collection<? extends DrawerItem> infoItems() {
        final List<DrawerItem> items = new ArrayList<>();

        items.add(new DrawerItem(Screen.INFO_NEWS, null, null));
        items.add(new DrawerItem(Screen.INFO_REPORT_PROBLEM, null, null));
        items.add(new DrawerItem(Screen.INFO_RATE_APP, null, null));
        // The did-you-know entry sits between rate-app and software in the info section.
        items.addAll(didYouKnowItems());
        items.add(new DrawerItem(Screen.INFO_SOFTWARE, null, null));

        return items;
    }

    @NonNull
    @Override
    protected final Collection<? extends DrawerItem> serialItems() {
        final List<DrawerItem> items = new ArrayList<>();

        if (hasNonRootProduct()) {
            items.add(new DrawerItem(Screen.FIND_DICTIONARY_SERIAL, null, null));
        }

        return items;
    }

    @NonNull
    @Override
    protected final Collection<? extends DrawerItem> loginItems() {
        return items;
    }

    @NonNull
    @Override
    protected final Collection<? extends DrawerItem> studyItems() {
        return items;
    }

    @Override
    protected final boolean restoreExpandedGroups() {
        // Reports success without reading any saved state.
        return true;
    }

    @NonNull
    @Override
    protected final Collection<? extends DrawerItem> findItems() {
        return items;
    }

    @NonNull
    @Override
    protected final Collection<? extends DrawerItem> placeholderItems() {
        final List<DrawerItem> items = new ArrayList<>();

        // Both a current product and a ready session are needed; otherwise the language entry is
        // left out.
        if (LaunchApplication.getCurrentProduct() != null && LaunchApplication.getInstance().isSessionReady()) {
            items.add(new DrawerItem(Screen.CHOOSE_LANGUAGE, null, ResourceUtils.getStringValue("select_language_header")));
        }

        return items;
    }
}
