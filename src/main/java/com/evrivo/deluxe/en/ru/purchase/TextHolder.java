/*
 * Holds a text area that starts hidden. When root is itself a TextView it serves as text and
 * textExtra is null; otherwise both are child views looked up by id.
 */
package com.evrivo.deluxe.en.ru.purchase;

import android.view.View;
import android.widget.TextView;

import com.evrivo.deluxe.en.ru.R;

public final class TextHolder {
    public final View root;
    public final TextView text;
    public final TextView textExtra;

    public TextHolder(View root) {
        this.root = root;

        root.setVisibility(View.GONE);
        text = (TextView) (root instanceof TextView ? root : root.findViewById(R.id.text));
        textExtra = (TextView) (root instanceof TextView ? null : root.findViewById(R.id.text_extra));
    }
}
