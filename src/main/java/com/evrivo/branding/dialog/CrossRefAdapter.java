/*
 * Supplies a two-level expandable list of dictionary word items for the cross-reference dialog.
 * Groups are the items at consecutive indices from firstIndex in one dictionary list under
 * parentPath, and only cached groups have children, read one level deeper. Items come from the
 * Dictionary on demand until load() copies every group and child into memory, after which all
 * lookups use those copies. Group and child rows share one layout bound through BrandSpecs and
 * differ only in which of the icon, spacer and arrow are visible.
 */
package com.evrivo.branding.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.core.list.ListItemHolder;
import com.evrivo.deluxe.en.ru.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class CrossRefAdapter extends BaseExpandableListAdapter {
    private final Dictionary dictionary;
    private final List<Integer> parentPath;
    private final int listId;
    /**
     * Stay null until load() finishes; while null, itemAt and childItemAt query the dictionary
     * directly.
     */
    private ArrayList<WordItem> rootItems;
    private ArrayList<ArrayList<WordItem>> childItems;
    private final int firstIndex;
	private int groupCount;

    public CrossRefAdapter(Dictionary dictionary, int listId, int firstIndex, int groupCount, List<Integer> parentPath) {
    	this.groupCount = groupCount;
    	this.firstIndex = firstIndex;
        this.listId = listId;
        this.dictionary = dictionary;
        this.parentPath = parentPath;
    }

    /**
     * Reuses a recycled row when given one, taking its ListItemHolder from the view tag; the text
     * size is reapplied on every bind, whether the row is new or reused.
     */
    private View bindItemView(View itemView, WordItem item, Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ListItemHolder holder;

        if (itemView == null) {
            itemView = inflater.inflate(R.layout.dlg_cross_ref_list_item, null);
            holder = new ListItemHolder(context, itemView);
            itemView.setTag(holder);
        } else {
            holder = (ListItemHolder) itemView.getTag();
        }

        holder.applyTextSize();
        
		BrandSpecs.getInstance().bindSubtitleItem(holder, item, null, dictionary);
        
        return itemView;
    }

    private WordItem itemAt(int groupPosition) {
        WordItem item;

        if (rootItems != null) {
            item = rootItems.get(groupPosition);
        } else {
        	// Group positions map to consecutive dictionary indices, so with firstIndex 5 group 2
        	// reads index 7.
        	int index = firstIndex + groupPosition;
            item = dictionary.getWordItemByPath(listId, parentPath, index);
        }

        return item;
    }

    private WordItem childItemAt(int groupPosition, int childPosition) {
        WordItem item;

        if (childItems != null) {
            item = childItems.get(groupPosition).get(childPosition);
        } else {
            WordItem parent = itemAt(groupPosition);

            // Children sit one level below their group: the path is parentPath plus the parent's
            // list id, so parentPath [3, 1] with a parent whose list id is 4 gives [3, 1, 4]. A
            // copy is built so the shared parentPath list is not changed.
            if (parent.isCached()) {
                List<Integer> path = new LinkedList<Integer>(parentPath);
                path.add(parent.getListId());

                item = dictionary.getWordItemByPath(listId, path, childPosition);
            } else {
                throw new IllegalStateException("Try get child for group without hierarchy; " + groupPosition + "," + childPosition + "," + parent.getHeadword() + " " + parent.getPartOfSpeech());
            }
        }

        return item;
    }

    /**
     * Fills local lists and assigns the fields only after the loop, so every itemAt and
     * childItemAt call inside the loop still reads from the dictionary. Returns this so building
     * and loading can be chained.
     */
    public final CrossRefAdapter load() {
        ArrayList<WordItem> rootItems = new ArrayList<WordItem>(this.getGroupCount());
        ArrayList<ArrayList<WordItem>> childItems = new ArrayList<ArrayList<WordItem>>();

        for (int gIndex = 0; gIndex < this.getGroupCount(); ++gIndex) {
            WordItem item = itemAt(gIndex);
            rootItems.add(item);

            int childCount = this.getChildrenCount(gIndex);
            ArrayList<WordItem> itemList = new ArrayList<WordItem>(childCount);
            childItems.add(itemList);
            for (int cIndex = 0; cIndex < childCount; ++cIndex) {
                itemList.add(childItemAt(gIndex, cIndex));
            }

        }

        this.rootItems = rootItems;
        this.childItems = childItems;

        return this;
    }

    public final Object getChild(int groupPosition, int childPosition) {
        return childItemAt(groupPosition, childPosition);
    }

    /**
     * Child and group ids are simply their positions.
     */
    public final long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View itemView, ViewGroup parent) {
		WordItem wordItem = childItemAt(groupPosition, childPosition);
        View view = bindItemView(itemView, wordItem, parent.getContext());

        // The left spacer indents children under their group, and children never show the expand
        // arrow.
        view.findViewById(R.id.icon_right).setVisibility(View.GONE);
        view.findViewById(R.id.left_spacer).setVisibility(View.VISIBLE);
        view.findViewById(R.id.arrow).setVisibility(View.GONE);

        return view;
    }

    public final int getChildrenCount(int groupPosition) {
        WordItem voidParent = itemAt(groupPosition);
        int count;

        // Uncached items have no hierarchy below them and report zero children; cached ones take
        // their count from the dictionary's sibling count.
        if (voidParent.isCached()) {
            count = dictionary.countSiblings(voidParent);
        } else {
            count = 0;
        }

        return count;
    }

    public final Object getGroup(int groupPosition) {
        return itemAt(groupPosition);
    }

    public final int getGroupCount() {
        return this.groupCount;
    }

    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

	public final View getGroupView(int groupPosition, boolean isExpanded,
                                   View itemView, ViewGroup parent) {
        WordItem item = itemAt(groupPosition);
        View view = bindItemView(itemView, item, parent.getContext());

        view.findViewById(R.id.icon_right).setVisibility(View.GONE);
        view.findViewById(R.id.left_spacer).setVisibility(View.GONE);
        // The arrow shows only for groups that can expand, and its image switches between expand
        // and collapse with the group state.
        view.findViewById(R.id.arrow).setVisibility(item.isCached() ? View.VISIBLE : View.GONE);

        ImageView arrow =
                view.findViewById(R.id.arrow);
        arrow.setImageResource(isExpanded ? R.drawable.drawer_navigation_collapse : R.drawable.drawer_navigation_expand);

        return view;
    }

    public final boolean hasStableIds() {
        return true;
    }

    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
