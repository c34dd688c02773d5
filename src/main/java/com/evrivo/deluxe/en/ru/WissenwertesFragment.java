/*
 * Shows a browsable list of extra-information sections and lets the user walk down into folder
 * sections and back out, showing a breadcrumb trail of the path. setupList builds the root list
 * from the activity's sections. navigateTo and navigateBack swap the list adapter as the user
 * moves down or up, and keep each level's list position in the shared HistoryBase state. Word
 * items open either in the activity's translation pane, when one exists, or in a separately
 * started translation screen. Links that point into another list are stored as a pending action,
 * and the activity is finished.
 */
package com.evrivo.deluxe.en.ru;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvibex.ActionBarActivity;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.Base64Util;
import com.evrivo.core.Dictionary;
import com.evrivo.core.ListSnapshot;
import com.evrivo.core.ResultCallback;
import com.evrivo.core.ResultListener;
import com.evrivo.core.WordItem;
import com.evrivo.core.list.ListItemHolder;
import com.evrivo.core.list.SectionedWordListAdapter;
import com.evrivo.core.list.SelectionContainer;
import com.evrivo.deluxe.en.ru.util.DictionaryUtils;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;
import com.evrivo.translation.ArticleLink;
import com.evrivo.translation.LinkType;

import java.util.LinkedList;

public class WissenwertesFragment extends Fragment implements ResultListener, ResultCallback {
    protected SelectionContainer listHelper;
    protected View breadCrumbsView;
	protected WissenwertesActivity activity;

	/**
	 * initialized guards the one-time list setup in onResume; singleArticleMode is set when the
	 * root holds a single folder section, which is then opened directly and cannot be left.
	 */
	private boolean initialized, singleArticleMode;
	
	/**
	 * Created at field initialization, so it posts to the looper of the thread that constructed
	 * the fragment.
	 */
	private Handler handler = new Handler();

    /**
     * Holds the root adapter, its saved list position, the folder history entries and the current
     * entry with its stack of nested levels.
     */
    protected HistoryBase state;
    /**
     * The adapter currently shown; navigation replaces it, and its sectionIndex selects the
     * dictionary for the next level down or up.
     */
    protected SectionedWordListAdapter adapter;
    
    final boolean canShow(WordItem item) {
        return DictionaryUtils.needsFlashcardCheck(item, activity.session.getDictionary());
    }
    private void applyBanner() {
        ThemeSelector themeSelector = BrandSpecs.getInstance().getThemeOverride();
        if(themeSelector != null) {
            themeSelector.applyBackground(breadCrumbsView);
            themeSelector.applyThemeColor(true, listHelper.getHostView());
        }
    }
    private boolean canGoBack() {
        // At root level (current null) there is nothing to go back to; in single-article mode the
        // folder level itself counts as the root, so only nested levels allow going back.
        return state.current != null && (!singleArticleMode || state.current.stack.isNotEmpty());
    }
    private void updateFastScroll() {
        ViewGroup container = listHelper.getContainer();
        // Fast scroll turns on only above 250 rows: 250 items leave it off, 251 turn it on.
        if(container instanceof AbsListView) ((AbsListView)container).setFastScrollEnabled(adapter.getCount() > 250);
    }

