/*
 * Makes the register dialog's radio buttons, each sitting in its own TableRow of a TableLayout,
 * act as one group. Checking a radio records its id in dialog.selectedOption, moves focus to that
 * row's EditText (or to the table) and unchecks the radios in every other row. Clicking a TextView
 * in a row, or focusing an EditText, checks that row's radio and so leads back into
 * onCheckedChanged. The restore-purchases button instead calls DictionaryUtils.restorePurchases
 * while the dialog has an activity.
 */
package com.evrivo.branding.dialog;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.torvibex.ActionBarActivity;
import com.evrivo.deluxe.en.ru.DictionaryUtils;
import com.evrivo.deluxe.en.ru.util.AppUtils;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;

final class RegisterDialogListener implements View.OnClickListener,
                                              View.OnFocusChangeListener,
                                              CompoundButton.OnCheckedChangeListener
{
    final RegisterDialog dialog;

    RegisterDialogListener(RegisterDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Only a radio becoming checked is handled; the unchecks made below call back with false
        // and fall through, so the handler does not loop.
        if (isChecked)
        {
            dialog.selectedOption = buttonView.getId();

            // Requires the radio's parent to be a TableRow inside a TableLayout; any other layout
            // makes these casts throw.
            TableRow row = (TableRow) buttonView.getParent();
            TableLayout table = (TableLayout) row.getParent();
            View next = null;

            // The first EditText in the row, if any, receives focus.
            for (int i = 0; i < row.getChildCount(); ++i)
            {
                View child = row.getChildAt(i);
                if (child instanceof EditText)
                {
                    next = child;
                    break;
                }
            }

            // without a text field in the row the table takes the focus
            if (next == null)
                next = table;

            // The keyboard is shown for a text field and hidden when focus goes to the table.
            next.requestFocus();
            if (next instanceof EditText)
                AppUtils.showKeyboard(next);
            else
                AppUtils.hideKeyboard(next);

            // uncheck all other radio buttons
            for (int i = 0; i < table.getChildCount(); ++i)
            {
                View child = table.getChildAt(i);
                // The checked row is skipped so its own radio stays checked.
                if (child instanceof TableRow && child != row)
                {
                    TableRow otherRow = (TableRow) child;
                    for (int j = 0; j < otherRow.getChildCount(); ++j)
                    {
                        View view = otherRow.getChildAt(j);
                        if (view instanceof RadioButton)
                            ((RadioButton) view).setChecked(false);
                    }
                }
            }
        }
    }

    @Override
    public final void onClick(View v)
    {
        // EditText and RadioButton both extend TextView, so clicks on them, and EditText focus
        // forwarded from onFocusChange, also come here.
        if (v instanceof TextView && v.getParent() instanceof TableRow)
        {
            TableRow row = (TableRow) v.getParent();
            for (int i = 0; i < row.getChildCount(); ++i)
            {
                View view = row.getChildAt(i);
                if (view instanceof RadioButton)
                {
                    RadioButton rb = (RadioButton) view;
                    // setChecked(true) fires onCheckedChanged, which does the focus and unchecking
                    // work.
                    if (!rb.isChecked())
                        rb.setChecked(true);
                    break;
                }
            }
        }
        else if (v.getId() == ResourceUtils.getIdResourceId("reg_dlg_restore_purch_button") &&
                 dialog.getActivity() != null) {
            DictionaryUtils.restorePurchases((ActionBarActivity) dialog.getActivity(), false, null);
        }
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus)
    {
        // Focusing a text field selects its row as if the row had been clicked.
        if (v instanceof EditText && hasFocus)
            onClick(v);
    }
}
