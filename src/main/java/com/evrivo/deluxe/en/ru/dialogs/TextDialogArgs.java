/*
 * Dialog settings that add a second text and a list of items. The items are stored as HTML strings
 * and turned back into plain, trimmed text when read.
 */
package com.evrivo.deluxe.en.ru.dialogs;

import android.text.Html;
import android.text.SpannableString;

import java.util.ArrayList;
import java.util.List;

public class TextDialogArgs extends TextDialogBuilder {
    String text2;
    protected List<String> items;
    int position;

    public final <T extends TextDialogArgs> T setText2(String text2) {
        this.text2 = text2;
        // Setting text2 also resets position to 0.
        position = 0;
        return (T) this;
    }

    public <T extends TextDialogArgs> T setItems(List<CharSequence>  items) {
        if(items != null && !items.isEmpty()) {
            // Each item is converted to an HTML string whether or not it is styled. A null or
            // empty list leaves items null.
            final ArrayList<String> sanitizeList = new ArrayList<>();
            for(CharSequence i: items)
                sanitizeList.add(Html.toHtml(new SpannableString(i)));
            this.items = sanitizeList;
        } else {
            this.items = null;
        }
        return (T) this;
    }

    public final List<String> getItems() {
        // Returns a fresh list on each call, empty when no items were set. Each entry is parsed
        // back from HTML to plain text and trimmed, so styling is lost.
        final ArrayList<String> items = new ArrayList<>();
        if(this.items != null)
            for(String item: this.items)
                items.add(Html.fromHtml(item).toString().trim());
        return items;
    }

    @Override
    protected final int computeHash() {
        // Adds 31 times the item list's hash to the inherited hash.
        return super.computeHash() + 31*hashOf(items);
    }
}
