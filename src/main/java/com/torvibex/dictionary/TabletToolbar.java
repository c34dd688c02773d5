/*
 * Builds the tablet toolbar panel, which also hosts the page search bar. The constructor picks the
 * asynchronous ModernSearchBar on Jelly Bean and later and LegacySearchBar otherwise; both use the
 * same search button and searchc container. It also wires an active view inside the search group
 * to close the search. Blocking and visibility checks are extended so the search bar counts as
 * part of the panel, and the icon setters choose tablet-sized drawables.
 */
package com.torvibex.dictionary;

import static com.evrivo.deluxe.en.ru.util.LayoutUtils.isTablet;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.torvibex.ActionBarActivity;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;

final class TabletToolbar extends ToolbarPanel {

	public final SearchBar searchBar;

	public TabletToolbar(ActionBarActivity activity, View root, WebView webView, View.OnClickListener clickListener, HintProvider hintProvider) {
		super(activity, root, clickListener);

		ImageView searchButton = (ImageView) root.findViewById(R.id.search);
		ViewGroup searchContainer = (ViewGroup) root.findViewById(R.id.searchc);

		SearchBar search;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			search = new ModernSearchBar(activity, searchButton, searchContainer, webView, hintProvider);
		} else {
			search = new LegacySearchBar(activity, searchButton, searchContainer, webView, hintProvider);
		}

		// This view must exist in the search group; tapping it while it is clickable closes the
		// search.
		View activeButton = search.searchGroup.findViewById(R.id.active);
		activeButton.setOnClickListener(new ActiveViewClickListener(search));

		searchBar = search;
	}

	@Override
	public final void setButtonsBlocked(boolean blocked) {
		// Blocks the panel buttons first, then the search bar's own buttons, which getButtons does
		// not list.
		super.setButtonsBlocked(blocked);

		searchBar.setButtonsBlocked(blocked);
	}

	@Override
	public final void setHideIcon(boolean block) {
		hideButton.setImageDrawable(ResourceUtils.loadBitmapDrawable(activity.getResources(), block ?
				R.drawable.icn_hideblock_expand_tablet :
				R.drawable.icn_hideblock_collapse_tablet));
	}

	@Override
	final String getPanelName() {
		return "tablet";
	}

	@Override
	public final void setSwitchIcon(boolean depth) {
		switchButton.setImageDrawable(ResourceUtils.loadBitmapDrawable(activity.getResources(), depth ?
				R.drawable.icn_switchblock_expand_tablet :
				R.drawable.icn_switchblock_collapse_tablet));
	}

	@Override
	public final void setFavoritesIcon(boolean added) {
		favoritesButton.setImageDrawable(ResourceUtils.loadBitmapDrawable(activity.getResources(), added ?
				R.drawable.icn_toolbar_add_favorites :
				R.drawable.icn_toolbar_add_favorites_already));
	}

	@Override
	public final void setFlashcardIcon(boolean added) {
		flashcardButton.setImageDrawable(ResourceUtils.loadBitmapDrawable(activity.getResources(), added ?
				R.drawable.icn_toolbar_flashcard_add :
				R.drawable.icn_toolbar_flashcard_remove));
	}

	@Override
	protected final boolean anyButtonVisible() {
		// Keeps the panel visible when only the search button or the open search field is showing.
		return  super.anyButtonVisible() ||
				searchBar.searchButton.getVisibility() == View.VISIBLE ||
				searchBar.isSearchVisible();
	}

	@Override
	public final void setSpellingIcon(boolean added) {
		spellingButton.setImageDrawable(ResourceUtils.loadBitmapDrawable(activity.getResources(), added ?
				isTablet() ? R.drawable.spelling_add_tablet : R.drawable.spelling_add :
				isTablet() ? R.drawable.spelling_remove_tablet : R.drawable.spelling_remove));
	}
}
