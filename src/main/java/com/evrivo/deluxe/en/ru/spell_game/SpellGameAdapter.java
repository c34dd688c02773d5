package com.evrivo.deluxe.en.ru.spell_game;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public final class SpellGameAdapter extends ArrayAdapter<SpellGameItem> {

    public SpellGameAdapter(Context context, List<SpellGameItem> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }

    // A copy, so that callers may remove items while going through it
    public final List<SpellGameItem> getItems() {
        List<SpellGameItem> items = new ArrayList<SpellGameItem>(getCount());
        for (int i = 0; i < getCount(); i++)
            items.add(getItem(i));
        return items;
    }
}
