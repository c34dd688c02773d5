/*
 * List dialog for word items. The factory stores the WordItem array in WordItemsBuilder arguments,
 * and createContentView turns each word into display text through BrandSpecs, writes those texts
 * back as the arguments' items and then reuses the parent's list filling. A tap broadcasts the
 * index together with the WordItem at that index rather than its text.
 */
package com.evrivo.deluxe.en.ru.dialogs;

import android.content.BroadcastReceiver;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.WordItem;
import com.evrivo.deluxe.en.ru.R;

import java.util.ArrayList;

public class CommonDialogWordItemList extends CommonDialogCharSequenceList {

    public static CommonDialogCharSequenceList createFromWordItems(FragmentActivity activity, WordItem[] items, DialogTag dialogTag, BroadcastReceiver receiver) {
        return new CommonDialogWordItemList().showDialog(activity, new WordItemsBuilder().setWords(items), dialogTag, receiver);
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.common_dialog_string_list, container, false);

        // The texts are rebuilt from the stored words each time the view is created, one per word
        // in the same order, so items and words stay aligned by index.
        ArrayList<CharSequence> strings = new ArrayList<CharSequence>();
        for (WordItem wordItem : ((WordItemsBuilder) dialogArgs).getWords()) {
            CharSequence currentString = BrandSpecs.getInstance().getItemText(wordItem, getActivity(), true);
            strings.add(currentString);
        }
        ((WordItemsBuilder) dialogArgs).setItems(strings);

        populateList((ListView) view.findViewById(R.id.list));
        setMessageView((TextView) view.findViewById(R.id.common_dialog_message));
        setMessageView((TextView) view.findViewById(R.id.common_dialog_message2));
        return view;
    }

    /**
     * Narrows the arguments to WordItemsBuilder, so the inherited populateList and item lookups
     * work on this dialog's items.
     */
    @Override
    protected final TextDialogArgs getDialogType() {
        return (WordItemsBuilder) dialogArgs;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismissIfRequired();
        // words[position] matches the tapped row because the row texts were built one per word in
        // order.
        sendLocalBroadcast(buildIntent(ACTION_ITEM_CLICK).putExtra(EXTRA_ITEM_INDEX, position).putExtra(EXTRA_ITEM_VALUE, ((WordItemsBuilder) dialogArgs).words[position]));
    }
}
