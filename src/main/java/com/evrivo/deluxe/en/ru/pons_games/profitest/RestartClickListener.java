/*
 * Handles the restart button shown after the solution. It limits the answer field to 20
 * characters, fires the activity's new-game action through a simulated click, then toggles the
 * soft keyboard and focuses the field.
 */
package com.evrivo.deluxe.en.ru.pons_games.profitest;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evrivo.deluxe.en.ru.R;

final class RestartClickListener implements View.OnClickListener{
    final ProfitestFragment fragment;

    RestartClickListener( ProfitestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        InputFilter[] FilterArray = new InputFilter[1];
        // setFilters takes the whole array, so this length filter replaces any filters the field
        // already had; input beyond 20 characters is cut off.
        FilterArray[0] = new InputFilter.LengthFilter(20);
        fragment.answerField.setFilters(FilterArray);
        fragment.getActivity().findViewById(R.id.action_new_game).performClick();
        ((InputMethodManager)fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT | InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
        fragment.answerField.requestFocus();
    }
}
