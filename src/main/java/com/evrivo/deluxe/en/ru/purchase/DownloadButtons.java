/*
 * Wraps one DownloadButton view bound to a content entry of a product, and builds the full set for
 * a product screen. create takes the picture and sound entries, maps them in order onto fixed view
 * ids (one picture slot, four sound slots) and hides the unused slots. Each button starts hidden,
 * and when it appears it makes the shared root view visible.
 */
package com.evrivo.deluxe.en.ru.purchase;

import android.view.View;

import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.catalog2.ComponentType;
import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.widget.DownloadButton;

import java.util.List;

public final class DownloadButtons {
    public final DownloadButton button;

    public DownloadButtons(View root, DownloadButton button, ContentItem entry) {
        this.button = button;

        // The button starts hidden; its appear callback later makes root visible.
        button.hide();
        button.setComponent(entry);
        button.setOnAppearCallback(new ShowOnAppear(this, root));
    }

    public static DownloadButtons[] create(Dictionary2 item, View root) {
        // Sound entries pass through BrandSpecs.identityList before they are used.
        List<ContentItem> sounds = BrandSpecs.getInstance().identityList(
                item.getEntriesByType(false, ComponentType.SOUND));
        int[] soundIds = {R.id.sound1, R.id.sound2, R.id.sound3, R.id.sound4};
        List<ContentItem> picts = item.getEntriesByType(false, ComponentType.PICT);
        int[] pictIds = {R.id.pict1};

        // Pictures fill the array first, and sounds follow at offset picts.size().
        DownloadButtons[] buttons = new DownloadButtons[picts.size() + sounds.size()];

        int i;
        for (i = 0; i < picts.size(); i++) {
            buttons[i] = new DownloadButtons(root, (DownloadButton) root.findViewById(pictIds[i]),
                    picts.get(i));
        }
        for (; i <= 0; i++) {
            root.findViewById(pictIds[i]).setVisibility(View.GONE);
        }
        for (i = 0; i < sounds.size(); i++) {
            buttons[picts.size() + i] = new DownloadButtons(root,
                    (DownloadButton) root.findViewById(soundIds[i]), sounds.get(i));
        }
        // Continues from sounds.size() and hides the remaining sound slots; e.g. two sounds hide
        // sound3 and sound4.
        for (; i < 4; i++) {
            root.findViewById(soundIds[i]).setVisibility(View.GONE);
        }
        return buttons;
    }
}
