/*
 * Drawer menu for the My Dictionaries screen that puts the standalone product's own entries first
 * and assembles all sections in a fixed order.
 */
package com.evrivo.branding.drawer;

import android.view.View;

import com.torvibex.NavDrawerActivity;
import com.evrivo.deluxe.en.ru.DictionaryDrawerMenu;
import com.evrivo.deluxe.en.ru.DrawerItem;
import com.evrivo.deluxe.en.ru.Screen;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Drawer entries, to be used on "My Dictionaries" screen.
 */
public final class MyDictionariesDrawerMenu extends DictionaryDrawerMenu {

	public MyDictionariesDrawerMenu(NavDrawerActivity activity, View drawerParent) {
		super(activity, drawerParent);
	}

	@Override
	protected final Collection<? extends DrawerItem> dictionaryItems() {
		Dictionary2 dictionary2 = getStandaloneProduct();

		List<DrawerItem> items = new ArrayList<DrawerItem>();
		items.add(new DrawerItem(Screen.MY_DICTIONARIES_PRODUCT, dictionary2)); // root entry

		// The manage entry appears only when needsDownloadOrSound is true for this product; serial
		// items follow it.
		if (needsDownloadOrSound(dictionary2)) {
			items.add(new DrawerItem(Screen.MY_DICTIONARY_MANAGE));
		}

		items.addAll(serialItems());


		// Restore is offered only when isRoot() is false for the product.
		if (!dictionary2.isRoot()) {
			items.add(new DrawerItem(Screen.MY_DICTIONARIES_RESTORE));
		}

		return items;
	}

	@Override
	protected ArrayList<DrawerItem> collectItems() {
		// Sections are concatenated in this order, which fixes their order in the result. Serial
		// items are not added here because dictionaryItems already includes them.
		ArrayList<DrawerItem> items = new ArrayList<DrawerItem>();
		items.addAll(dictionaryItems());
		items.addAll(placeholderItems());
		items.addAll(favoriteItems());
		items.addAll(historyItems());
		items.addAll(studyItems());
		items.addAll(didYouKnowItems());
		items.addAll(findItems());
		items.addAll(loginItems());
		items.addAll(settingsItems());
		items.addAll(infoItems());
		items.addAll(fixedItems());
		return items;
	}
}
