/*
 * Deferred task that fills an empty row container with a square card holding an image view, then
 * binds the row's word through the owning adapter. WordAdapter.createItemView posts it, so the
 * empty container is returned at once and gets its content later on the UI thread.
 */
package com.evrivo.core.list;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrivo.core.WordItem;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;
import com.evrivo.widget.FitWidthSquareCardViewLayout;

final class DelayedItemPopulator implements Runnable
{
    final WordAdapter owner;
    final Context context;
    final ViewGroup parent;
    final WordItem item;
    final int position;
    
    DelayedItemPopulator(final WordAdapter owner, final Context context, final ViewGroup parent, final WordItem item, final int position) {
        this.owner = owner;
        this.context = context;
        this.parent = parent;
        this.item = item;
        this.position = position;
    }
    
    @Override
    public final void run() {
        final FitWidthSquareCardViewLayout fitWidthSquareCardViewLayout = new FitWidthSquareCardViewLayout(this.context);
        final ImageView imageView = new ImageView(this.context);
        final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // These card parameters hold a back-reference to this task and center the image inside the
        // card.
        final CardLayoutParams cardLayoutParams = new CardLayoutParams(this);
        final int dimensionPixelSize = this.context.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("inside_category_pad"));
        // The parent gets uniform padding from the inside_category_pad dimension, a fill color and
        // a fixed id before the card is added.
        this.parent.setPadding(dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize);
        this.parent.setBackgroundResource(R.color.empty_space_fill_color);
        this.parent.setId(R.id.parent);
        imageView.setId(R.id.icon_left);
        fitWidthSquareCardViewLayout.addView(imageView, (ViewGroup.LayoutParams)cardLayoutParams);
        this.parent.addView(fitWidthSquareCardViewLayout, layoutParams);
        final ListItemHolder listItemHolder = new ListItemHolder(this.owner.activity, this.parent);
        // A null item leaves the row with an empty card and no bound data.
        if (this.item != null) {
            this.owner.bindHolder(this.position, listItemHolder, this.item);
        }
    }
}
