/*
 * Colors drawer rows. A view gets a background that shows the given color normally and the
 * list-selected color while pressed, and a text view gets the default text color. The static
 * selector builder is also used by the main drawer adapter.
 */
package com.evrivo.branding;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;
import android.view.View;
import android.widget.TextView;

import com.evrivo.deluxe.en.ru.ItemViewBinder;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;

public final class DrawerItemStyle extends ItemViewBinder {
    private final int color;

    public DrawerItemStyle(int color) {
        this.color = color;
    }

    public static Drawable createSelectorDrawable(int color) {
        final StateListDrawable ret = new StateListDrawable();
        final int colorPressed = ResourceUtils.getColorValue("cambridge_list_selected_color");

        // The pressed state must be added before the wildcard, because a StateListDrawable uses
        // the first state that matches, and the wildcard matches every state.
        ret.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(colorPressed));
        ret.addState(StateSet.WILD_CARD, new ColorDrawable(color));

        return ret;
    }

    @Override
    public final void bindView(View view) {
        view.setBackgroundDrawable(createSelectorDrawable(color));
    }

    @Override
    public final void bindTextView(TextView view) {
        int colorText = ResourceUtils.getColorValue("cambridge_text_def_color");
        view.setTextColor(colorText);
    }
}
