/*
 * Settings row backed by a boolean preference: build() inflates the shared row layout through
 * SettingsItem, shows its checkbox, loads the stored value and saves each later change through
 * PrefCheckListener. setDefaultChecked() only matters if it is called before build().
 */
package com.evrivo.deluxe.en.ru;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

public final class CheckboxSettingsItem extends SettingsItem {
    protected CompoundButton checkBox;
    private boolean defaultChecked = false;
    final String prefKey;
    final SharedPreferences prefs;

    public CheckboxSettingsItem(String key, SharedPreferences preferences, CharSequence title, CharSequence summary, LayoutInflater inflater) {
        super(title, summary, inflater, null);
        this.prefKey = key;
        this.prefs = preferences;
    }

    public final void setDefaultChecked() {
        this.defaultChecked = true;
    }

    public final CheckboxSettingsItem build() {
        // Calls super.createView() and not createView(), because the override below calls build()
        // and would loop. The change listener is attached after setChecked, so loading the stored
        // value does not write it back.
        super.createView();
        this.checkBox = (CompoundButton) this.root.findViewById(R.id.checkbox);
        this.checkBox.setVisibility(View.VISIBLE);
        this.checkBox.setChecked(this.prefs.getBoolean(this.prefKey, this.defaultChecked));
        this.checkBox.setOnCheckedChangeListener(new PrefCheckListener(this));
        return this;
    }

    @Override
    protected final void onItemClick() {
        this.checkBox.setChecked(!this.checkBox.isChecked());
    }

    @Override
    public final SettingsItem createView() {
        return build();
    }
}
