/*
 * Runs a two-page ViewSwitcher of themed web view layouts and slides between them. Both pages are
 * inflated at construction with popup-panel draw callbacks, gesture detectors and optional
 * toolbars. The ViewSwitcher's factory returns those same layouts, so the switcher holds only
 * these two. slidePage builds matching in and out translate animations scaled to how far the user
 * already swiped, flips to the next page and notifies listeners. The outgoing animation's listener
 * later clears the animating flag.
 */
package com.torvibex.dictionary;

import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import com.evrivo.deluxe.en.ru.R;
import com.evrivo.widget.SwitcherLayout;
import com.evrivo.widget.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds two web view pages in a ViewSwitcher and animates swiping between them.
 */
public final class WebPageSwitcher {

	private final ViewSwitcher switcher;
	
	/**
	 * The two pages in creation order; WebViewFactory indexes this list with its counter modulo 2.
	 */
	List<SwitcherPage> pages;
	/**
	 * Listeners are called in the order they were added, both on page change and when a switch
	 * finishes.
	 */
	List<SwitcherListener> listeners = new ArrayList<SwitcherListener>();

	/**
	 * Set by slidePage and cleared by SwitcherAnimationListener when the outgoing animation ends.
	 * showNextPage alone never sets it.
	 */
	boolean animating = false;

	public WebPageSwitcher(ViewSwitcher switcher, LayoutInflater inflater, SwipeNavigationListener swipeListener,
			TabPanelFactory panelFactory) {

		// Pages must exist before setFactory, because ViewSwitcher.setFactory calls makeView right
		// away for its two children. factory is a field initializer, so it is already set when
		// this body runs.
		pages = createPages(inflater, swipeListener, panelFactory);
		this.switcher = switcher;
		this.switcher.setFactory(factory);
	}

	private List<SwitcherPage> createPages(LayoutInflater inflater, SwipeNavigationListener swipeListener,
			TabPanelFactory panelFactory) {
		List<SwitcherPage> pages = new ArrayList<SwitcherPage>();
		// Exactly two pages, one for each child a ViewSwitcher holds.
		for (int i = 0; i < 2; i++) {

			// Inflated with no parent, so layout params are set explicitly to fill the switcher.
			final SwitcherLayout layout = (SwitcherLayout) inflater.inflate(R.layout.theme_web_view, null);
			layout.setLayoutParams(new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			inflater.getContext();
			bindPopupPanel(layout);

			layout.setFillingListener(swipeListener);
			// Each page gets its own detector bound to its own layout, so a gesture drives the
			// page it happens on.
			final GestureDetector gesture = new GestureDetector(inflater.getContext(),	new SwitcherGestureListener(this, layout));
			layout.setGestureDetector(gesture);

			final WebView web = (WebView) layout.findViewById(R.id.web);
			TabletToolbar topPanel = null;
			// When the panel factory is disabled the page's toolbar stays null.
			if (!panelFactory.isDisabled()) {
				topPanel = panelFactory.createPanel(layout, web);
			}

			SwitcherPage page = new SwitcherPage(layout, web, topPanel);
			pages.add(page);
		}
		return pages;
	}

	/**
	 * Does nothing if the layout lacks either the popup_panel view or the web view.
	 */
	public static void bindPopupPanel(View layout) {
		View popupPanel = layout.findViewById(R.id.popup_panel);
		WebView web = (WebView) layout.findViewById(R.id.web);
		if (popupPanel != null && web != null) {
			web.setOnDrawCallback(new PopupPanelDrawCallback(popupPanel));
		}
	}

	/**
	 * showNext flips to the other child first, so listeners receive the page that is now current.
	 */
	public final void showNextPage() {
		switcher.showNext();
		for (SwitcherListener listener : listeners) {
			listener.onPageShown(getCurrentPage());
		}
	}

	public final void addListener(SwitcherListener listener) {
		listeners.add(listener);
	}

	public final void slidePage(boolean left, float offset) {
		// The incoming layout is forced to fill the switcher before it animates in.
		SwitcherLayout next = (SwitcherLayout) switcher.getNextView();
		ViewGroup.LayoutParams lp = next.getLayoutParams();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		next.setLayoutParams(lp);
		animating = true;

		// The sign of the offset is ignored; the left flag alone picks the direction.
		offset = Math.abs(offset);
		final DisplayMetrics metrix = LaunchApplication.getInstance().getResources().getDisplayMetrics();
		float maxOffset = metrix.widthPixels;

		// This is the fraction of screen width already swiped, capped at 1. For example, 270 px on
		// a 1080 px wide screen gives 0.25.
		float swipeXFraction = offset / maxOffset;
		if (swipeXFraction > 1) {
			swipeXFraction = 1;
		}

		float fromXDelta;
		float fromXin;
		float toXout;
		// For left with 0.25, the incoming page starts 0.75 of its width to the right and slides
		// to 0, and the outgoing page moves from -0.25 to -1. Right mirrors these signs.
		if (left) {
			fromXin = 1.0f - swipeXFraction;
			toXout = -1.0f ;
			fromXDelta = -swipeXFraction;
		} else {
			fromXin = swipeXFraction - 1.0f;
			toXout = 1.0f ;
			fromXDelta = swipeXFraction;
		}
		Animation inA = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromXin, Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
		Animation outA = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromXDelta, Animation.RELATIVE_TO_SELF, toXout, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);

		// The remaining distance sets the time: 500 ms with no swipe, 375 ms at 0.25, and 0 once
		// the full width is covered.
		long duration = (long) (500  * (1 - swipeXFraction));
		inA.setDuration(duration);
		outA.setDuration(duration);
		switcher.setInAnimation(inA);
		switcher.setOutAnimation(outA);

		// Only the outgoing animation reports its end; both share one duration, so they finish
		// together.
		outA.setAnimationListener(new SwitcherAnimationListener(this));
		showNextPage();
	}

	/**
	 * Finds the page whose layout equals the switcher's current view. It throws
	 * IllegalStateException if neither page matches.
	 */
	public final SwitcherPage getCurrentPage() {
		for (SwitcherPage page : pages) {
			if (page.layout.equals(switcher.getCurrentView())) {
				return page;
			}
		}
		throw new IllegalStateException("ViewSwitcher must contains only views from mInnerViews");
	}

	public final List<SwitcherPage> getPages() {
		return pages;
	}

	/**
	 * Same lookup as getCurrentPage, matched against the view the switcher will show next.
	 */
	public final SwitcherPage getNextPage() {
		for (SwitcherPage page : pages) {
			if (page.layout.equals(switcher.getNextView())) {
				return page;
			}
		}
		throw new IllegalStateException("ViewSwitcher must contains only views from mInnerViews");
	}

	public final boolean isAnimating() {
		return animating;
	}

	/**
	 * Factory for assuring that newly created view is only from predefined views
	 */
	private ViewSwitcher.ViewFactory factory = new WebViewFactory(this);

}
