/*
 * A title-less DialogFragment that shows the cambridge_fc_icons_dialog layout and closes on an
 * outside touch. It finds the title and three numbered text views by id name at run time and gives
 * each the regular typeface without setting any text, so the content comes from the layout.
 */
package com.evrivo.branding.dialog.cambridge;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.evrivo.deluxe.en.ru.TypefaceApplier;
import com.evrivo.deluxe.en.ru.util.FontManager;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;

public class CambridgeFCIconsDialog extends DialogFragment
{
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Unlike CambridgeFCDialog, a touch outside dismisses this dialog.
        dialog.setCanceledOnTouchOutside(true);
        if (dialog.getWindow() != null)
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View rootView = inflater.inflate(ResourceUtils.getLayoutId("cambridge_fc_icons_dialog"), null);
        // Each name must match an id inside the inflated layout.
        final String[] resNames = { "title_icons", "msg_num_0", "msg_num_1", "msg_num_2" };
        TextView tv;
        for (String resName : resNames) {
            tv = (TextView) rootView.findViewById(ResourceUtils.getIdResourceId(resName));
            TypefaceApplier.applyTypeface(tv, FontManager.getRegularTypeface(getActivity()));
        }
        return rootView;
    }
}
