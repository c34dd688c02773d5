/*
 * Drives a ReorderGridLayout through the SelectionContainer interface so a grid can stand in for a
 * list. Adapter changes reach it through AdapterChangeObserver and call rebuildViews, which clears
 * the grid and posts GridPopulateTask to recreate the item views. Clicks pass through
 * ItemClickListener and ItemLongClickListener to the registered callbacks. The selection is held
 * as selectedPosition, and scrolling to it is deferred through ScrollToSelectionTask. Most of this
 * work is posted through DelayedTask handlers, so changes show up after short delays rather than
 * at once.
 */
package com.evrivo.core.list;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.draritia.bildwoerterbuch.view.ReorderGridLayout;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.WordItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * A list view controller wrapping a ReorderGridLayout,
 * so that the grid layout can be used in place of a list view.
 */
public final class ReorderGridController extends SelectionContainer {
    /**
     * Pending scroll to the selection. ScrollToSelectionTask sets it back to null when it runs.
     */
    DelayedTask scrollTask;
    /**
     * Item views by adapter position. GridPopulateTask fills it and reuses its entries on the next
     * rebuild.
     */
    ArrayList<View> itemViews = new ArrayList<>();
    ReorderGridLayout gridLayout;
    WordAdapter     adapter = null;
    /**
     * -1 means nothing is selected.
     */
    int             selectedPosition = -1;
    /**
     * Holds the latest deferred click selection; every click cancels the previous one and replaces
     * it.
     */
    DelayedTask     selectTask;
    ItemClickHandler     itemClickCallback = null;
    ItemLongClickHandler itemLongClickCallback = null;
    /**
     * Held weakly so the controller does not keep the empty view alive; an empty reference means
     * no empty view is set.
     */
    private WeakReference<View> emptyView = new WeakReference<>(null);
    private DataSetObserver dataObserver = new AdapterChangeObserver(this);

    View.OnClickListener clickHandler = new ItemClickListener(this);
    View.OnLongClickListener longClickHandler = new ItemLongClickListener(this);
    /**
     * Created on the first rebuild and reused afterwards; cancelling it drops a population run
     * that has not started yet.
     */
    private DelayedTask refreshTask;

    ReorderGridController(ReorderGridLayout view) {
        super(view);
        gridLayout = view;
    }

    private WordItem selectedItem() {
        return (WordItem) getItemAt(selectedPosition);
    }

    /**
     * Views are removed at once, but population is deferred: it is posted at once for an empty
     * adapter and 300 ms later otherwise. Each rebuild cancels the pending run, so two changes 100
     * ms apart on a 20-item adapter populate once, 300 ms after the second.
     */
    final void rebuildViews() {
        gridLayout.removeAllViews();
        if (updateEmptyView()) { return; }
        if (refreshTask != null) {
            refreshTask.cancel();
        } else {
            refreshTask = new DelayedTask(new GridPopulateTask(this));
        }
        if ((adapter != null ? adapter.getCount() : 0) <= 0) {
            refreshTask.postNow();
        } else {
            refreshTask.postWithDelay(300l);
        }
    }

    /**
     * Returns true only when an empty view is set and the adapter is null or has no items; the
     * empty view is shown or hidden to match. Without an empty view it returns false.
     */
    final boolean updateEmptyView() {
        int count = adapter != null ? adapter.getCount() : 0;
        final View view = emptyView.get();
        boolean emptyViewShown = false;
        if (view != null) {
            emptyViewShown = count <= 0;
            view.setVisibility(emptyViewShown ? View.VISIBLE : View.GONE);
        }
        return emptyViewShown;
    }

    @Override
    public final ViewGroup getContainer() {
        return gridLayout;
    }

    /**
     * Ignores the given state, which saveState never fills, and re-runs the deferred scroll for
     * the current selectedPosition.
     */
    @Override
    public final void restoreState(Parcelable state) {
        setSelectionMode(selectedPosition);
    }

    @Override
    public final Parcelable saveState() {
        return null;
    }

    /**
     * Moves the observer from the old adapter to the new one so only the current adapter triggers
     * rebuilds, then rebuilds right away.
     */
    @Override
    public final void setAdapter(WordAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(dataObserver);
        }
        rebuildViews();
        BrandSpecs.getInstance().onClosed();
    }

    @Override
    public final ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public final void clearChoices() {
        // Only the stored position is reset; the views' selected state is left as it is.
        selectedPosition = -1;
    }

    @Override
    public final void setEmptyView(View view) {
        // Only the new view is updated; a previously set empty view keeps its last visibility.
        emptyView = new WeakReference<>(view);
        updateEmptyView();
    }

    @Override
    public final void setItemClickListener(ItemClickHandler clickCallback) {
        // Re-attaches the shared handler to existing views. The handler checks the callback at
        // click time, so passing null disables clicks.
        itemClickCallback = clickCallback;
        for (int i = 0; i < itemViews.size(); i++) {
            itemViews.get(i).setOnClickListener(clickHandler);
        }
    }

    @Override
    public final void setItemLongClickListener(ItemLongClickHandler longClickCallback) {
        itemLongClickCallback = longClickCallback;
        for (int i = 0; i < itemViews.size(); i++) {
            itemViews.get(i).setOnLongClickListener(longClickHandler);
        }
    }

    @Override
    public final void setScrollListener(ScrollHandler scrollCallback) {
    }

    @Override
    public final void updateSelection(@Nullable WordItem item) {
        super.updateSelection(item);
        // After the base update, clears the selected state of every grid child when the stored
        // selection no longer equals item. A null item clears it whenever something is selected.
        if (selectedItem() != null && !selectedItem().equals(item)) {
            gridLayout.dispatchSetSelected(false);
        }
    }

    @Override
    public final void setChoiceMode(int choiceMode) {
    }

    @Override
    public final void setSelectionMode(int location) {
        // Records the position and schedules a scroll to it 300 ms later, replacing any scroll
        // still pending.
        selectedPosition = location;
        if (scrollTask != null) {
            scrollTask.cancel();
        }
        scrollTask = new DelayedTask(new ScrollToSelectionTask(this));
        scrollTask.postWithDelay(300l);
    }

    @Override
    public final void setSelection(int location) {
        selectedPosition = location;
        // Unlike setSelectionMode, this applies the selection to the grid at once, without
        // scrolling.
        gridLayout.setSelection(location);
    }

    @Override
    public final void setItemChecked(int index, boolean checked) {
        if (checked) {
            selectedPosition = index;
        } else {
            // Unchecking only matters for the selected index: unchecking 3 while 5 is selected
            // changes nothing.
            if (index == selectedPosition) {
                selectedPosition = -1;
                updateSelection(null);
            }
        }
    }

    @Override
    public final int getCheckedPosition() {
        return selectedPosition;
    }
}
