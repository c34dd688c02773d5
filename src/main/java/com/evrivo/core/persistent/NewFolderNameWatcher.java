/*
 * Enables the dialog's positive button only while the typed folder name is usable. It runs on each
 * edit and leaves the other TextWatcher callbacks empty.
 */
package com.evrivo.core.persistent;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;

import java.util.Set;

final class NewFolderNameWatcher implements TextWatcher {

    private Set<String> existingNames;
    private ThemedDialog dialog;

    /**
     *
     * @param existingNames names that are already taken
     */
	public NewFolderNameWatcher(ThemedDialog dialog, Set<String> existingNames) {
        this.dialog = dialog;
        this.existingNames = existingNames;
	}

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                              int count) {}

    @Override
    public final void afterTextChanged(Editable s) {
        // An empty name is rejected first, and a non-empty name is then rejected on an exact,
        // case-sensitive match against existingNames.
        boolean enabled = s.length() > 0;
        if (enabled) {
            enabled = !existingNames.contains(s.toString());
        }
        // getButton must return a button, so the dialog has to be shown before the user can type.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(enabled);
    }

}
