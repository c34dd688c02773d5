package com.evrivo.deluxe.en.ru;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvibex.ActionBarActivity;
import com.evrivo.search.SearchMode;

import java.util.LinkedHashMap;
import java.util.Map;

/** Help that explains each search and input mode, above the help page of the catalog. */
public class HelpItemsActivity extends ActionBarActivity {
    private final Map<Integer, SearchMode> items = new LinkedHashMap<Integer, SearchMode>();

    static void loadItems(HelpItemsActivity activity) {
        final Map<Integer, SearchMode> items = new LinkedHashMap<Integer, SearchMode>();
        for (SearchMode mode : SearchMode.values()) {
            if (mode.titleRes > 0 && mode.descriptionRes > 0 && !items.containsKey(mode.descriptionRes))
                items.put(mode.descriptionRes, mode);
        }
        synchronized (activity.items) {
            activity.items.putAll(items);
        }
        activity.runOnUiThread(new HelpItemsUpdater(activity));
    }

    static void refreshItems(HelpItemsActivity activity) {
        final LinearLayout layout = (LinearLayout) activity.findViewById(R.id.items_ayout);
        layout.removeAllViews();
        synchronized (activity.items) {
            for (SearchMode mode : activity.items.values()) {
                final TextView title = new TextView(activity);
                title.setText(mode.titleRes);
                title.setTypeface(Typeface.DEFAULT_BOLD);
                if (mode.iconRes > 0) title.setCompoundDrawablesWithIntrinsicBounds(mode.iconRes, 0, 0, 0);
                layout.addView(title);
                final TextView description = new TextView(activity);
                description.setText(mode.getDescription());
                layout.addView(description);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_items_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Screen.INFO_HELP.getTitle());
        new Thread(new HelpItemsLoader(this)).start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
