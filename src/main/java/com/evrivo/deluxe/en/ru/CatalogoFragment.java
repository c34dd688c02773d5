package com.evrivo.deluxe.en.ru;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.view.ActionMode;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torvibex.ActionBarActivity;
import com.torvibex.MainNavDrawerActivity;
import com.torvibex.component.http_downloader.DownloadEventType;
import com.torvibex.component.http_downloader.DownloadState;
import com.evrivo.deluxe.en.ru.catalog2.CatalogFilter;
import com.evrivo.deluxe.en.ru.catalog2.CategoryManager;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.LanguageManager;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.deluxe.en.ru.purchase.DownloadButtons;
import com.evrivo.deluxe.en.ru.purchase.PurchaseViews;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;
import com.evrivo.widget.DownloadButton;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The list of products of the current category, filtered by the chosen languages.
 * In the manage category the items can be selected for deleting, moving and shortcuts.
 */
public class CatalogoFragment extends Fragment implements AdapterView.OnItemClickListener, DownloadListener {
    MainNavDrawerActivity activity;
    CatalogAdapter adapter;
    ListView catalogView;
    int mode = CatalogMode.BROWSE_MODE;
    ActionMode actionMode;
    final ManageActionModeCallback actionModeCallback = new ManageActionModeCallback(this);
    final HashSet<Dictionary2> selectedDictionaries = new HashSet<>();
    Dictionary2 selectedEntry;
    ItemStateListener itemStateListener;
    final Runnable purchaseHandler = new FragmentRefreshRunnable(this);
    boolean shortcutsAllowed;
    private View filterBar;
    private TextView firstLanguageView;
    private TextView secondLanguageView;

