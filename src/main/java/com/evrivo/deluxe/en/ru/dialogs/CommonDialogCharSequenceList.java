/*
 * Shows a list of HTML-formatted strings in a dialog, together with the common message and a
 * second message line, and reports each tap as a local broadcast. The create factory wraps the
 * items in text arguments and goes through showDialog, which later calls createContentView. That
 * method fills the list from the same arguments, read back through getDialogType, and onItemClick
 * sends the tapped index with its raw item string.
 */
package com.evrivo.deluxe.en.ru.dialogs;

import android.content.BroadcastReceiver;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.util.TextSpans;

import java.util.ArrayList;
import java.util.List;

public class CommonDialogCharSequenceList extends CommonDialogText implements AdapterView.OnItemClickListener {
    /**
     * Built from Class.toString, so the value starts with "class " followed by the full name of
     * CommonDialogFragment, not of this class; the two extras below follow the same pattern.
     */
    public static final String ACTION_ITEM_CLICK =  CommonDialogFragment.class + ".onitem";

    public static final String EXTRA_ITEM_INDEX =   CommonDialogFragment.class + ".item_index";
    public static final String EXTRA_ITEM_VALUE =   CommonDialogFragment.class + ".item_value";

    public static CommonDialogCharSequenceList create(FragmentActivity activity, List<CharSequence> items, DialogTag tag, BroadcastReceiver receiver) {
        return new CommonDialogCharSequenceList().showDialog(activity, new TextDialogArgs().setItems(items), tag, receiver);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.common_dialog_string_list, container, false);
        populateList((ListView) view.findViewById(R.id.list));
        setMessageView((TextView) view.findViewById(R.id.common_dialog_message));
        // The second message line takes the arguments' text2 as its string and their position as
        // its string resource, so the string wins when both are set.
        setMessageText((TextView) view.findViewById(R.id.common_dialog_message2), getDialogType().text2, getDialogType().position);
        return view;
    }

    protected TextDialogArgs getDialogType() {
        return (TextDialogArgs) dialogArgs;
    }

    /**
     * Null or empty items hide the list view entirely. Each item is parsed as HTML and trimmed, so
     * the rows show styled text while the arguments keep the markup.
     */
    protected void populateList(ListView listView) {
        if(getDialogType().items == null || getDialogType().items.isEmpty()) {
            listView.setVisibility(View.GONE);
            return;
        }

        List<CharSequence> strings = new ArrayList<>();
        for (String str : getDialogType().items) {
            SpannableStringBuilder stringBuilder = (SpannableStringBuilder) Html.fromHtml(str);
            TextSpans.trimSpaces(stringBuilder);
            strings.add(stringBuilder);
        }
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1, strings));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismissIfRequired();
        // Sends the unparsed item: tapping the third row broadcasts index 2 and the third raw
        // string, markup included.
        sendLocalBroadcast(buildIntent(ACTION_ITEM_CLICK).putExtra(EXTRA_ITEM_INDEX, position).putExtra(EXTRA_ITEM_VALUE, (String) getDialogType().getItems().get(position)));
    }
}
