package com.torvibex.dictionary;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvibex.ActionBarActivity;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.Dictionary;
import com.evrivo.core.EngineState;
import com.evrivo.core.Settings2;
import com.evrivo.core.WordLookupController;
import com.evrivo.core.list.HistoryAdapter;
import com.evrivo.core.list.SelectionContainer;
import com.evrivo.core.persistent.HistoryTable;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.util.AppUtils;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;

/** The words looked up lately, newest first, filtered by language. */
public class HistoryActivity extends ActionBarActivity {

    WordLookupController session;
    HistoryTable history;
    SelectionContainer historyList;
    HistoryAdapter historyAdapter;
    PopupWindow filterPopup;
    final String defaultFilter = "";
    private HistoryContentObserver historyObserver;
    private final Handler handler = new Handler();

    /** The list shows the history of the product again, e.g. after the product changed. */
    static void reloadForProduct(HistoryActivity activity, Dictionary2 product) {
        String filter = activity.loadFilter();
        if (!filter.equals(activity.defaultFilter) && !filter.equals(product.langFrom) && !filter.equals(product.langTo)) {
            activity.saveFilter(activity.defaultFilter);
        }
        activity.refreshHistory();
        updateSubtitle(activity, activity.session.getCurrentDictionary());
    }

    /** The subtitle names the language the list is filtered by. */
    static void updateSubtitle(HistoryActivity activity, Dictionary dictionary) {
        String filter = activity.loadFilter();
        String subtitle;
        if (filter.equals(activity.defaultFilter)) {
            subtitle = activity.getString(R.string.both_directions);
        } else {
            int id = activity.getResources().getIdentifier("lang_" + filter, "string", activity.getPackageName());
            subtitle = id != 0 ? activity.getString(id) : filter;
        }
        activity.getSupportActionBar().setSubtitle(subtitle);
        TextView filterView = (TextView) activity.findViewById(R.id.historyfilter);
        if (filterView != null) {
            filterView.setText(subtitle);
        }
    }

    static void onFilterChanged(HistoryActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.translation_fragment);
        if (fragment instanceof TranslationFragment) {
            ((TranslationFragment) fragment).clearContent();
        }
        activity.supportInvalidateOptionsMenu();
    }

    final void saveFilter(String language) {
        Settings2.getSettings(this).edit().putString("history_filter", language).apply();
    }

    final String loadFilter() {
        return Settings2.getSettings(this).getString("history_filter", defaultFilter);
    }

    final void refreshHistory() {
        if (historyAdapter != null) {
            historyAdapter.closeCursor();
        }
        historyList.setAdapter(historyAdapter = new HistoryAdapter(this, session.getCurrentDictionary(), history.queryByLanguage(loadFilter())));
        supportInvalidateOptionsMenu();
    }

    final void showFilterMenu() {
        AppUtils.hideKeyboard(getCurrentFocus());
        Dictionary2 product = LaunchApplication.getCurrentProduct();
        String filter = loadFilter();
        int selected = filter.equals(product.langFrom) ? 0 : filter.equals(product.langTo) ? 2 : 1;
        View popupView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_window_filter, null);
        ListView filterList = (ListView) popupView.findViewById(R.id.filterlist);
        filterList.setAdapter(new LanguageFilterAdapter(this, this, product, selected));
        filterList.setOnItemClickListener(new HistoryFilterClickListener(this, product));
        filterPopup = new PopupWindow(this);
        filterPopup.setContentView(popupView);
        filterPopup.setWidth(LayoutParams.WRAP_CONTENT);
        filterPopup.setHeight(LayoutParams.WRAP_CONTENT);
        filterPopup.setFocusable(true);
        filterPopup.showAsDropDown(findViewById(R.id.historyfilter));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = LaunchApplication.getInstance().getSessionFor(this);
        if (!session.isReady() && session.initEngine(false) != EngineState.READY) {
            finish();
            return;
        }
        setContentView(LayoutUtils.isTablet() ? R.layout.history_activity_two_panes : R.layout.history_activity);
        LayoutUtils.applySpacerWeights(this, R.dimen.left_right_spacer_weight_center);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        if (!BrandSpecs.getInstance().isHomeEnabled(this)) {
            getSupportActionBar().setIcon(LaunchApplication.getCurrentProduct().getAppIconResId());
        }
        getSupportActionBar().setTitle(R.string.shdd_history);
        history = session.getPersistentStore();
        historyList = SelectionContainer.wrap(findViewById(R.id.list));
        historyList.setChoiceMode(LayoutUtils.isTablet() ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE);
        historyList.setItemClickListener(new HistoryItemSelectListener(this));
        historyList.setEmptyView(findViewById(R.id.empty));
        findViewById(R.id.historyfilter).setOnClickListener(new HistoryFilterButtonListener(this));
        historyObserver = new HistoryContentObserver(this, handler);
        getContentResolver().registerContentObserver(history.contentUri, true, historyObserver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.post(new HistoryRefreshTask(this));
    }

    @Override
    protected void onDestroy() {
        if (historyObserver != null) {
            getContentResolver().unregisterContentObserver(historyObserver);
        }
        if (historyAdapter != null) {
            historyAdapter.closeCursor();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LayoutUtils.applySpacerWeights(this, R.dimen.left_right_spacer_weight_center);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.history, menu);
        menu.findItem(R.id.clear).setVisible(history.hasEntries());
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.clear) {
            BrandSpecs.getInstance().onPersistentChanged(this, history);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
