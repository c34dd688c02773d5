/*
 * Handles taps on the picture dictionary's first word list. A locked item may show a registration
 * dialog. Other items either open in the current fragment or launch WordsActivity in place, with a
 * bundle built from the item's engine index and dictionary path. Nothing happens when there is no
 * activity or no current dictionary.
 */
package com.evrivo.branding.wordsfragments;

import android.content.Intent;
import android.os.Bundle;

import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.WordsActivity;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.branding.PonsPictureBranding;
import com.evrivo.branding.dialog.RegisterDialog;
import com.evrivo.branding.dialog.RegisterDialogState;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.core.list.ItemClickHandler;
import com.evrivo.core.list.SelectionContainer;
import com.torvibex.dictionary.WordsActivity;
import com.evrivo.deluxe.en.ru.ScreenNavigator;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.deluxe.en.ru.dialogs.DialogButton;
import com.evrivo.deluxe.en.ru.dialogs.DialogTag;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

final class FirstFragmentItemListener implements ItemClickHandler {
    final FirstWordsFragmentPONSPictureDictionary fragment;

    FirstFragmentItemListener(FirstWordsFragmentPONSPictureDictionary dictionary) {
        fragment = dictionary;
    }

    @Override
    public final void onItemClick(SelectionContainer container, int position) {
        if (fragment.activity != null) {
            Dictionary dictionary = fragment.activity.session.currentDictionary();
            if (dictionary != null) {
                // The adapter item is cast to WordItem, so the list must hold WordItem rows.
                WordItem wordItem = (WordItem) container.getAdapter().getItem(position);

                if (wordItem.isLocked()) {
                    // A locked item shows the dialog only when the featured catalog entry has
                    // something pending; otherwise the tap does nothing.
                    if (ProductCatalog.getInstance().getFeatured().hasPending()) {
                        // The dialog state takes its title and body from string resources and gets
                        // OK, Cancel and a neutral button labelled from a resource. It is marked
                        // complete before it is shown.
                        RegisterDialogState s = new RegisterDialogState();
                        s.setTitle(ResourceUtils.getStringValue("category_locked_header"));
                        s.setKey(ResourceUtils.getStringValue("category_locked_body"));
                        s.markComplete();
                        s.setButtons(DialogButton.OK, DialogButton.CANCEL,
                                DialogButton.neutral(ResourceUtils.getStringId("reg_dlg_qr_code")));
                        new RegisterDialog().showDialog(fragment.getActivity(), s, DialogTag.PD_REGISTER_DIALOG_TAG, null);
                    }
                } else {
                    if (wordItem.isEnabled()) {
                        // For enabled items, slot 4 is parsed as an integer and cached in the
                        // brand specs. A non-numeric value or null makes parseInt throw, so null
                        // is stored instead.
                        Integer cachedPosition = null;
                        try {
                            cachedPosition = Integer.parseInt(wordItem.getSlot(4));
                        } catch (NumberFormatException e) {
                        }
                        ((PonsPictureBranding) BrandSpecs.getInstance()).setCachedPosition(cachedPosition);
                    }

                    // On phones, enabled items open directly. On tablets, and for any disabled
                    // item, the tap goes through WordsActivity.
                    if (!LayoutUtils.isTablet() && wordItem.isEnabled()) {
                        fragment.openWordItem(wordItem);
                    } else {
                        Intent intent = new Intent(fragment.activity, WordsActivity.class);

                        List<Integer> intList = new ArrayList<Integer>(1);
                        int engineIndex = dictionary.getCurrentEngineIndex();
                        // Stays -1 unless the item's path has a second element.
                        int pathIndex = -1;

                        if (wordItem.isEnabled()) {
                            engineIndex = wordItem.getMinIndex();

                            // For enabled items, the engine comes from the item and the path is
                            // looked up from its offset. For example, path [5, 2] sends list 5
                            // with path index 2, path [5] sends list 5 with -1, and an empty path
                            // sends no list.
                            List<Integer> variant = dictionary.getPathForIndex(wordItem.getOffset());

                            if (variant.size() > 0) {
                                intList.add(variant.get(0));
                            }
                            if (variant.size() > 1) {
                                pathIndex = variant.get(1);
                            }
                        } else {
                            // Disabled items keep the current engine and send the tapped position
                            // as the only list entry.
                            intList.add(position);
                        }

                        Bundle bundle = WordsActivity.createLaunchBundle(
                                LaunchApplication.getCurrentProduct(),
                                engineIndex,
                                intList,
                                pathIndex,
                                null);
                        intent.putExtras(bundle);
                        // Sets the dont_reopen_engine extra to true, on top of the extras copied
                        // from the bundle.
                        intent.putExtra("dont_reopen_engine", true);

                        // Starts WordsActivity through the screen navigator's in-place start.
                        ScreenNavigator.startActivityInPlace(fragment.activity, intent);
                    }
                }
            }
        }
    }
}
