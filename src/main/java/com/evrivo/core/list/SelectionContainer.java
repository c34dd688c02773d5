/*
 * Common interface over the views that host word lists, hiding whether the host is a reorderable
 * grid or an AbsListView. wrap picks the implementation from the view's type. The shared methods
 * use the abstract adapter and checked-position accessors to read items and to flag half-selection
 * on child views.
 */
package com.evrivo.core.list;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.draritia.bildwoerterbuch.view.ReorderGridLayout;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.WordItem;

public abstract class SelectionContainer
{
    private View view;
    
    protected SelectionContainer(final View view) {
        this.view = view;
    }
    
    public static SelectionContainer wrap(final View view) {
        // A view that is neither a ReorderGridLayout nor an AbsListView yields null, and the grid
        // check is made first.
        SelectionContainer container = null;
        if (view instanceof ReorderGridLayout) {
            container = new ReorderGridController((ReorderGridLayout)view);
        }
        else if (view instanceof AbsListView) {
            container = new ListViewWrapper((AbsListView)view);
        }
        return container;
    }
    
    public abstract ViewGroup getContainer();

    public abstract void setSelectionMode(final int position);

    public abstract void setChoiceMode(final int choiceMode);
    
    public abstract int getCheckedPosition();
    
    public abstract void setSelection(final int position);
    
    public abstract void setItemChecked(final int position, final boolean checked);
    
    public abstract Parcelable saveState();
    
    public abstract void restoreState(final Parcelable state);
    
    public abstract void clearChoices();
    
    public abstract void setEmptyView(final View emptyView);
    
    public final View getHostView() {
        return this.view;
    }
    
    // Marks the children as half-selected when the checked item is a different word.
    public void updateSelection(final WordItem wordItem) {
        // The flag stays false when the word is null, nothing is checked, or the checked row has
        // no item, and a false flag clears every half-selection mark.
        boolean flag = false;
        if (wordItem != null) {
            final int checkedPosition = this.getCheckedPosition();
            if (checkedPosition != -1) {
                WordItem wordItem2 = (WordItem)this.getItemAt(checkedPosition);
                if (wordItem2 != null) {
                    boolean b;
                    boolean b2;
                    // Unlinked words compare max index and the matcher by reference. Linked words
                    // first resolve the checked item for display, then compare min index and
                    // offset.
                    if (!wordItem.isLinked()) {
                        b = (wordItem.getMaxIndex() == wordItem2.getMaxIndex());
                        b2 = (wordItem.getMatcher() == wordItem2.getMatcher());
                    }
                    else {
                        wordItem2 = BrandSpecs.getInstance().resolveWordForDisplay(wordItem2);
                        b = (wordItem.getMinIndex() == wordItem2.getMinIndex());
                        b2 = (wordItem.getOffset() == wordItem2.getOffset());
                    }
                    // Any differing field or headword sets the flag; for example, equal indexes
                    // with a different headword still mark the children half-selected.
                    if (!b || !b2 || !wordItem.getHeadword().equals(wordItem2.getHeadword())) {
                        flag = true;
                    }
                }
            }
        }
        // Only direct children are visited, and every HalfSelectable child receives the same flag.
        if (this.view instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup)this.view;
            for (int i = 0; i < viewGroup.getChildCount(); ++i) {
                final View child = viewGroup.getChildAt(i);
                if (child instanceof HalfSelectable) {
                    ((HalfSelectable)child).setHalfSelection(flag);
                }
            }
        }
    }
    
    public final int getCount() {
        final ListAdapter adapter = this.getAdapter();
        // A container with no adapter counts as empty.
        return (adapter != null) ? adapter.getCount() : 0;
    }
    
    public final Object getItemAt(final int n) {
        final int count = this.getCount();
        Object item = null;
        // Out-of-range positions, including the -1 for no checked row, return null without
        // reaching the adapter.
        if (n >= 0) {
            if (n < count) {
                item = this.getAdapter().getItem(n);
            }
        }
        return item;
    }
    
    public abstract void setItemClickListener(final ItemClickHandler listener);
    
    public abstract void setItemLongClickListener(final ItemLongClickHandler listener);
    
    public abstract void setScrollListener(final ScrollHandler listener);
    
    public abstract void setAdapter(final WordAdapter adapter);
    
    public abstract ListAdapter getAdapter();
}
