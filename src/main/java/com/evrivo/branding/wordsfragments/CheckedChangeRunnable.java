/*
 * Deferred work for a checked-change event on a picture-dictionary radio button. It re-applies the
 * current search text as the query and, for a newly checked button, records whether that button is
 * the from-direction one.
 */
package com.evrivo.branding.wordsfragments;

import android.widget.CompoundButton;

import com.evrivo.search.SearchMode;

final class CheckedChangeRunnable implements Runnable {
    final boolean checked;
    final CompoundButton button;

    final FirstWordsCheckListener owner;

    CheckedChangeRunnable(FirstWordsCheckListener listener, boolean flag, CompoundButton compoundButton) {
        owner = listener;
        checked = flag;
        button = compoundButton;
    }

    @Override
    public final void run() {
        if (owner.fragment.searchInput != null) {
            owner.fragment.setQuery(owner.fragment.searchInput.getText());
        }
        if (checked) {
            // The tag is compared by reference. Unchecked events leave radioSetupDone untouched.
            FirstWordsFragmentPONSPictureDictionary.radioSetupDone = button.getTag() == SearchMode.PICTURE_DICTIONARY_FROM;
        }
    }
}
