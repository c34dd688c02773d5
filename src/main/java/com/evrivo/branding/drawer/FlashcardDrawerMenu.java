/*
 * Dictionary drawer menu variant whose study section holds only a flashcard entry, and which
 * answers false whenever it is asked whether a dictionary needs download or sound.
 */
package com.evrivo.branding.drawer;

import android.support.annotation.NonNull;
import android.view.View;

import com.torvibex.NavDrawerActivity;
import com.evrivo.deluxe.en.ru.DictionaryDrawerMenu;
import com.evrivo.deluxe.en.ru.DrawerItem;
import com.evrivo.deluxe.en.ru.Screen;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

import java.util.Arrays;
import java.util.Collection;

public final class FlashcardDrawerMenu extends DictionaryDrawerMenu {
	public FlashcardDrawerMenu(NavDrawerActivity activity, View drawerParent) {
		super(activity, drawerParent);
	}

	@Override
	protected final boolean needsDownloadOrSound(Dictionary2 dictionary2) {
		return false;
	}

	@NonNull
	@Override
	protected final Collection<? extends DrawerItem> studyItems() {
		// The flashcard item is built from the screen alone, with no tag or title passed.
		return Arrays.asList(new DrawerItem(Screen.FLASHCARD));
	}
}
