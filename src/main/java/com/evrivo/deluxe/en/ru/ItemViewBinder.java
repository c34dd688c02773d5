/*
 * No-op hooks that SettingsItem.createView calls for its title, summary and root views.
 */
package com.evrivo.deluxe.en.ru;

import android.view.View;
import android.widget.TextView;

public class ItemViewBinder {
    public void bindView(View view) {
    }

    public void bindTextView(TextView textView) {
    }
}
