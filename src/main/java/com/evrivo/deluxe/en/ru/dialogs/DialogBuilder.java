/*
 * Mutable holder for dialog content and behaviour: a title, a message or text provider, buttons
 * with their listener, a single-choice list adapter, a custom view and cancel handling. Each
 * setter stores its values and returns the same builder, so calls chain. The fields are
 * package-private and have no getters.
 */
package com.evrivo.deluxe.en.ru.dialogs;

import android.content.DialogInterface;
import android.text.method.MovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evrivo.deluxe.en.ru.TextKey;

import java.util.EnumSet;

public final class DialogBuilder {
    String title;
    CharSequence message;
    TextKey contentProvider;
    CharSequence footer;
    /**
     * Defaults: the title is shown, style is 1 and the dialog can be cancelled.
     */
    boolean showTitle = true;

    int style = 1;
    boolean cancelable = true;
    /**
     * Stays null until setButtons or setButtonsWithListener is called.
     */
    EnumSet<ButtonType> buttons;
    Integer choiceMode;
    ListAdapter adapter;
    Integer selectedItem;
    AdapterView.OnItemClickListener itemClickListener;
    DialogInterface.OnCancelListener cancelListener;
    ButtonListener buttonListener;
    MovementMethod movementMethod;
    View customView;

    public final DialogBuilder setCustomView(View customView) {
        this.customView = customView;
        return this;
    }

    public final DialogBuilder setAdapter(ListAdapter adapter, Integer selectedItem,
            AdapterView.OnItemClickListener listener) {
        this.adapter = adapter;
        this.itemClickListener = listener;
        // Supplying an adapter always switches the list to single-choice mode. selectedItem is an
        // Integer, so it can be left null when no row is preselected.
        this.choiceMode = ListView.CHOICE_MODE_SINGLE;
        this.selectedItem = selectedItem;
        return this;
    }

    public final DialogBuilder setContentProvider(TextKey provider) {
        this.contentProvider = provider;
        return this;
    }

    public final DialogBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public final DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public final DialogBuilder setButtons(EnumSet<ButtonType> buttonTypes) {
        // Passing null clears any button listener set earlier.
        return setButtonsWithListener(buttonTypes, null);
    }

    public final DialogBuilder setButtonsWithListener(EnumSet<ButtonType> buttonTypes,
            ButtonListener buttonListener) {
        this.buttons = buttonTypes;
        this.buttonListener = buttonListener;
        return this;
    }

    public final DialogBuilder setCancelable(boolean cancelable, DialogInterface.OnCancelListener listener) {
        this.cancelable = cancelable;
        // The cancel listener is stored even when cancelable is false.
        this.cancelListener = listener;
        return this;
    }
}
