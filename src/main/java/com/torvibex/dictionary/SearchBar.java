/*
 * Holds the shared state and view wiring for an in-page WebView search: a toggle button, an input,
 * a counter, and prev, next and close buttons. The constructor attaches listener objects that call
 * back into this instance, so typing reruns onQueryChanged and button clicks call findStep or
 * setSearchOpen. Subclasses supply the actual find calls; they keep matchIndex and matchCount
 * current and call updateCounter, which shows the counter and enables navigation. setSearchOpen
 * switches between the button and the field, and on close it clears matches and resets all search
 * state.
 */
package com.torvibex.dictionary;

import static com.evrivo.deluxe.en.ru.util.LayoutUtils.isLargeTablet;
import static com.evrivo.deluxe.en.ru.util.AppUtils.hideKeyboard;
import static com.evrivo.deluxe.en.ru.util.AppUtils.showKeyboard;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvibex.ActionBarActivity;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.TypefaceApplier;
import com.evrivo.deluxe.en.ru.util.FontInfo;
import com.evrivo.deluxe.en.ru.util.FontManager;
import com.evrivo.widget.SimpleEditText;

import java.lang.reflect.Method;

@SuppressWarnings("deprecation")
public abstract class SearchBar {

	final ActionBarActivity activity;
	final ImageView searchButton;
	final View closeButton;
	final View searchGroup;
	final SimpleEditText input;
	final View container;
	final WebView webView;
	final View nextButton;
	final TextView counter;
	final View prevButton;
	/**
	 * When not null, this listener receives visibility changes in place of the onVisibilityChanged
	 * hook.
	 */
	private final VisibilityListener callback;
	final HintProvider hintProvider;
	final boolean invalidatesMenu;

	/**
	 * The view that held focus when search last opened; it regains focus when the bar closes.
	 */
	private View focusBeforeSearch;
	/**
	 * Set once the WebView's non-public find flag has been turned on; it is never reset here, so
	 * the reflective call is tried at most once.
	 */
	boolean findIsUp;
	/**
	 * True from the first query until the bar closes; while it is false, findStep starts a new
	 * search instead of stepping.
	 */
	boolean searching;
	/**
	 * One-based position of the current match, or 0 when there are no matches.
	 */
	int matchIndex;
	int matchCount;

	SearchBar(ActionBarActivity activity,
			ImageView searchButton,
			ViewGroup container,
			WebView webView,
			VisibilityListener callback,
			HintProvider hintProvider,
			boolean invalidatesMenu) {
		this.activity = activity;
		this.container = container;
		this.webView = webView;
		this.callback = callback;
		this.hintProvider = hintProvider;
		this.invalidatesMenu = invalidatesMenu;

		this.searchButton = searchButton;
		searchButton.setOnClickListener(new OpenSearchClickListener(this));

		// The given container may itself be the search group (id searchc) or may hold it as a
		// child.
		searchGroup = container.getId() != R.id.searchc ? this.container.findViewById(R.id.searchc) : container;

		input = (SimpleEditText) searchGroup.findViewById(R.id.input);
		input.addTextChangedListener(new SearchTextWatcher(this));
		input.setOnEditorActionListener(new SearchEditorActionListener(this));
		input.setListener(new SearchInputListener(this));
		FontInfo fontInfo = BrandSpecs.getInstance().getFontOverride();
		if (fontInfo != null) {
			TypefaceApplier.applyTypeface(input, FontManager.loadTypeface(activity.getAssets(), fontInfo.fileName));
		}
		
		// The counter is looked up in the whole container rather than in the search group.
		counter = (TextView) this.container.findViewById(R.id.counter);

		prevButton = searchGroup.findViewById(R.id.prev);
		prevButton.setOnClickListener(new PrevClickListener(this));

		nextButton = searchGroup.findViewById(R.id.next);
		nextButton.setOnClickListener(new NextClickListener(this));

		closeButton = searchGroup.findViewById(R.id.close);
		closeButton.setOnClickListener(new CloseClickListener(this));
	}

