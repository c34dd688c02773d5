/*
 * Builds the confirmation dialog for clearing spelling statistics of one language. It inflates its
 * layout and wires the yes button to ClearStatisticsConfirmListener, which gets the activity, list
 * and language, and the no button to ClearStatisticsCancelListener.
 */
package com.evrivo.deluxe.en.ru;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public final class ClearStatisticsDialog extends Dialog {

    public ClearStatisticsDialog(Activity activity, ListView listView, String language) {
        super(activity, R.style.ContainerDialogTheme);
        // The back key cancels the dialog, but a touch outside it does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        LayoutInflater inflater = LayoutInflater.from(activity);
        final View rootView = inflater.inflate(R.layout.clear_statistics_spelling, null);
        rootView.findViewById(R.id.yes).setOnClickListener(
                new ClearStatisticsConfirmListener(ClearStatisticsDialog.this, activity, language, listView));
        rootView.findViewById(R.id.no).setOnClickListener(
                new ClearStatisticsCancelListener(ClearStatisticsDialog.this));
        // The root view wraps its content, so the layout decides the dialog size.
        setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
