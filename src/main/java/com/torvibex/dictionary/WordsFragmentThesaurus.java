/*
 * Shows thesaurus lists that span several dictionaries and can be entered level by level, with a
 * breadcrumb trail kept in the shared `breadCrumbs` state. `openWord` and `buildCrumbs` push
 * levels, and the back key runs `updateMethodIcon` then `refreshViews` to pop one.
 * `onTranslationReady` hands links for the engine's dictionary lists to the superclass and
 * resolves all others here into crumbs and an article load. `showDictionary` installs a full-text
 * adapter and `applyDictionary` a headword adapter; both redraw the breadcrumb bar. Each level
 * picks its dictionary through `session.selectDictionary`, using an id taken from the item.
 */
package com.torvibex.dictionary;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvibex.ActionBarActivity;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.core.list.ItemClickHandler;
import com.evrivo.core.list.SizedListAdapter;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.util.AppUtils;
import com.evrivo.deluxe.en.ru.util.FontManager;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;
import com.evrivo.search.SearchMode;
import com.evrivo.translation.ArticleLink;
import com.evrivo.translation.LinkType;

import java.util.EnumSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class WordsFragmentThesaurus extends WordsFragmentDictionary
{

    protected View searchView;
    protected View breadCrumbsView;
    private TextView breadCrumbsText;
    private View breadCrumbsClickable;

    /**
     * Created lazily by the first adapter creation and bound to `resultList`, so code reached
     * before that must allow null.
     */
    public NavigationState breadCrumbs;

    final void updateMethodIcon()
    {
        // The popped item's `maxIndex` is the dictionary id the remaining path is selected in.
        final Pair<WordItem, Parcelable> pair = breadCrumbs.dequeue();
        final Parcelable scrollTop = pair.second;
        final int dictionaryId = pair.first.getMaxIndex();
        final Dictionary d = activity.session.selectDictionary(dictionaryId).pushPathElement(-1).selectPath(breadCrumbs.popPath());
        // A linked item returns to the main dictionary at that list index with a headword adapter.
        // Any other item returns to the full-text list at the remaining path.
        if(pair.first.isLinked()) {
            applyDictionary(activity.engine.getEngine().getMainDictionary().setCurrentListIndex(dictionaryId));
        } else {
            showDictionary(d);
        }
        if (null != scrollTop) {
            breadCrumbs.list.restoreState(scrollTop);
        }
        if(LayoutUtils.isTablet()) {
            // While `restoring` is set, the popped item's row is reselected with the flag passed
            // on. Otherwise the checked row is used. The flag is only cleared on tablets.
            final int selectedIndex = breadCrumbs.restoring ? pair.first.getListId() : breadCrumbs.list.getCheckedPosition();
            if (-1 != selectedIndex) {
                getWordItem(selectedIndex, breadCrumbs.restoring, false, true);
            }
            breadCrumbs.restoring = false;
        }

    }

    /**
     * Background drawable looked up by name, which `onConfigurationChanged` applies again to the
     * search frame.
     */
    protected Drawable showWordOfDay()
    {
        return getResources().getDrawable(ResourceUtils.getDrawableId("ab_background_down"));
    }

    final void refreshViews()
    {
        if(!breadCrumbs.hasPath()) {
            requestInputFocus();
        }
    }

    /**
     * Requests row 0 for the translation pane when one exists and that row is not cached yet.
     */
    protected final void setupSearchTypeControls()
    {
        if(null != activity.translationFragment && !breadCrumbs.dataSource.fetchWord(0).isCached()) {
            getWordItem(0, true, true, true);
        }
    }

    protected final void updateMethodButton()
    {
        showBreadCrumbs(breadCrumbs);
    }

    private void showBreadCrumbs(final NavigationState breadCrumbs)
    {
        searchView.setVisibility(breadCrumbs.hasPath() ? View.GONE : View.VISIBLE);
        // `INVISIBLE` keeps the bar's space in the layout, unlike the phrasebook's `GONE`.
        breadCrumbsView.setVisibility(breadCrumbs.hasPath() ? View.VISIBLE : View.INVISIBLE);
        if(breadCrumbs.hasPath()) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            final Iterator<Pair<WordItem, Parcelable>> it = breadCrumbs.queue.iterator();
            for (int i = 0; it.hasNext(); ++i) {
                // Titles come from the brand's item title. Each is inserted at the front, so a
                // queue A, B, C reads "C / B / A". The text is emptied when no path exists.
                CharSequence title = BrandSpecs.getInstance().getItemTitle(it.next().first, getActivity());
                ssb.insert(0, i + 1 == breadCrumbs.queue.size()
                                ? title
                                : TextUtils.concat(" / ", title));
            }
            breadCrumbsText.setText(ssb);
        } else {
            breadCrumbsText.setText("");
        }
    }

    private NavigationState buildCrumbs(final Dictionary d, final List<Integer> path)
    {
        // With a trail already shown, levels go into a fresh state without a list, so no scroll
        // states are saved and the current trail stays intact. Otherwise the current trail is
        // filled, and every level snapshots the same unchanged list.
        NavigationState bc = breadCrumbs.hasPath() ? new NavigationState(null, null) : breadCrumbs;
        d.clearCurrentPath();
        for(final int index : path) {
            final Parcelable scrollTop = bc.list == null ? null : bc.list.saveState();
            bc.enqueue(d.findWordItemWithFlags(null, index, false, false), scrollTop);
            d.pushPathElement(index);
            bc.setPath(d.getCurrentPath());
        }
        // This installs the adapter on the field's list and redraws the field's trail; callers
        // must pass the returned state to `showBreadCrumbs` to display it.
        showDictionary(d);
        return bc;
    }

    @Override
    protected final SizedListAdapter createFullTextAdapter(final ActionBarActivity activity, final Dictionary d)
    {
        // The first call binds to `resultList`; later calls only swap the data source.
        if(breadCrumbs == null) {
            breadCrumbs = new NavigationState(resultList, super.createFullTextAdapter(activity, d));
        } else {
            breadCrumbs.dataSource = super.createFullTextAdapter(activity, d);
        }
        return breadCrumbs.dataSource;
    }

    @Override
    protected SizedListAdapter createHeadwordAdapter(final Dictionary d)
    {
        if(breadCrumbs == null) {
            breadCrumbs = new NavigationState(resultList, super.createHeadwordAdapter(d));
        }
        else
            breadCrumbs.dataSource = super.createHeadwordAdapter(d);

        return breadCrumbs.dataSource;
    }

    protected final void openArticle(final Dictionary d, final int index, final String pattern)
    {
        // The looked-up item is discarded; the trail is cleared and `d` is shown at its current
        // path.
        d.findWordItemWithFlags(null, index, false, false);
        breadCrumbs.clear();
        showDictionary(d);
        final boolean reload = !d.isInSearchGroup(index);
               // Reloads only when the index is outside the search group. A non-empty pattern adds
               // an `ArticleCallback`.
               loadWordItem(index, true, reload, reload,
                            TextUtils.isEmpty(pattern) ? null : new ArticleCallback(this, pattern));
    }

    @Override
    public void onWordFound(final WordItem wi)
    {
        final List<Integer> path = wi.getPathIds();
		final Dictionary d = activity.session.currentDictionary();
        // A top-level item found while nested pops one level. Otherwise its list is selected by
        // `minIndex` and the trail is rebuilt from its path. In both cases its row is then loaded.
        if(path.isEmpty() && breadCrumbs.hasPath()) {
            updateMethodIcon();
        } else {
            d.setCurrentListIndex(wi.getMinIndex());
            showBreadCrumbs(buildCrumbs(d, path));
        }
        getWordItem(wi.getListId(), true, true, false);
    }

    @Override
    protected void onWordClicked(final WordItem wi, final boolean isCategory)
    {
        // Acts only when a translation pane exists. A cached item is replaced by the current
        // dictionary's parent-child word before being shown.
        if(null != wi && null != activity.translationFragment) {
            if(wi.isCached()) {
                showWord(activity.session.currentDictionary().getParentChildWord(wi), false);
            } else {
                showWord(wi, false);
            }
        }
    }

    @Override
    public void onTranslationReady(final ArticleLink link)
    {
        // Lists the engine treats as dictionaries use the superclass handling; all other lists are
        // resolved here.
        if(activity.engine.getEngine().getDictionaryLists().contains(link.listId)) {
            super.onTranslationReady(link);
        }
        else {
            final Dictionary d = activity.session.selectDictionary(link.listId).pushPathElement(-1);
            final LinkedList<Integer> path = d.getPathForIndex(link.entryId);
            // The same checks as the phrasebook: a `PATH` link needs every list on its path
            // enabled; any other link needs enabled ancestors and a final index below the result
            // count.
            if (link.type == LinkType.PATH ? !d.areListsEnabled(path)
                    : (!d.areListsEnabled(path.subList(0, path.size() - 1)) || path.getLast() >= d.getResultCount())) {
                return;
            }
            // Rebuilds the whole trail with no saved scroll states, then shows the last level.
            if (link.type == LinkType.PATH) {
                d.clearCurrentPath();
                breadCrumbs.clear();
                for (final int index : path) {
                    breadCrumbs.enqueue(d.findWordItemWithFlags(null, index, false, false), null);
                    d.pushPathElement(index);
                    breadCrumbs.setPath(d.getCurrentPath());
                }
                showDictionary(d);
                setupSearchTypeControls();
            } else if (link.type == LinkType.ARTICLE || link.type == LinkType.SCROLL) {
                final Integer index = path.removeLast();
                // A top-level article has no crumbs and opens directly in `d`.
                if (path.isEmpty()) {
                    openArticle(d, index, link.label);
                    d.areListsEnabled(breadCrumbs.getPath());
                } else {
                    final NavigationState bc = buildCrumbs(d, path);
                    final WordItem wi = bc.queue.getFirst().first;
                    // Search history is treated as active when the brand keeps history and the
                    // trimmed query contains a wildcard.
                    final boolean bcr = BrandSpecs.getInstance().hasSearchHistory() && containsWildcard(searchInput.getText().toString().trim());
                    // In full-text, wildcard or anagram mode, or with that history case, the first
                    // queued item is set up for word search and tagged with the main dictionary's
                    // current id.
                    if (EnumSet.of(SearchMode.FULLTEXT, SearchMode.WILDCARD, SearchMode.ANAGRAM).contains(searchType) || bcr) {
                        configureWordSearch(wi);
                        wi.withDictionaryId(activity.engine.getEngine().getMainDictionary().getCurrentDictionaryId());
                    }

                    showBreadCrumbs(bc);

                    final boolean reload = link.type == LinkType.ARTICLE && !d.isInSearchGroup(index);
                    // A link label adds a `PendingLinkOpen` callback; `ARTICLE` targets outside
                    // the search group are reloaded.
                    loadWordItem(index, true, reload, reload, TextUtils.isEmpty(link.label) ? null : new PendingLinkOpen(this, link));
                }
            } else {
                // Any other link type only shows the dictionary.
                showDictionary(d);
            }
        }
    }

    @Override
    protected final boolean onKeyPressed(final int keyCode)
    {
        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK : {
                // `breadCrumbs` can still be null before the first adapter exists.
                if(!activity.hasHistoryNav() && breadCrumbs != null && breadCrumbs.hasPath()) {
                    updateMethodIcon();
                    refreshViews();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final boolean onWordMatched(final WordItem wi, final String wsKey)
    {
        // Phones always accept the match. Tablets delegate to the translation pane and refuse when
        // there is none.
        return !LayoutUtils.isTablet() || null != activity.translationFragment && activity.translationFragment.onWordMatched(wi, wsKey);
    }

    protected void applyDictionary(final Dictionary d)
    {
        breadCrumbs.dataSource = super.createHeadwordAdapter(d);
        breadCrumbs.list.setAdapter(breadCrumbs.dataSource);
        updateMethodButton();
    }

    protected final void showDictionary(final Dictionary d)
    {
        breadCrumbs.dataSource = super.createFullTextAdapter((ActionBarActivity) getActivity(), d);
        breadCrumbs.list.setAdapter(breadCrumbs.dataSource);
        updateMethodButton();
    }

    @Override
    protected void searchIfNotFound(final String wsKey)
    {
        WordItem wi = null;
        // A license-requiring brand looks up unknown words directly. Otherwise the row found by
        // branding index is accepted only when its headword equals the trimmed key, ignoring case,
        // and a null row stays null.
        if(BrandSpecs.getInstance().isLicenseRequired() && isUnknownWord(wsKey)) {
            wi = getDictionary().findWordItem(wsKey, -1, false);
        } else if(null != wsKey) {
            int index = getDictionary().findWordIndexByBranding(wsKey.trim());
            WordItem swi = getAdapter().fetchWord(index);
            wi = (null == swi || wsKey.trim().equalsIgnoreCase(swi.getHeadword())) ? swi : null;
        }
        // A valid cached item is selected and entered as a level; a valid uncached item is shown
        // in the article view.
        if(WordItem.isValid(wi)) {
            if(wi.isCached()) {
				AppUtils.hideKeyboard(searchInput);
                resultList.setSelection(wi.getListId());
                openWord(wi);
            } else {
                showWord(wi, true);
            }
        }
    }

    public final void openWord(final WordItem wi)
    {
        // The current list state is saved so back navigation can restore the scroll position.
        breadCrumbs.enqueue(wi, breadCrumbs.list.saveState());
        // Linked items use their `offset` and `minIndex`; other items use their list row and
        // `maxIndex`. For example, a plain item at row 4 with `maxIndex` 2 opens dictionary 2 at
        // its path ids followed by 4.
        final int offset = wi.isLinked() ? wi.getOffset() : wi.getListId();
        final int dictId = wi.isLinked() ?  wi.getMinIndex() : wi.getMaxIndex();
        final Dictionary d = activity.session.selectDictionary(dictId).pushPathElement(-1).selectPath(breadCrumbs.pushPath(wi.getPathIds(), offset));
        showDictionary(d);
        setupSearchTypeControls();
        AppUtils.hideKeyboard(searchInput);
    }

    @Override
    protected int getLayoutId()
    {
        return LayoutUtils.isTablet() ? R.layout.words_view_olt_tablet : R.layout.words_view_olt;
    }

    @Override
    protected ItemClickHandler createTabListener()
    {
        return new ThesaurusAdapter(this);
    }
    
    @Override
    protected final boolean canShowHint()
    {
        // A null trail counts as having no path.
        return super.canShowHint() && (breadCrumbs == null || !breadCrumbs.hasPath());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        if (getView() != null) {

            // The frame is looked up by resource name and is skipped when the layout lacks it.
            final View v = getView().findViewById(getResources().getIdentifier("frame_search_view", "id", getActivity().getPackageName()));
           if (v != null) {
                // `setBackground` exists from API 16; older devices use `setBackgroundDrawable`.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    v.setBackground(showWordOfDay());
                } else {
                    v.setBackgroundDrawable(showWordOfDay());
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        this.searchView = view.findViewById(R.id.search_view);
        breadCrumbsView = view.findViewById(R.id.bread_crumbs_view);
        // Hidden until a path exists, while still keeping its space in the layout.
        breadCrumbsView.setVisibility(View.INVISIBLE);
        breadCrumbsClickable = view.findViewById(R.id.bread_crumbs_view_clickable);
        breadCrumbsClickable.setOnClickListener(new ThesaurusBreadCrumbsListener(this));
        breadCrumbsText = (TextView)view.findViewById(R.id.bread_crumbs_text);
        FontManager.applyFontToView(breadCrumbsText);
        return view;
    }

}
