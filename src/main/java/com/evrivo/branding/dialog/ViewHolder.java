package com.evrivo.branding.dialog;

import android.widget.ImageView;
import android.widget.TextView;

/** An Auxiliary class to be used as Tag for Views
 **
 */
final class ViewHolder
{
    /**
     * Views of one list row, kept in its tag. Headers have no icon.
     */
    TextView text;
    ImageView icon;
    final LanguageListAdapter adapter;

    ViewHolder(LanguageListAdapter adapter)
    {
        this.adapter = adapter;
    }
}
