/*
 * Manages a horizontal strip of word tabs. A caller stages words with access$3200, which also
 * remembers the first as the selected word. resetWordTabs then rebuilds the tabs from the staged
 * list, reselects the remembered word among the existing tabs, or clears everything. Selection
 * marks one tab view, posts a TabScrollRunnable on the handler, and optionally notifies the
 * TabSelectionListener.
 */
package com.torvibex.dictionary;

import android.graphics.Rect;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvibex.ActionBarActivity;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.WordItem;
import com.evrivo.deluxe.en.ru.R;

import java.util.LinkedList;

final class WordTabsController {
    private TabSelectionListener listener;
    ActionBarActivity activity;
    /**
     * Words waiting to become tabs: null means no tabs are wanted, and empty means tabs were
     * already built from them.
     */
    LinkedList<WordItem> pendingWords;
    /**
     * First word of the last staged list, used to find which existing tab to reselect.
     */
    WordItem selectedWord;
    TabViewHolder selectedTab;
    LinearLayout tabContainer;
    HorizontalScrollView scrollView;
    LinkedList<TabViewHolder> tabs;
    /**
     * Created on the constructing thread's looper, so the constructor must run on a thread that
     * has one.
     */
    Handler handler;

    public WordTabsController(ActionBarActivity activity, HorizontalScrollView tabScrollView, TabSelectionListener tabListener) {
        this.activity = activity;
        handler = new Handler();
        scrollView = tabScrollView;
        tabContainer = (LinearLayout) tabScrollView.findViewById(R.id.tabc);
        tabs = new LinkedList<>();
        listener = tabListener;
    }

    final void reset() {
        // Clears only when a tab is selected, which holds whenever resetWordTabs has built tabs.
        if (selectedTab != null) {
            selectedTab = null;
            pendingWords = null;
            selectedWord = null;
            tabs.clear();
            tabContainer.removeAllViews();
            scrollView.setVisibility(View.GONE);
        }
    }

    static void resetWordTabs(WordTabsController controller) {
        if (controller.pendingWords == null) {
            controller.reset();
            return;
        }
        if (controller.pendingWords.isEmpty()) {
            // Tabs are already built: reselect the one showing the remembered word, if it is still there
            for (TabViewHolder tab : controller.tabs) {
                // Tabs are matched by index and offset rather than object identity, so a new
                // WordItem for the same entry still matches.
                if (tab.entry.word.getMaxIndex() == controller.selectedWord.getMaxIndex() && tab.entry.word.getOffset() == controller.selectedWord.getOffset()) {
                    controller.selectTab(false, tab);
                    return;
                }
            }
            controller.reset();
            return;
        }
        controller.tabs.clear();
        controller.tabContainer.removeAllViews();
        // Example: three words produce tab, separator, tab, separator, tab, because a separator
        // goes before each tab except the first.
        for (WordItem word : controller.pendingWords) {
            TabEntry entry = new TabEntry(word, BrandSpecs.getInstance().getItemTitle(word, controller.activity), (byte) 0);
            LayoutInflater inflater = LayoutInflater.from(controller.activity);
            if (!controller.tabs.isEmpty()) {
                inflater.inflate(R.layout.translation_multiple_tab_sep, controller.tabContainer, true);
            }
            View tabView = inflater.inflate(R.layout.translation_multiple_tab, controller.tabContainer, false);
            TabViewHolder tab = new TabViewHolder(entry, tabView, (byte) 0);
            tabView.setTag(tab);
            ((TextView) tabView.findViewById(R.id.text)).setText(tab.entry.label);
            tabView.setOnClickListener(new TabClickListener(controller));
            controller.tabContainer.addView(tabView);
            controller.tabs.add(tab);
        }
        // Emptying the list marks the tabs as built, so the next resetWordTabs call takes the
        // reselect path.
        controller.pendingWords.clear();
        // The first tab is selected without notifying the listener.
        controller.selectTab(false, controller.tabs.getFirst());
        controller.scrollView.setVisibility(View.VISIBLE);
    }

    static void access$3000(WordTabsController controller, TabViewHolder tab) {
        // Same scroll as TabScrollRunnable, but done immediately with no check that layout has
        // finished.
        controller.scrollView.requestChildRectangleOnScreen(tab.view, new Rect(0, 0, Math.min(tab.view.getWidth(), controller.tabContainer.getWidth()), 0), false);
    }

    static void access$3200(WordTabsController controller, LinkedList words) {
        controller.pendingWords = words;
        // getFirst throws on an empty list, so callers must pass null or at least one word.
        controller.selectedWord = words == null ? null : (WordItem) words.getFirst();
    }

    final void selectTab(boolean notify, TabViewHolder tab) {
        // Every tab is deselected before the new one is marked, so at most one view is selected.
        for (TabViewHolder tabHolder : tabs) {
            tabHolder.view.setSelected(false);
        }
        selectedTab = tab;
        selectedTab.view.setSelected(true);
        // The scroll is posted rather than run now, so a freshly built strip can be laid out
        // first.
        handler.post(new TabScrollRunnable(this));
        if (notify) {
            listener.onTabSelected(selectedTab);
        }
    }

    static void access$3400(WordTabsController controller, TabViewHolder tab) {
        controller.selectTab(true, tab);
    }
}
