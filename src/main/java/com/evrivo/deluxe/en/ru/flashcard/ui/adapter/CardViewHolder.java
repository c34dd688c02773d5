/*
 * Holds the views of one FlashcardAdapter row along with the CardBoxType it was inflated for. The
 * views are looked up once in the constructor, and the details icon starts hidden.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivo.core.list.ListItemHolder;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.flashcard.cards.CardBoxType;

public final class CardViewHolder extends ListItemHolder {
    public View rootView;
    public ImageView detailsIcon;
    /**
     * FlashcardAdapter reuses a recycled row only when this type equals the type of the card being
     * shown.
     */
    public CardBoxType type;
    public ImageView markerIcon;
    public TextView percentageText;
    public ImageView selectionIcon;

    public CardViewHolder(Context context, View rootView, CardBoxType type) {
        super(context, rootView);
        this.rootView = rootView;
        detailsIcon = (ImageView) rootView.findViewById(R.id.iv_details);
        if (detailsIcon != null) {
            detailsIcon.setVisibility(View.INVISIBLE);
        }
        this.type = type;
        markerIcon = (ImageView) rootView.findViewById(R.id.iv_marker);
        percentageText = (TextView) rootView.findViewById(R.id.tv_percentage);
        selectionIcon = (ImageView) rootView.findViewById(R.id.iv_contextual_selection);
    }

    @Override
    public final void applyTextSize() {
        for (TextView textView : textViews) {
            if (textView != null) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }
        }
        // This call has no null check, so every layout given to this holder must contain
        // tv_percentage.
        percentageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    }
}
