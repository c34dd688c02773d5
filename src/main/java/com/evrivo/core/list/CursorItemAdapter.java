/*
 * Cursor-backed word adapter whose rows are built through the base class's delayed item views and
 * bound with subtitle styling from the brand specs.
 */
package com.evrivo.core.list;

import android.database.Cursor;
import android.view.View;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.SortOrder;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

public final class CursorItemAdapter extends CursorWordAdapter
{
    public CursorItemAdapter(ActionBarActivity context,final Dictionary dictionary, final Cursor cursor, final SortOrder order) {
        super(context, dictionary, cursor, order);
    }
    
    /**
     * Ignores convertView, so every call returns a new container whose content a posted task fills
     * in later.
     */
    @Override
    public final View getItemView(final int position, final WordItem item, final View convertView) {
        return this.createItemView(inflater.getContext(), position, item);
    }
    
    @Override
    public final void bindHolder(final int position, final ListItemHolder holder, final WordItem item) {
        BrandSpecs.getInstance().bindSubtitleItem(holder, item, this.getAction(), this.dictionary);
    }
}
