/*
 * Plain settings row. createView inflates the shared checkbox row layout, fills in title and
 * summary, hides the checkbox, shows the chevron by flag and lets the binder adjust the views. The
 * setters must run before createView, and addTo, setRootEnabled and refresh need the root it
 * creates.
 */
package com.evrivo.deluxe.en.ru;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivo.deluxe.en.ru.util.LayoutUtils;

public class SettingsItem {
    /**
     * The default binder does nothing; setBinder replaces it.
     */
    protected ItemViewBinder binder = new ItemViewBinder();
    private final LayoutInflater inflater;
    /**
     * Run on click by onItemClick; when it is null a click does nothing.
     */
    protected Runnable action;
    private boolean showChevron = false;
    private CharSequence summary;
    private CharSequence title;
    protected LinearLayout root;

    public SettingsItem(CharSequence title, CharSequence summary, LayoutInflater inflater, Runnable action) {
        this.title = title;
        this.summary = summary;
        this.inflater = inflater;
        this.action = action;
    }

    public final SettingsItem setBinder(ItemViewBinder binder) {
        this.binder = binder;
        return this;
    }

    public final SettingsItem setShowChevron(boolean showChevron) {
        this.showChevron = showChevron;
        return this;
    }

    public final void addTo(LinearLayout layout) {
        layout.addView(this.root, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public final void setRootEnabled(boolean enabled) {
        this.root.setEnabled(enabled);
    }

    /**
     * Subclasses override this to change what a click does, as CheckboxSettingsItem does to flip
     * its box.
     */
    protected void onItemClick() {
        if (this.action != null) {
            this.action.run();
        }
    }

    public SettingsItem createView() {
        this.root = (LinearLayout) this.inflater.inflate(R.layout.settings_checkbox_item, null);
        // The listener goes on the whole row, so a tap anywhere reaches onItemClick.
        this.root.setOnClickListener(new ItemClickListener(this));
        TextView itemTitle = (TextView) this.root.findViewById(R.id.title);
        itemTitle.setText(this.title);
        TextView summaryText = (TextView) this.root.findViewById(R.id.summary);
        // TextUtils.isEmpty also covers null, so a missing summary hides its line.
        if (TextUtils.isEmpty(this.summary)) {
            summaryText.setVisibility(View.GONE);
        } else {
            summaryText.setText(this.summary);
        }
        // Plain rows hide the checkbox; CheckboxSettingsItem shows it again after this call.
        this.root.findViewById(R.id.checkbox).setVisibility(View.GONE);
        this.root.findViewById(R.id.chevron).setVisibility(this.showChevron ? View.VISIBLE : View.GONE);
        LayoutUtils.ensureSpacers(this.root);
        // Binder hooks run last, after text, visibility and spacers are set, so they can override
        // them.
        this.binder.bindTextView(itemTitle);
        this.binder.bindTextView(summaryText);
        this.binder.bindView(this.root);
        return this;
    }

    public final void refresh() {
        LayoutUtils.ensureSpacers(this.root);
    }
}
