/*
 * Shows a borderless dialog listing related dictionary word items in an expandable list. The
 * constructor checks the given items, derives from them the dictionary list to read and the range
 * of group indices, builds and preloads a CrossRefAdapter, and expands every cached group. The
 * child, group and border click listeners all hold this dialog and use its listener field to
 * report a chosen word before dismissing it.
 */
package com.evrivo.branding.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.deluxe.en.ru.R;

import java.util.List;

public final class CrossRefDialog extends Dialog  {
    private final Dictionary dictionary;
    private List<Integer> groupPositions;
    private View touchOutsideView;
    /**
     * May be null; the click listeners then report no selection.
     */
    final WordItemListener listener;
    private int listId;
    private int minValue;
    private int itemCount;


    public CrossRefDialog(Activity activity, Dictionary dictionary2, List<WordItem> wordItems, List<Integer> groupPositions, WordItemListener listener) {
        super(activity, R.style.TransparentDialogTheme);
        
        dictionary = dictionary2;
        
        this.listener = listener;

        if (wordItems == null || wordItems.isEmpty()) {
        	throw new IllegalArgumentException("Word items is null or empty." + wordItems);
        }

        // Throws IllegalArgumentException unless all items share one list.
        listId = commonListId(wordItems);
        // The smallest list id becomes the first group index and the item count the group count,
        // so items with list ids 4, 7 and 5 display indices 4, 5 and 6.
        minValue = minimumValue(wordItems);
        itemCount = wordItems.size();
        this.groupPositions = groupPositions;
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        LayoutInflater inflater = LayoutInflater.from(activity);
        View contentView = inflater.inflate(R.layout.dlg_cross_ref, null);
        touchOutsideView = contentView.findViewById(R.id.border_touch_outside);
        touchOutsideView.setOnClickListener(new OutsideTouchListener(this, (byte)0));

        ExpandableListView list = contentView.findViewById(R.id.list);

        list.setOnChildClickListener(new ChildClickListener(this, (byte)0));
        list.setOnGroupClickListener(new GroupClickListener(this, (byte)0));
        list.setAdapter(new CrossRefAdapter(dictionary, listId, minValue, itemCount, this.groupPositions).load());
        // Must follow setAdapter, since it reads the groups back from the list's adapter.
        expandMarkedGroups(list);
        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static int minimumValue(List<WordItem> wordItems) {
        int minimum = wordItems.get(0).getListId();

        WordItem item;

        for (WordItem wordItem1 : wordItems) {
            item = wordItem1;
            minimum = Math.min(minimum, item.getListId());
        }

        return minimum;
    }

    private static void expandMarkedGroups(ExpandableListView listView) {
        ExpandableListAdapter adapter = listView.getExpandableListAdapter();

        for(int i = 0; i < adapter.getGroupCount(); ++i) {
            WordItem item = (WordItem)adapter.getGroup(i);
            if (item.isCached()) {
                listView.expandGroup(i);
            }
        }

    }

    private static int commonListId(List<WordItem> items) {
        // Compares every item's getMaxIndex value with the first one's and returns that shared
        // value as the list id.
        int expectedListId = items.get(0).getMaxIndex();

        for (WordItem item : items) {
            if (expectedListId != item.getMaxIndex()) {
                throw new IllegalArgumentException("WordItems placed in different lists");
            }
        }

        return expectedListId;
    }

    /**
     * Pads the border view by the dimension resource on all four sides, widening the area whose
     * taps dismiss the dialog.
     */
    public final void updateTouchPadding() {
        int spacingSize =
                this.getContext().getResources().getDimensionPixelSize(R.dimen.dummy_dlg_touch_outside_border_size);
        touchOutsideView.setPadding(spacingSize, spacingSize, spacingSize, spacingSize);
    }
}
