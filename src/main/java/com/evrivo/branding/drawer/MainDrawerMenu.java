/*
 * Builds the main navigation drawer's sections, with each method returning the items for one
 * section. History and favorites appear only when the standalone product's base content state is
 * ASSETS or DOWNLOADED. The study games appear only when the current product's base is DOWNLOADED.
 * So the content state decides which screens can be reached. Sections with nothing of their own
 * return the inherited items field, and the info section is built as a chain of added children.
 */
package com.evrivo.branding.drawer;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.torvibex.NavDrawerActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.BaseDownloadManager;
import com.evrivo.deluxe.en.ru.ContentState;
import com.evrivo.deluxe.en.ru.DrawerController;
import com.evrivo.deluxe.en.ru.DrawerItem;
import com.evrivo.deluxe.en.ru.DrawerSelector;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.Screen;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public final class MainDrawerMenu extends DrawerController {

	public MainDrawerMenu(NavDrawerActivity navDrawerActivity, View drawerParent) {
		super(navDrawerActivity, drawerParent);
	}

	@NonNull
	@Override
	protected final Collection<? extends DrawerItem> historyItems() {
		// The base state is queried for the standalone product's dictionary entry. When the state
		// is neither ASSETS nor DOWNLOADED, an empty list is returned, so no history entry is
		// shown at all.
		ArrayList<DrawerItem> items = new ArrayList<>();

		BaseDownloadManager downloadManager = BaseDownloadManager.getInstance();
		ContentState currStateBase = downloadManager.getBaseState(getStandaloneProduct(), getStandaloneProduct()
				.findDictEntry(false));

		if (currStateBase == ContentState.ASSETS || currStateBase == ContentState.DOWNLOADED)
			items.add(new DrawerItem(Screen.HISTORY, null, activity.getString(R.string.shdd_history)));

		return items;
	}

	@NonNull
	@Override
	protected final Collection<? extends DrawerItem> favoriteItems() {
		// Same availability check as the history section, repeated so each section decides on its
		// own.
		ArrayList<DrawerItem> items = new ArrayList<>();

		BaseDownloadManager downloadManager = BaseDownloadManager.getInstance();
		ContentState currStateBase = downloadManager.getBaseState(getStandaloneProduct(), getStandaloneProduct()
				.findDictEntry(false));

		if (currStateBase == ContentState.ASSETS || currStateBase == ContentState.DOWNLOADED)
			items.add(new DrawerItem(Screen.FAVORITES, null, activity.getString(R.string.shdd_menu_favorites)));

		return items;
	}

	@NonNull
	@Override
	protected final Collection<? extends DrawerItem> didYouKnowItems() {
		// Returns the inherited items field as is; several sections here return that same
		// collection.
		return items;
	}

	@NonNull
	@Override
	protected final Collection<? extends DrawerItem> loginItems() {
		return items;
	}

	@NonNull
	@Override
	protected final Collection<? extends DrawerItem> findItems() {
		return items;
	}

	@Override
	protected final boolean restoreExpandedGroups() {
		return DrawerSelector.selectPreferred(this);
	}

	@NonNull
	@Override
	protected final Collection<? extends DrawerItem> dictionaryItems() {
		// The standalone product is attached to the entry as its tag.
		DrawerItem myDicts = new DrawerItem(Screen.MY_DICTIONARIES_PRODUCT, null, activity.getString(R.string.shdd_menu_dict))
				.setTag(getStandaloneProduct());
		return Arrays.asList(myDicts);
	}

	@NonNull
	@Override
	protected final Collection<? extends DrawerItem> serialItems() {
		return items;
	}

	@NonNull
	@Override
	protected final Collection<? extends DrawerItem> settingsItems() {
		return items;
	}

	private String resourceString(String name) {
		// Looks the string up by name at run time. When no string of that name exists,
		// getIdentifier yields 0 and getString then throws Resources.NotFoundException.
		int id = activity.getResources().getIdentifier(name, "string", activity.getPackageName());
		return activity.getString(id);
	}

	@NonNull
	@Override
	protected final Collection<? extends DrawerItem> studyItems() {
		DrawerItem root = new DrawerItem(Screen.STUDY, null, activity.getString(R.string.drawer_study));


		// Unlike history and favorites, this checks the current product from LaunchApplication and
		// accepts only DOWNLOADED, so an ASSETS state hides the games. A downloaded base gives
		// hangman, word quiz, picture quiz, flashcard and word of the day under the root. Any
		// other state gives the root with flashcard alone.
		boolean dictLoaded = BaseDownloadManager.getInstance().getBaseState(LaunchApplication.getCurrentProduct(),
				LaunchApplication.getCurrentProduct().findDictEntry(false)).equals(ContentState.DOWNLOADED);
		if (dictLoaded) {
			root.addChild(new DrawerItem(Screen.GAMES_HUNGMAN, null, resourceString("drawer_hangman")));
			root.addChild(new DrawerItem(Screen.GAMES_WORDQUIZ, null, resourceString("drawer_wordquiz")));
			root.addChild(new DrawerItem(Screen.GAMES_PICTUREQUIZ, null, resourceString("drawer_picturequiz")));
		}

		// Flashcards are added in every state, between the games and word of the day.
		root.addChild(new DrawerItem(Screen.FLASHCARD, null, activity.getString(R.string.drawer_flashcard)));

		if (dictLoaded) {
			root.addChild(new DrawerItem(Screen.GAMES_WORD_OF_THE_DAY, null, resourceString("drawer_wordofday_title")));
		}

		return Arrays.asList(root);
	}

	@NonNull
	@Override
	protected final Collection<? extends DrawerItem> infoItems() {
		DrawerItem infoRoot = new DrawerItem(Screen.INFO, null, activity.getString(R.string.drawer_info));
		// successor is reset to each addChild result, so every next child goes to whatever the
		// previous call returned. The returned list holds that last result rather than infoRoot
		// itself.
		DrawerItem successor = infoRoot;

		DrawerItem softwareInfoItem = new DrawerItem(Screen.INFO_SOFTWARE, null, BrandSpecs.getInstance().getDrawerSoftwareInfo(activity));
		successor = successor.addChild(softwareInfoItem);

		DrawerItem newsItem = new DrawerItem(Screen.INFO_NEWS, null, activity.getString(R.string.news_title));
		successor = successor.addChild(newsItem);

		DrawerItem helpItem = new DrawerItem(Screen.INFO_HELP, null, activity.getString(R.string.help));
		successor = successor.addChild(helpItem);

		DrawerItem settingsItem = new DrawerItem(Screen.SETTINGS, null, activity.getString(R.string.settings));
		successor = successor.addChild(settingsItem);

		// The brand web entry is added only when the catalog's info text is non-empty. Its
		// addChild result is not kept, so successor stays unchanged.
		if (!TextUtils.isEmpty(ProductCatalog.getInstance().getInfoText())) {
			DrawerItem additionalBrandWeb = new DrawerItem(Screen.INFO_ADDITIONAL_BRAND_WEB, null, activity.getString(R.string.more_from_brand, ProductCatalog.getInstance().getBrand()));
			successor.addChild(additionalBrandWeb);
		}

		return Arrays.asList(successor);
	}

}
