package com.evrivo.deluxe.en.ru.flashcard.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.Dictionary;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.flashcard.cards.CardBox;
import com.evrivo.deluxe.en.ru.flashcard.cards.CardBoxType;
import com.evrivo.deluxe.en.ru.flashcard.ui.ListMode;

import java.util.List;

/**
 * Adapter to show flash cards' list
 */
public final class FlashcardAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private Context context;
    private List<CardBox> cards;
    private ListMode mode;
    public ItemClickCallback listener;
    private final View.OnClickListener clickListener = new AdapterClickListener(this);
    private final Dictionary dictionary;

    public FlashcardAdapter(Context context, List<CardBox> cards) {
        // Cache the LayoutInflate to avoid asking for a new one each time.
        this.cards = cards;
        this.mode = ListMode.NORMAL;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        dictionary = LaunchApplication.getInstance().getOrCreateSession().getFlashcardEngine().getDictionary();
    }

    public CardBox getCard(int pos) {
        return cards.get(pos);
    }

    public List<CardBox> getCards() {
        return cards;
    }

    public void setMode(ListMode mode) {
        this.mode = mode;
    }

    public void setCards(List<CardBox> cards) {
        this.cards = cards;
        notifyDataSetChanged();
    }

    /**
     * Calculate @see CardBox's LocalId's according to cards' indexes
     *
     * @param positions - index in this.cards
     * @return LocalIds
     */
    public long[] getCardIds(long[] positions) {
        long[] result = new long[positions.length];
        int i = 0;
        for (long position : positions) {
            result[i] = cards.get((int) position).getLocalId();
            i++;
        }
        return result;
    }

    /**
     * How many items are in the data set represented by this Adapter.
     *
     * @return Count of items.
     */
    @Override
    public int getCount() {
        return cards.size();
    }

    /**
     * Get the data item associated with the specified position in the data set.
     *
     * @param position Position of the item whose data we want within the adapter's
     *                 data set.
     * @return The data at the specified position.
     */
    @Override
    public Object getItem(int position) {
        return getCard(position);
    }

    /**
     * Get the row id associated with the specified position in the list.
     *
     * @param position The position of the item within the adapter's data set whose row id we want.
     * @return The id of the item at the specified position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Get a View that displays the data at the specified position in the data set. You can either
     * create a View manually or inflate it from an XML layout file. When the View is inflated, the
     * parent View (GridView, ListView...) will apply layout parameters defined in the cell'
     * layout file.
     *
     * @param position    The position of the item within the adapter's data set of the item whose view
     *                    we want.
     * @param convertView The old view to reuse, if possible. Note: You should check that this view
     *                    is non-null and of an appropriate type before using. If it is not possible to convert
     *                    this view to display the correct data, this method can create a new view.
     * @param parent      The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cardView;
        CardViewHolder holder;
        CardBoxType type = cards.get(position).getType();
        if (convertView == null || !(convertView.getTag() instanceof CardViewHolder)
                || !type.equals(((CardViewHolder) convertView.getTag()).type)) {
            //view type is different or view does not exist yet
            if (CardBoxType.MANY_CARDS_FOR_ARTICLE.equals(type)) {
                cardView = inflater.inflate(R.layout.mflashcard_settings_item_details, parent, false);
            } else {
                cardView = inflater.inflate(BrandSpecs.getInstance().getFlashcardSettingsLayout(), parent, false);
            }
            holder = new CardViewHolder(context, cardView, type);
            holder.rootView.setTag(holder);
        } else {
            holder = (CardViewHolder) convertView.getTag();
        }
        CardBox card = getCard(position);
        BrandSpecs.getInstance().bindFlashcard(context, holder, card, dictionary, mode, position, clickListener);
        return holder.rootView;
    }

    /**
     * Indicates whether the item ids are stable across changes to the
     * underlying data.
     *
     * @return True if the same id always refes to the same object
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

}
