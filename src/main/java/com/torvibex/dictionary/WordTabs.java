/*
 * Manages a horizontal strip of list tabs inside a scroll view. addTab inflates one view per list
 * and records a WordTab holding its NavigationState. selectTab saves the outgoing tab's list
 * state, marks the new tab, stores its title, posts a scroll to show it and optionally notifies
 * the listener. selectStoredTab chooses the tab matching the stored list path. The tabs list
 * exists only after the first addTab, so selection must come after adding.
 */
package com.torvibex.dictionary;

import android.graphics.Rect;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivo.core.Settings2;
import com.evrivo.deluxe.en.ru.R;

import java.util.LinkedList;

public final class WordTabs {
    WordsActivity activity;
    LinearLayout tabContainer;
    HorizontalScrollView scrollView;
    LinkedList<WordTab> tabs;
    Handler handler;
    WordTab selectedTab;
    private TabSelectionListener2 listener;

    public WordTabs(final WordsActivity activity,
                    final HorizontalScrollView tabScroller,
                    final TabSelectionListener2 listener) {
        this.activity = activity;
        // The handler belongs to the constructing thread's looper and is used to post the deferred
        // scroll to the selected tab.
        this.handler = new Handler();
        this.scrollView = tabScroller;
        this.tabContainer = (LinearLayout) tabScroller.findViewById(R.id.tabc);
        this.listener = listener;
    }

    // Inflates a tab view for the given list, with a separator before every tab but the first
    static void addTab(final WordTabs owner, final TabInfo info, final NavigationState state) {
        if (owner.tabs == null) {
            owner.tabs = new LinkedList<>();
        }
        LayoutInflater inflater = LayoutInflater.from(owner.activity);
        if (!owner.tabs.isEmpty()) {
            inflater.inflate(R.layout.words_tab_sep, owner.tabContainer, true);
        }
        View view = inflater.inflate(R.layout.words_tab, owner.tabContainer, false);
        WordTab tab = new WordTab(info, view, state);
        // The tag lets TabClickListener3 recover the WordTab from the clicked view.
        view.setTag(tab);
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(info.iconResId);
        ((TextView) view.findViewById(R.id.text)).setText(info.title);
        view.setOnClickListener(new TabClickListener3(owner));
        owner.tabContainer.addView(view);
        owner.tabs.add(tab);
    }

    /**
     * The requested rectangle starts at the tab's left edge and is clipped to the container width.
     * For example, a 300px tab in a 200px container asks for a 200px-wide rectangle.
     */
    static void scrollToTab(final WordTabs owner, final WordTab tab) {
        owner.scrollView.requestChildRectangleOnScreen(tab.view, new Rect(0, 0,
                Math.min(tab.view.getWidth(), owner.tabContainer.getWidth()), 0), false);
    }

    final void selectTab(final boolean navigate, final WordTab tab) {
        // First de-select all tabs
        for (WordTab t : tabs) {
            t.view.setSelected(false);
        }

        // save tab state
        if (selectedTab != null) {
            // The outgoing tab's list state is kept in its NavigationState so it can be restored
            // later; on the first selection there is no outgoing tab.
            selectedTab.state.savedState = selectedTab.state.list.saveState();
        }

        WordTab previousTab = selectedTab;
        selectedTab = tab;
        selectedTab.view.setSelected(true);

        // Save as last list name
        Settings2.storeListName(activity, ((TextView)tab.view.findViewById(R.id.text)).getText().toString());
        // The title is saved on every selection, and selectStoredTab later compares tab titles
        // against the stored list path.
        Settings2.saveSettings(activity);

        // Make sure the selected tab displays
        handler.post(new ScrollToSelectedTab(this));

        // When navigate is false, only the visual selection, stored name and scroll change, and
        // the listener is not told.
        if (navigate) {
            listener.onTabSelected(selectedTab);
        }
    }

    // Selects the tab whose title matches the stored list name, or the first tab otherwise
    static void selectStoredTab(final WordTabs owner) {
        WordTab match = null;
        for (WordTab tab : owner.tabs) {
            if (((TextView) tab.view.findViewById(R.id.text)).getText().toString()
                    .equals(Settings2.getListPath(owner.activity))) {
                match = tab;
                break;
            }
        }
        // With no matching title the first tab is chosen, so at least one tab must have been added
        // or getFirst throws.
        owner.selectTab(true, match == null ? owner.tabs.getFirst() : match);
    }
}
