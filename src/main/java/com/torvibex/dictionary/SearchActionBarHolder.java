/*
 * Assembles the action-bar custom view for web search: a search bar and a history navigation bar
 * side by side in a horizontal LinearLayout. The search bar variant depends on the platform
 * version. Its visibility listener resizes this same container and toggles the history bar.
 * attachToActionBar installs the container, and setExpanded blocks the buttons of both bars
 * together.
 */
package com.torvibex.dictionary;

import android.os.Build;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torvibex.ActionBarActivity;
import com.evrivo.deluxe.en.ru.R;

public final class SearchActionBarHolder {
    public final ActionBarActivity activity;
    public final SearchBar searchBar;
    public final NavigationActionBar historyBar;
    /**
     * Root view installed as the action bar's custom view; ActionBarVisibilityListener resizes it
     * later.
     */
    LinearLayout container;

    public SearchActionBarHolder(ActionBarActivity activity, WebView webView, NavigationListener navListener, HintProvider hint, boolean isActionBarAvailable) {
        this.activity = activity;
        // Created before searchBar and historyBar are assigned; it reaches them through this
        // holder only when visibility changes.
        ActionBarVisibilityListener modifier = new ActionBarVisibilityListener(this, isActionBarAvailable, activity);
        ViewGroup customView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.actionbar_in_websearch, null);
        ImageView searchButton = (ImageView) customView.findViewById(R.id.search);
        searchButton.setScaleType(ImageView.ScaleType.CENTER);
        // Jelly Bean (API 16) and newer get ModernSearchBarLayout; older versions get
        // LegacySearchBarLayout.
        searchBar = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? new ModernSearchBarLayout(activity, searchButton, customView, webView, modifier, hint, isActionBarAvailable, (byte)0) : new LegacySearchBarLayout(activity, searchButton, customView, webView, modifier, hint, isActionBarAvailable, (byte)0);
        historyBar = new HistoryActionBar(activity, navListener, (byte)0);
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Zero width with weight 1 gives the search bar all the space left after the history bar's
        // wrapped width.
        LinearLayout.LayoutParams searchLayout = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F);
        linearLayout.addView(searchBar.container, searchLayout);
        linearLayout.addView(historyBar.view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container = linearLayout;
    }

    public final void attachToActionBar() {
        // A container that already has a parent is attached, so repeated calls leave it in place.
        if (container.getParent() == null) {
            activity.getSupportActionBar().setCustomView(container, new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        }
    }

    /**
     * Blocking here changes clickability only; nothing is hidden or resized.
     */
    public final void setExpanded(boolean expanded) {
        searchBar.setButtonsBlocked(expanded);
        historyBar.setNavigationBlocked(expanded);
    }
}