    private ArticleLink loadSavedState() {
        // shouldRestoreState returns false here, so unless it is overridden nothing is read and
        // this returns null.
        if (!shouldRestoreState()) return null;
        SharedPreferences preferences = getPreferences();
        try {

            byte [] path = Base64Util.decode(preferences.getString(getStateKey(), null));
            ArticleLink result;
            Dictionary dictionary = activity.session.getDictionary();
            // Snapshots the dictionary's list position before checkHistoryElement, then restores
            // it once a matching index is found.
            ListSnapshot listState = ListSnapshot.of(dictionary);
            int index = dictionary.checkHistoryElement(path);
            if (index >= 0) {
                result = new ArticleLink(LinkType.ARTICLE, dictionary.getCurrentEngineIndex(), index, null);
                listState.restore();
            }
            else {
                result = null;
            }
            return result;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    private SharedPreferences getPreferences() {
        return activity.getSharedPreferences("AdditionalHierarchyState", Context.MODE_PRIVATE);
    }

	protected int getLayoutId(){
	    return R.layout.wissenwertes_view;
	}

    boolean pathOpened = false;

    final WordItem openItem(WordItem item, int position, boolean select, boolean scroll) {
        // Items that are not cached are marked as checked in the list; cached items (folders) are
        // not.
        if (!item.isCached()) {
            listHelper.setItemChecked(position, true);
        }
        if (select) listHelper.setSelection(position);
        if (scroll) {
            // The item is opened only when scroll is set and a translation pane exists; it is
            // collapsed first. The same item is returned either way.
            if (activity.translationFragment != null) {
                    item.collapse();
            openWordOrArticle(item);
            }
        }
        return item;
    }
    @Override
    public final void onWordFound(WordItem item) {
    }
    protected final SectionedWordListAdapter createAdapter(ActionBarActivity activity, Dictionary dictionary) {
        return new SectionedWordListAdapter(activity, this, dictionary, dictionary.getCurrentEngineIndex(), dictionary.getResultCount(), true, false);
    }

    @Override
    public final void onResult(ListItemHolder holder) {
        // Hands the result to the handler's queue, so it is delivered later instead of inside this
        // callback.
        handler.post(new DeliverRunnable(this, holder));
    }
    @Override
    public void onTranslationReady(ArticleLink link) {
        // Only article links into one of the engine's additional-info lists are handled here; any
        // other link is left pending and the activity closes.
        if (link.type == LinkType.ARTICLE &&
                activity.session.getEngine().getAdditionalInfoLists().contains(link.listId)) {

            //first, we make sure that target dictionary is enabled

            Dictionary dictionary = activity.session.selectDictionary(link.listId).pushPathElement(-1);
            LinkedList<Integer> pathTo = dictionary.getPathForIndex(link.entryId);

        // The word opens only when every parent list on its path is enabled and the last index is
        // within the result count; hierarchy words are skipped. If a label is given it is set as
        // the phonetic.
        if(dictionary.areListsEnabled(pathTo.subList(0, pathTo.size() - 1))
           && pathTo.getLast() < dictionary.getResultCount()){
            if(!dictionary.isHierarchyWord(pathTo.getLast())){
                WordItem wordItem = dictionary.findWordItemWithFlags(null, pathTo.getLast(), false, false);
                if (!TextUtils.isEmpty(link.label))
                    wordItem.withPhonetic(link.label);
                wordItem.collapse();
                if (activity.translationFragment != null)
                    activity.translationFragment.loadFromBundle(com.evrivo.deluxe.en.ru.DictionaryUtils.createItemBundle(wordItem));
                else
                    com.evrivo.deluxe.en.ru.DictionaryUtils.startTranslation(activity, com.evrivo.deluxe.en.ru.DictionaryUtils.createItemBundle(wordItem));
            }    
        }
        } else {
            //we don't checking that path in this dictionary is available, because we are exiting soon
            PendingAction.setPending(PendingAction.OPEN_PATH, link);
        activity.finish();
        }
    }

    /**
     * Only acts when a translation pane exists. If the first row is a plain word it is opened in
     * the pane. If the first row is cached (a folder) the pane is cleared, but only when clean is
     * true, as at initial setup.
     */
    protected final void showRoot(boolean clean) {
        if (activity.translationFragment != null) {
            WordItem first = adapter.fetchWord(0);
            if (!first.isCached()) openItem(first, 0, false, true);
            else if(clean) {
                activity.translationFragment.clearContent();
            }
        }
    }

    protected boolean handleBackKey(int keyCode) {
        // The back key is consumed only when there is a level to return to; otherwise false lets
        // the activity handle it.
        if(keyCode == KeyEvent.KEYCODE_BACK && canGoBack()){
            navigateBack();
            return true;
        }
        return false;
    }
    @Override
    public boolean onWordMatched(WordItem item, String text) {
        // Always true without a tablet layout; on a tablet the translation pane decides, and with
        // no pane the answer is false.
        return !LayoutUtils.isTablet() || activity.translationFragment != null && activity.translationFragment.onWordMatched(item, text);
    }

    protected void setupList() {
        state = new HistoryBase();
        // The root adapter has no dictionary, an index of -1 and room for one row per section;
        // folder sections are added as cached items backed by history entries, plain sections as a
        // copy of their list's first word renamed to the section title.
        state.adapterData = adapter = new SectionedWordListAdapter(activity, this, null, -1, activity.sections.size(), false, false);
        for (WissenwertesBlock section : activity.sections) {
            if (section.isFolder) { // block with its own hierarchy
                HistoryEntry item = new HistoryEntry(new WordItem().withCached(true).withDictionaryId(section.listId).withWord(section.title));
                state.history.add(item);
                state.adapterData.addCachedItem(item.item);
            }
            else { // plain entry
                WordItem item = activity.session.selectDictionary(section.listId).findWordItemWithFlags(null, 0, false, false).copy().withWord(section.title);
                state.adapterData.addCachedItem(item);
            }
        }
        listHelper.setAdapter(state.adapterData);
        // Exactly one section that is a folder: open it at once and hide the breadcrumbs' back
        // step instead of showing a one-row root.
        if (activity.sections.size() == 1 && state.adapterData.getCount() == 1 && !state.history.isEmpty()) {
            //we skip breadcrumbs if we have only one article in this view
            singleArticleMode = true;
            navigateTo(state.history.getFirst().item);
        } else showRoot(true);
    }

    protected void openWordOrArticle(WordItem item) {
        // Items failing canShow are ignored. Cached items are folders and are navigated into;
        // others open as articles.
        if (item != null && canShow(item)) {
                if (item.isCached()) navigateTo(item);
                else {
                    Bundle thisBundle = new Bundle();
                    Bundle flags = new Bundle();
                    if(!BrandSpecs.getInstance().isSelectable(item)) flags.putBoolean("flag_no_actions", true);
                    // Inside a folder the title shown is the folder's headword; at root the item's
                    // own headword is used.
                    flags.putString("flag_title", (state.current == null) ? item.getHeadword() : state.current.item.getHeadword());
                    flags.putBoolean("flag_no_swipe_no_running_heads", true);
                    thisBundle.putBundle("flags", flags);
                    if (LayoutUtils.isTablet()) {
                        // A copy of the item is passed on, so the bundle does not share the list's
                        // instance.
                        activity.translationFragment.loadFromBundle(com.evrivo.deluxe.en.ru.DictionaryUtils.createItemBundle(item.copy(), thisBundle));
                    }
                    else {
                        com.evrivo.deluxe.en.ru.DictionaryUtils.startTranslation(activity, com.evrivo.deluxe.en.ru.DictionaryUtils.createItemBundle(item.copy(), thisBundle));                
                    }
                }
        }
    }

    protected final void saveState(ArticleLink link) {
        if (!shouldRestoreState()) return;
        SharedPreferences preferences = getPreferences();

        Dictionary dictionary = activity.session.getDictionary();
        ListSnapshot listState = ListSnapshot.of(dictionary);
        // Moves the dictionary to the link's list only to read the stored bytes for the entry,
        // then restores the snapshot so its position is left unchanged; commit writes
        // synchronously.
        dictionary.setCurrentListIndex(link.listId);
        dictionary.clearCurrentPath();
        byte [] path = dictionary.getEngineBytesAt(link.entryId);
        listState.restore();

        String data = Base64Util.encode(path);
        preferences.edit().putString(getStateKey(), data).commit();
    }

    @Override
	public final boolean isActive() {
	    return false;
	}
    /**
     * Callers must check canGoBack first, since state.current is read without a null check.
     */
    protected void navigateBack() {
        // With no nested levels left, returns to the root adapter, restores the root position
        // saved by navigateTo and clears current.
        if (!state.current.stack.isNotEmpty()) {
            listHelper.setAdapter(adapter = state.adapterData);
            listHelper.restoreState(state.savedState);
            state.current = null;
        }
        else {
            Pair<WordItem, Parcelable> pair = state.current.stack.pop();
            // The stack is popped before the path is rebuilt, so the new adapter shows the parent
            // level; its saved list position is restored, or else the popped item's position is
            // selected.
            listHelper.setAdapter(adapter = createAdapter(activity, activity.navigationState.selectDictionary(adapter.sectionIndex).pushPathElement(-1).selectPath(state.current.stack.getEntries())));
            if (pair.second != null) listHelper.restoreState((pair.second));
            else if (pair.first != null) listHelper.setSelection(pair.first.getPosition());
        }
        updateFastScroll();
        updateBreadCrumbs();
    }
    protected boolean shouldRestoreState() {
        return false;
    }
    protected void navigateTo(WordItem item) {
        // Locked items are ignored.
        if (item.isLocked()) return;
        // Root folder entries are matched in history. Entering one saves the root list position
        // and opens that folder's dictionary at its top level.
        if (state.history.contains(state.findHistoryEntry(item))) {
            state.current = state.findHistoryEntry(item);
            state.savedState = listHelper.saveState();
            listHelper.setAdapter(adapter = createAdapter(activity, activity.navigationState.selectDictionary(item.getMaxIndex()).pushPathElement(-1)));
        }
        else {
            // Any other item is a nested folder: the item and the current list position are
            // pushed, and the path is built from the current adapter's dictionary before that
            // adapter is replaced.
            state.current.stack.push(item, listHelper.saveState());
            listHelper.setAdapter(adapter = createAdapter(activity, activity.navigationState.selectDictionary(adapter.sectionIndex).pushPathElement(-1).selectPath(state.current.stack.buildPath(item.getPathIds(), item.getPosition()))));
        }
        updateFastScroll();
        showRoot(false);
        updateBreadCrumbs();
    }
    protected void updateBreadCrumbs() {
        if (state.current != null) {
            StringBuilder path = new StringBuilder();
            if (state.current.stack.isNotEmpty()) {
                // Each stack entry is prepended, so the final text reverses the iteration order,
                // with the folder headword at the front: entries A then B give "Folder / B / A".
                for (Pair<WordItem, Parcelable> entry : state.current.stack.entries) {
                    path.insert(0, " / " + entry.first.getHeadword());
                }
            }
            path.insert(0, state.current.item.getHeadword());

            ((TextView)breadCrumbsView.findViewById(R.id.bread_crumbs_text)).setText(path);
            breadCrumbsView.setVisibility(View.VISIBLE);
            View clickableView = breadCrumbsView.findViewById(R.id.bread_crumbs_view_clickable);
            // Without a level to go back to, the bar cannot be clicked and the back icon is made
            // invisible while keeping its space; at root the whole bar is hidden.
            if (!canGoBack()) {
                clickableView.setClickable(false);
                breadCrumbsView.findViewById(R.id.bread_crumbs_back).setVisibility(View.INVISIBLE);
            }
            else {
                clickableView.setClickable(true);
                clickableView.setOnClickListener(new TabSelectClickListener(this));
                breadCrumbsView.findViewById(R.id.bread_crumbs_back).setVisibility(View.VISIBLE);
            }
        }
        else {
            breadCrumbsView.setVisibility(View.GONE);
        }
    }

    protected String getStateKey() {
        return "state";
    }

    protected final void clearSavedState() {
        getPreferences().edit().remove(getStateKey()).commit();
    }
    /**
     * Registered in onCreate and removed in onDestroy.
     */
    private PurchaseListener purchaseListener = new FragmentRefreshListener(this);
    @Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);
        // The cast fails with a ClassCastException if the host is not a WissenwertesActivity; the
        // options menu is enabled so onCreateOptionsMenu is called.
        this.activity = (WissenwertesActivity) activity;
	    setHasOptionsMenu(true);
	}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PurchaseManager.getInstance().addListener(purchaseListener);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.back_forward, menu);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(getLayoutId(), null);
        breadCrumbsView = result.findViewById(R.id.bread_crumbs_view);
        listHelper = SelectionContainer.wrap(result.findViewById(R.id.list));
        applyBanner();

        return result;
    }

    @Override
	public void onDestroy() {
        // The session listener is cleared only if it is still this fragment, so a listener set by
        // another component stays in place.
        if (activity.session != null && activity.session.getListener() == this) activity.session.setListener((ResultCallback) null);
        PurchaseManager.getInstance().removeListener(purchaseListener);
        super.onDestroy();
    }

    @Override
	public void onResume() {
	    super.onResume();
        // List setup runs once per fragment instance: single-choice highlighting on tablets, none
        // on phones.
        if(!initialized) {
            listHelper.setChoiceMode(LayoutUtils.isTablet() ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE);
            if (activity.translationFragment != null) activity.translationFragment.setHost(new WordItemListener(this));

            listHelper.setItemClickListener(new WordClickListener(this));

            setupList();
            initialized = true;
        }
        if (!pathOpened) {
            ArticleLink link;
            // A pending OPEN_PATH link takes priority over the saved state and is consumed here.
            if (PendingAction.isPending(PendingAction.OPEN_PATH)) {
                link = (ArticleLink) PendingAction.consumePending().second;
                onTranslationReady(link);
            }
            else if (null  != (link = loadSavedState())) {
                onTranslationReady(link);
            }

            // Search results are routed to this fragment only when a translation pane exists.
            if (activity.translationFragment != null) {
                activity.session.setListener(this);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The theme is applied again on each start as well as when the view is created.
        applyBanner();
    }
}
