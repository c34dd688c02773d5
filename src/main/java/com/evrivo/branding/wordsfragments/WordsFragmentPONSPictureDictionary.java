/*
 * Base for picture dictionary fragments that show results in a grid. Subclasses fill a 3-by-2
 * column-count table, device type by orientation, and build the custom grid view; onCreateView
 * installs an inflater factory so that view is created for the "SomeGridView" tag, then records
 * the dictionary's current path. The column count is set from the table after view creation and on
 * every configuration change, and onResume puts the saved path back into the dictionary.
 */
package com.evrivo.branding.wordsfragments;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.LayoutInflaterCompat;
import android.support.v4.view.LayoutInflaterFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.torvibex.dictionary.WordsActivity;
import com.torvibex.dictionary.WordsFragmentDictionary;
import com.draritia.bildwoerterbuch.view.ReorderGridLayout;
import com.evrivo.core.list.SelectionContainer;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;

import java.lang.reflect.Array;
import java.util.List;

/**
 * 
 * PONS picture dictionary fragment showing its results in a grid.
 * 
 */
public abstract class WordsFragmentPONSPictureDictionary extends
        WordsFragmentDictionary {

    /**
     * Set in onCreateView and re-applied to the dictionary in onResume; stays null if no view was
     * created with an activity.
     */
    protected List<Integer> itemIds = null;

    private int[][] columnCounts = null;

    /**
     * Rows are device types (0 phone, 1 tablet, 2 large tablet) and columns orientation (0
     * portrait, 1 landscape or undefined). Example: a large tablet in landscape reads
     * counts[2][1].
     */
    public static int columnCountFor(Context context, int[][] counts) {
        final Configuration config = context.getResources().getConfiguration();
        final int deviceType = LayoutUtils.isTablet() ? LayoutUtils
                .isLargeTablet() ? 2 : 1 : 0;
        final int orientationMode = 0 == (config.orientation & Configuration.ORIENTATION_PORTRAIT) ? 1
                : 0;
        return counts[deviceType][orientationMode];
    }

    @Override
    protected final void searchIfNotFound(String query) {
    }

    protected abstract void initColumnCounts(int[][] counts);

    protected abstract View createPictureView(Context context, AttributeSet attrs);

    protected final void updateColumnCount() {
        if (resultList == null || activity == null) {
            return;
        }
        View view = resultList.getHostView();
        WordsActivity act = this.activity;
        int columnCount = 1;
        if (act instanceof WordsActivity) {
            // The table is built once, 3 rows by 2 columns, and filled by the subclass;
            // resetColumnCounts drops it so the next update rebuilds it.
            if (columnCounts == null) {
                int[] matrixSize = { 3, 2 };
                columnCounts = (int[][]) Array.newInstance(int.class, matrixSize);
                initColumnCounts(columnCounts);
            }
            columnCount = columnCountFor(act, columnCounts);
        }
        // Both grid types are handled; any other host view keeps its columns.
        if (view instanceof ReorderGridLayout) {
            ReorderGridLayout grid = (ReorderGridLayout) view;
            grid.setColumnCount(columnCount);
        } else if (view instanceof GridView) {
            ((GridView) view).setNumColumns(columnCount);
        }
    }

    protected final void resetColumnCounts() {
        columnCounts = null;
    }
    
    @Override
    protected final void onResultClick(SelectionContainer cmp, int position) {
    	// The parent handles the click first, then the position is marked selected in the
    	// container.
    	super.onResultClick(cmp, position); 
    	cmp.setSelection(position);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	updateColumnCount();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	if (this.activity != null) {
            // The inflater is cloned for the activity and given a factory wrapping the existing
            // one, so only the grid tag is intercepted; the parent inflates with the clone.
            final LayoutInflaterFactory oldFactory = LayoutInflaterCompat
                    .getFactory(inflater);
            inflater = inflater.cloneInContext(this.activity);

            LayoutInflaterCompat.setFactory(inflater,
                            new PictureDictionaryInflaterFactory(this, oldFactory));
        }
        View result = super.onCreateView(inflater, container, savedInstanceState);
        if (this.activity != null) {
            // The current path is saved after the layout is built.
            this.itemIds = this.activity.session.currentDictionary().getCurrentPath();
        }
        updateColumnCount();
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (activity != null) {
            // The dictionary's path is cleared and the saved ids re-applied through
            // areListsEnabled.
            activity.session.currentDictionary().clearCurrentPath().areListsEnabled(itemIds);
        }
    }
}