	private void updateLayoutWidth(View group, Configuration config) {
		// Only large tablets resize the group, and its layout params must be LinearLayout params
		// or the cast fails. In landscape the width is capped at max_search_width; in portrait the
		// group fills its parent.
		if (isLargeTablet()) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) group.getLayoutParams();
			if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				lp.width = (int) activity.getResources().getDimension(R.dimen.max_search_width);
			} else {
				lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			}
			group.setLayoutParams(lp);
		}
	}

	// Hides both the search button and the search field, or brings the button back when both are hidden.
	static void setSearchHidden(SearchBar search, boolean hidden) {
		// Hiding sets both views to GONE. Unhiding restores only the button, and only when both
		// are GONE, so search comes back closed.
		if (hidden) {
			search.searchButton.setVisibility(View.GONE);
			search.searchGroup.setVisibility(View.GONE);
		} else if (search.searchButton.getVisibility() == View.GONE && search.searchGroup.getVisibility() == View.GONE) {
			search.searchButton.setVisibility(View.VISIBLE);
		}
	}

	// Cuts the hint down until it fits into the input field.
	final void updateHint() {
		String s = hintProvider.getHint(activity);

		// The available width is the input width minus both paddings. With 100 px free and a 120
		// px hint, characters are dropped from the end until the measured text is at most 100 px.
		// Before layout the width is 0, so the hint shrinks to empty, and the length check ends
		// the loop there.
		while (Math.ceil(input.getPaint().measureText(s)) >
				(input.getWidth() - input.getPaddingLeft() - input.getPaddingRight()) &&
				s.length() > 0) {
			s = s.substring(0, s.length() - 1);
		}

		input.setHint(s);
	}

	abstract void onQueryChanged();

	public final void onConfigurationChanged(Configuration newConfig) {
		updateLayoutWidth(searchGroup, newConfig);
	}

	abstract void onVisibilityChanged(boolean open);

	abstract void findStep(boolean forward);

	final boolean isSearchVisible() {
		return searchGroup.getVisibility() == View.VISIBLE;
	}

	final void updateCounter() {
		boolean enabled = false;
		// With 5 matches and the second one current, the counter reads 2/5; it is hidden when not
		// searching or when the input is empty.
		if (searching && input.getText().length() > 0) {
			counter.setText(matchIndex + "/" + matchCount);
			counter.setVisibility(View.VISIBLE);
		} else {
			counter.setVisibility(View.GONE);
		}
		updateHint();
		// Prev and next stay enabled whenever the input has text, even with zero matches.
		enabled = input.getText().length() > 0;
		setNavEnabled(enabled);
	}
	
	public final void setButtonsBlocked(boolean blocked) {
		searchButton.setClickable(!blocked);
		input.setClickable(!blocked);
		prevButton.setClickable(!blocked);
		nextButton.setClickable(!blocked);
		closeButton.setClickable(!blocked);
	}

	public void setSearchOpen(boolean open) {
		// Returns early in three cases: the container is detached, setSearchHidden has hidden both
		// views, or the bar is already in the requested state (open while the group shows, or
		// closed while the button shows).
		if (container.getParent() == null || (searchGroup.getVisibility() == View.GONE && searchButton.getVisibility() == View.GONE) || open && searchGroup.getVisibility() == View.VISIBLE || !open && searchButton.getVisibility() == View.VISIBLE) return;

		// INVISIBLE rather than GONE keeps the button's space, so the layout does not shift while
		// searching.
		searchButton.setVisibility(open ? View.INVISIBLE : View.VISIBLE);
		searchGroup.setVisibility(open ? View.VISIBLE : View.GONE);

		Configuration config = activity.getResources().getConfiguration();
		updateLayoutWidth(searchGroup, config);

		if (!open) {
			hideKeyboard(input);
		}

		// Exactly one of the two, the listener or the hook, is told of the change.
		if (callback != null) {
			callback.onVisibilityChange(open);
		} else {
			onVisibilityChanged(open);
		}

		if (open) {
			if (!findIsUp) {
				findIsUp = true;
				// Any failure of the reflective lookup or call is swallowed, so opening still
				// works on WebViews that lack this method.
				try {
					Method setFindIsUp = WebView.class.getDeclaredMethod("setFindIsUp", boolean.class);
					setFindIsUp.setAccessible(true);
					setFindIsUp.invoke(webView, true);
				} catch (Throwable tr) {
				}
			}
			updateCounter();

			// Moving the cursor to the end and then selecting the whole range leaves all the text
			// selected, so typing replaces the previous query.
			input.setSelection(input.getText().length());
			input.setSelection(0, input.getText().length());

			// Captured each time the bar opens and restored on close.
			focusBeforeSearch = activity.getCurrentFocus();

			showKeyboard(input);
		} else {
			// Closing clears the highlights and resets the counters and the searching flag, so the
			// next open starts with no stale search.
			webView.clearMatches();
			if (focusBeforeSearch != null) focusBeforeSearch.requestFocus();
			matchCount = 0;
			matchIndex = 0;
			searching = false;
		}

		// Only bars built with invalidatesMenu set to true ask the activity to rebuild its options
		// menu.
		if (invalidatesMenu) {
			activity.supportInvalidateOptionsMenu();
		}
	}

	final void setNavEnabled(boolean enabled) {
		prevButton.setEnabled(enabled);
		nextButton.setEnabled(enabled);
	}
}
