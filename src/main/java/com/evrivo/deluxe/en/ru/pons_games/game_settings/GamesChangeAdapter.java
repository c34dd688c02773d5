/*
 * Supplies list rows that each show one name, sized for phones or tablets and marked with a lock
 * icon unless LaunchApplication reports full or promo mode. getCount, getItem and getView all read
 * the list passed to the constructor by position, so that list stays shared with the caller. Each
 * row reuses the recycled view when one is given, sets its text, then applies device-specific text
 * size, margins and status icon size.
 */
package com.evrivo.deluxe.en.ru.pons_games.game_settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;

import java.util.ArrayList;

public final class GamesChangeAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> names;
    LayoutInflater inflater;

    GamesChangeAdapter(final Context context, final ArrayList<String> names) {
        super();
        this.context = context;
        this.names = names;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(final int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Positions double as ids, so an id names the same item only while the list order stays
        // unchanged.
        return position;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {
        // inflate the layout
        if (view == null) {
            view = inflater.inflate(R.layout.settings_games_change_cell, viewGroup, false);
        }
        ((TextView) view.findViewById(R.id.game_name)).setText(names.get(position));

        final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.findViewById(R.id.game_name)
                .getLayoutParams();
        final LinearLayout.LayoutParams lpv = (LinearLayout.LayoutParams) view.findViewById(R.id.game_status)
                .getLayoutParams();

        // Tablet rows get larger text, vertical margins from games_padding and a status view sized
        // by games_lock_icon_size; phone rows only change text size.
        if (LayoutUtils.isTablet() == true) {
            ((TextView) view.findViewById(R.id.game_name)).setTextSize(25);
            lp.topMargin = (int) this.context.getResources().getDimension(R.dimen.games_padding);
            lp.bottomMargin = (int) this.context.getResources().getDimension(R.dimen.games_padding);
            lpv.width = (int) this.context.getResources().getDimension(R.dimen.games_lock_icon_size);
            lpv.height = (int) this.context.getResources().getDimension(R.dimen.games_lock_icon_size);
        } else {
            ((TextView) view.findViewById(R.id.game_name)).setTextSize(15);
        }

        // In full or promo mode the status view keeps whatever background it was inflated or
        // recycled with; otherwise only row 0 is free, e.g. with three names rows 1 and 2 show the
        // lock icon.
        if (LaunchApplication.isFullMode() || LaunchApplication.isPromoMode()) {

        } else {
            if (position == 0) {
                view.findViewById(R.id.game_status).setBackgroundResource(0);
            } else {
                view.findViewById(R.id.game_status).setBackgroundResource(R.drawable.icon_lock);

            }
        }
        return view;
    }

}
