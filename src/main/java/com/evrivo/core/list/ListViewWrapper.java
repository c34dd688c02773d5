/*
 * SelectionContainer backed by an AbsListView that forwards choice mode, checked state, selection,
 * saved state, empty view and adapter calls to the list. The listener setters wrap each handler in
 * a small adapter class that passes this wrapper back, so handlers receive the container instead
 * of the raw AdapterView. Wrapping the list also gives it a transparent selector drawn beneath the
 * items, so the list itself shows no pressed or focused highlight.
 */
package com.evrivo.core.list;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.evrivo.branding.BrandSpecs;

public final class ListViewWrapper extends SelectionContainer
{
    private AbsListView listView;
    
    ListViewWrapper(final AbsListView view) {
        super(view);
        this.listView = view;
        // A transparent selector drawn under the items means the list adds no highlight of its own
        // over the item backgrounds.
        this.listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        this.listView.setDrawSelectorOnTop(false);
    }
    
    @Override
    public final ViewGroup getContainer() {
        return (ViewGroup)this.listView;
    }
    
    @Override
    public final void setSelectionMode(final int position) {
    }
    
    @Override
    public final void setChoiceMode(final int choiceMode) {
        this.listView.setChoiceMode(choiceMode);
    }
    
    @Override
    public final int getCheckedPosition() {
        // Android reports -1 here when nothing is checked or the choice mode is not single, and
        // updateSelection treats -1 as no checked row.
        return this.listView.getCheckedItemPosition();
    }
    
    @Override
    public final void setSelection(final int selection) {
        this.listView.setSelection(selection);
    }
    
    @Override
    public final void setItemChecked(final int n, final boolean itemChecked) {
        this.listView.setItemChecked(n, itemChecked);
    }
    
    @Override
    public final Parcelable saveState() {
        return this.listView.onSaveInstanceState();
    }
    
    @Override
    public final void restoreState(final Parcelable parcelable) {
        this.listView.onRestoreInstanceState(parcelable);
    }
    
    @Override
    public final void clearChoices() {
        this.listView.clearChoices();
    }
    
    @Override
    public final void setEmptyView(final View emptyView) {
        this.listView.setEmptyView(emptyView);
    }
    
    @Override
    public final void setItemClickListener(final ItemClickHandler listener) {
        // Each call installs a new wrapper listener, replacing whatever listener the list held
        // before.
        this.listView.setOnItemClickListener(new ListItemClickListener(this, listener));
    }
    
    @Override
    public final void setItemLongClickListener(final ItemLongClickHandler listener) {
        this.listView.setOnItemLongClickListener(new ListItemLongClickListener(this, listener));
    }
    
    @Override
    public final void setScrollListener(final ScrollHandler listener) {
        this.listView.setOnScrollListener(new ListScrollListener(this, listener));
    }
    
    @Override
    public final void setAdapter(final WordAdapter adapter) {
        this.listView.setAdapter((ListAdapter)adapter);
        // The brand specs' onClosed hook runs after every adapter change made through this
        // wrapper.
        BrandSpecs.getInstance().onClosed();
    }
    
    @Override
    public final ListAdapter getAdapter() {
        return this.listView.getAdapter();
    }
}