    /** A plain list of the extra products with their purchase controls, for screens that show them inline. */
    public static View createCatalogView(ActionBarActivity activity, Runnable afterAction) {
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = activity.getLayoutInflater();
        for (Dictionary2 product : ProductCatalog.getInstance().getExtraProducts()) {
            View row = inflater.inflate(R.layout.mcatalog_item, list, false);
            TextView name = (TextView) row.findViewById(R.id.name);
            ProductFragment.bindTitle(product, name, false);
            PurchaseViews purchaseViews = new PurchaseViews(row.findViewById(R.id.launch));
            DownloadButtons dictButton = new DownloadButtons(purchaseViews.root,
                    (DownloadButton) purchaseViews.root.findViewById(R.id.dictionary), product.findDictEntry(false));
            purchaseViews.bind(dictButton, DownloadButtons.create(product, row), activity, product, afterAction);
            if (product.isRoot() || product.isPurchased())
                purchaseViews.updateAppButton(product, dictButton);
            else
                purchaseViews.updateState(activity, product);
            list.addView(row);
        }
        return list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (MainNavDrawerActivity) getActivity();
        if (activity instanceof ItemStateListener)
            itemStateListener = (ItemStateListener) activity;
        shortcutsAllowed = ContextCompat.checkSelfPermission(activity,
                "com.android.launcher.permission.INSTALL_SHORTCUT") == PackageManager.PERMISSION_GRANTED;
        if (CategoryManager.getInstance().getCategory() == CatalogFilter.BOUGHT_OR_HAS_ANY_DOWNLOADED_COMPONENTS)
            mode = CatalogMode.EDIT_MODE;

        View view = inflater.inflate(R.layout.mcatalog_view, container, false);
        filterBar = view.findViewById(R.id.languages);
        firstLanguageView = (TextView) view.findViewById(R.id.firstlanguage);
        secondLanguageView = (TextView) view.findViewById(R.id.secondlanguage);
        catalogView = (ListView) view.findViewById(R.id.list);
        catalogView.setEmptyView(view.findViewById(R.id.empty));
        adapter = new CatalogAdapter(this, activity, new ArrayList<Dictionary2>());
        catalogView.setAdapter(adapter);
        catalogView.setOnItemClickListener(this);
        if (mode == CatalogMode.EDIT_MODE)
            catalogView.setOnItemLongClickListener(new ItemLongClickListener(this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseDownloadManager.getInstance().addDownloadListener(this);
        Dictionary2 select = LayoutUtils.isTablet() ? selectedEntry : null;
        if (PendingAction.isPending(PendingAction.SELECT_PRODUCT, PendingAction.OPEN_PRODUCT_DESCRIPTION)) {
            Pair<PendingAction, Object> pending = PendingAction.consumePending();
            if (pending.second instanceof Dictionary2) {
                select = (Dictionary2) pending.second;
                showCatalog(select);
                openProduct(select);
                return;
            }
        }
        showCatalog(select);
    }

    @Override
    public void onPause() {
        BaseDownloadManager.getInstance().removeDownloadListener(this);
        super.onPause();
    }

    @Override
    public void onStateChanged(DownloadState state, DownloadEventType type) {
        refreshList();
    }

    /** The manager has taken in a finished download: the list shows the bases' new states. */
    @Override
    public void onSuccess() {
        refreshList();
    }

    @Override
    public void onFailure() {
        refreshList();
    }

    final void showCatalog(Dictionary2 select) {
        List<Dictionary2> entries = CategoryManager.getInstance().getCurrentEntries();
        LanguageManager languages = LanguageManager.getInstance();
        List<Dictionary2> shown = entries;
        boolean filterable = languages.isFilterable(entries);
        if (filterable) {
            languages.validateSelection(entries);
            shown = languages.filterByLanguages(entries);
            bindLanguage(firstLanguageView, languages.getFirstLanguage(), languages, entries, new PreferenceSetCallback(this, languages));
            bindLanguage(secondLanguageView, languages.getSecondLanguage(), languages, entries, new PreferenceGetCallback(this, languages));
        }
        filterBar.setVisibility(filterable ? View.VISIBLE : View.GONE);

        adapter.setNotifyOnChange(false);
        adapter.clear();
        for (Dictionary2 entry : shown)
            adapter.add(entry);
        adapter.notifyDataSetChanged();

        selectedEntry = select;
        int position = select == null ? -1 : adapter.getPosition(select);
        if (position >= 0) {
            catalogView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            catalogView.setItemChecked(position, true);
            catalogView.setSelection(position);
        }
    }

    private void bindLanguage(TextView view, String lang, LanguageManager languages, List<Dictionary2> entries, Transformer<String, Void> callback) {
        view.setText("_all_languages".equals(lang) ? R.string.lang_all : LanguageManager.getLanguageLabelId(getResources(), lang));
        view.setOnClickListener(new SortMenuClickListener(this, view, languages, getResources(), entries, callback));
    }

    final void openProduct(Dictionary2 product) {
        selectedEntry = product;
        if (activity instanceof CatalogoActivity)
            ((CatalogoActivity) activity).showProduct(product);
        else
            startActivity(new android.content.Intent(activity, ProductActivity.class).putExtra("product_id", product.code));
    }

    final void toggleSelection(Dictionary2 item) {
        if (!selectedDictionaries.remove(item))
            selectedDictionaries.add(item);
        if (selectedDictionaries.isEmpty()) {
            actionMode.finish();
            return;
        }
        actionMode.setTitle(String.valueOf(selectedDictionaries.size()));
        actionMode.invalidate();
        adapter.notifyDataSetChanged();
    }

    /** Reloads the products from the catalog. */
    public final void refresh() {
        showCatalog(LayoutUtils.isTablet() ? selectedEntry : null);
    }

    /** Redraws the shown items, e.g. after a download state changed. */
    final void refreshList() {
        if (activity != null)
            activity.runOnUiThread(purchaseHandler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Dictionary2 item = adapter.getItem(position);
        if (Dictionary2.isLocal(item))
            return;
        if (actionMode != null)
            toggleSelection(item);
        else
            openProduct(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (mode == CatalogMode.EDIT_MODE && BaseDownloadManager.getInstance().hasDownloadedFiles())
            inflater.inflate(R.menu.manage, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete_all:
                Dialogs.showQuestion(activity, getString(R.string.delete_bases_all_confirm), new DeleteBasesRunnable(this, R.id.delete_all));
                return true;
            case R.id.delete:
                Dialogs.showQuestion(activity, getString(selectedDictionaries.size() == 1
                        ? R.string.delete_bases_single_confirm : R.string.delete_bases_all_multiple_confirm), new DeleteBasesRunnable(this, R.id.delete));
                return true;
            case R.id.manage:
                BaseDownloadManager.showDownloadDialog(activity, selectedDictionaries.iterator().next(),
                        new DeleteBasesCallback(this), new FinishActivityRunnable(this));
                return true;
            case R.id.home_screen_shortcut:
                for (Dictionary2 dict : selectedDictionaries)
                    ProductFragment.addHomeScreenShortcut(activity, dict);
                actionMode.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
