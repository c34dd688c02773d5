/*
 * Fills a promotional row with the current product's icon, its localized name and a fixed message,
 * and starts a purchase of the current product from onClick.
 */
package com.evrivo.core.list;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.deluxe.en.ru.DictionaryUtils;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.TypefaceApplier;
import com.evrivo.deluxe.en.ru.util.FontManager;

final class BuyMoreHolder implements View.OnClickListener {
    final ActivityOwner owner;
    final Button button;
    final View root;

    BuyMoreHolder(ActivityOwner owner, Button actionButton, View root) {
        this.owner = owner;
        this.button = actionButton;
        this.root = root;
        // Stores the holder as the button's tag so code that has only the button can reach this
        // holder.
        actionButton.setTag(this);

        ((ImageView) root.findViewById(R.id.icon)).setImageResource(
                LaunchApplication.getCurrentProduct()
                        .getIconResource(owner.activity.getResources(), owner.activity.getPackageName())
        );
        ((TextView) root.findViewById(R.id.name))
                .setText(LaunchApplication.getCurrentProduct().localizeText("<br/>", true));
        // The message view gets the regular typeface before its text is set from the string
        // resource.
        TypefaceApplier.applyTypeface((TextView) root.findViewById(R.id.message),
                FontManager.getRegularTypeface(owner.activity));
        ((TextView) root.findViewById(R.id.message)).setText(R.string.demo_fts_buy_more_results);
    }

    @Override
    public final void onClick(View v) {
        // The product is read again at click time, while the icon and name were read once in the
        // constructor.
        DictionaryUtils.startBuy(owner.activity, LaunchApplication.getCurrentProduct());
    }
}
