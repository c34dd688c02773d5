/*
 * Shows one of the engine's additional info lists, picked by activity.additionalIndexOffset, as a
 * browsable tree of sections and articles. setupList builds the root adapter for that list.
 * Opening a cached item descends into it through navigateTo, which pushes onto
 * state.current.stack; any other item opens as a translation, either in the tablet pane or as a
 * separate screen. navigateBack, the back key and the home menu item pop that stack and rebuild
 * the adapter from the remaining path. updateBreadCrumbs and canGoBack show the crumb view and the
 * home item only while the stack has entries, and onTranslationReady replays an incoming link's
 * path into the stack.
 */
package com.evrivo.deluxe.en.ru;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.torvibex.dictionary.WordResult;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;
import com.evrivo.translation.ArticleLink;

import java.util.LinkedList;
import java.util.List;

public class WordsFragmentAdditionalList extends WissenwertesFragment   {
    private MenuItem homeMenuItem;
    /**
     * Resolved by name in onCreateOptionsMenu and compared with the ids of selected menu items.
     */
    private int homeMenuItemId;

    @Override
    protected final int getLayoutId()
    {
        return R.layout.words_frag_additional_list_view;
    }

	@Override
	protected final String getStateKey()
	{
        // Appending the offset keeps each additional list's saved state apart; offset 2, for
        // example, yields the base key followed by "2".
        return super.getStateKey() + activity.additionalIndexOffset;
	}

    @Override
    protected final boolean shouldRestoreState()
    {
        return true;
    }
    
	@Override
	public final boolean onWordMatched(WordItem matched, String lookupWord)
	{
		// On a tablet, an unpinned match goes to the translation pane first; if the pane accepts
		// it, the match is queued as a pending cross-reference and the activity closes. Either way
		// the method returns false, and it returns true only off tablets or for pinned items.
		if (LayoutUtils.isTablet() && !matched.isPinned())
        {
            if (activity.translationFragment.onWordMatched(matched, lookupWord))
            {
                PendingAction.setPending(PendingAction.OPEN_CROSS_REF, new WordResult(matched, lookupWord));
                activity.finish();
            }
            return false;
        }
		return true;
	}

	@Override
	protected final void setupList() 
	{
		// State is rebuilt from scratch. The offset must be below the list count, so with three
		// lists an offset of 3 throws.
		state = new HistoryBase();
		state.adapterData = null;
		final List<Integer> additionalWissenwerte = activity.session.getEngine().getAdditionalInfoLists();
		if (additionalWissenwerte == null || additionalWissenwerte.isEmpty() ||
                additionalWissenwerte.size() <= activity.additionalIndexOffset)
		{
			throw new IllegalStateException("Additional list not found");
		}
       Integer listId = additionalWissenwerte.get(activity.additionalIndexOffset);
        // The root entry is a cached item with an empty word that carries only the chosen list id.
        state.current = new HistoryEntry(new WordItem().withCached(true).withDictionaryId(listId).withWord(""));
        adapter = createAdapter(activity, activity.navigationState.selectDictionary(listId).pushPathElement(-1));
        listHelper.setAdapter(adapter);
        showRoot(true);
	}

    @Override
    protected final void openWordOrArticle(WordItem wordItem)
    {
        if (wordItem != null)
        {
            // Cached items are sections to descend into, while the rest are articles opened as
            // translations.
            if (wordItem.isCached())
            {
                navigateTo(wordItem);
            } 
            else
            {
                Bundle translationBundle = new Bundle();
                Bundle flags = new Bundle();
                // An item that is not selectable gets no actions; every article gets this list's
                // branded title and has swiping and running heads turned off.
                if (!BrandSpecs.getInstance().isSelectable(wordItem))
                {
                    flags.putBoolean("flag_no_actions", true);
                }
                flags.putString("flag_title", BrandSpecs.getInstance().getWissenwertesTitle(activity.additionalIndexOffset));
                flags.putBoolean("flag_no_swipe_no_running_heads", true);
                translationBundle.putBundle("flags", flags);
                if (LayoutUtils.isTablet()) {
                    activity.translationFragment.loadFromBundle(DictionaryUtils.createItemBundle(wordItem.copy(), translationBundle));
                } else {
                    DictionaryUtils.startTranslation(activity, DictionaryUtils.createItemBundle(wordItem.copy(), translationBundle));
                }
                // Recording the link lets the opened article be restored with this fragment's
                // state.
                saveState(new ArticleLink(wordItem));
            }
        }
    }

    @Override
    protected final void navigateBack()
    {
        // After a pop, the adapter is rebuilt from the shorter path. Scrolling prefers the saved
        // list state and falls back to the popped item's position. The saved state then follows
        // the new top entry, or is cleared at the root. Breadcrumbs refresh even when there was
        // nothing to pop.
        if (state.current.stack.hasEntries()) {
            Pair<WordItem, Parcelable> scrollTo = state.current.stack.pop();
            listHelper.setAdapter(adapter = createAdapter(activity, activity.navigationState.selectDictionary(adapter.sectionIndex)
                    .pushPathElement(-1).selectPath(state.current.stack.getPath())));
            if (scrollTo.second != null) {
                listHelper.restoreState(scrollTo.second);
            } else if (scrollTo.first != null) {
                listHelper.setSelection(scrollTo.first.getPosition());
            }
            if (state.current.stack.hasEntries()) {
                Pair<WordItem, Parcelable> top = state.current.stack.peek();
                saveState(new ArticleLink(top.first));
            } else {
                clearSavedState();
            }
        }
        updateBreadCrumbs();
    }
    
    @Override
    protected final void navigateTo(WordItem wordItem)
    {
    	// Locked items are ignored: nothing is saved and no navigation happens.
    	if (!wordItem.isLocked())
    	{
    		saveState(new ArticleLink(wordItem));
    		super.navigateTo(wordItem);
    	}
    }
    
    @Override
    protected final void updateBreadCrumbs()
    {
    	// Runs first so that the home item's visibility matches the same stack state as the
    	// crumbs.
    	canGoBack();
        if (state.current == null || !state.current.stack.hasEntries()) {
            breadCrumbsView.setVisibility(View.GONE);
        } else {
            Pair<WordItem, Parcelable> top = state.current.stack.entries.getFirst();
            TextView text = (TextView) breadCrumbsView.findViewById(R.id.bread_crumbs_text);
            text.setText(top.first.getHeadword());
            View clickable = breadCrumbsView.findViewById(R.id.bread_crumbs_view_clickable);
            // A new listener is attached on every update that has entries.
            clickable.setOnClickListener(new BreadCrumbsClickListener(this));
            breadCrumbsView.setVisibility(View.VISIBLE);
        }
    }
    
    final void applyBanner()
    {
    	// Does nothing when there is no translation pane.
    	if(activity.translationFragment != null)
        {
        	activity.translationFragment.refresh();
        }
    }
    
    private void canGoBack()
    {
        // homeMenuItem stays null until the options menu is created, so earlier calls have no
        // effect.
        if (homeMenuItem != null) {
            if(state == null || state.current == null || !state.current.stack.hasEntries()) {
                homeMenuItem.setVisible(false);
            } else {
                homeMenuItem.setVisible(true);
            }
        }
    }
    
    @Override
    protected final boolean handleBackKey(int keycode)
    {
        // The back key is consumed only while there is a level to return to; returning false
        // leaves the default back handling in place.
        if (keycode == KeyEvent.KEYCODE_BACK && state.current != null && state.current.stack.hasEntries()) {
        	applyBanner();
            navigateBack();
            return true;
        }
        return false;
    }
    
    @Override
    public final void onTranslationReady(ArticleLink result)
    {
        // For a link into an additional list, the stack is unwound to the root, the link is saved,
        // and each item on the dictionary path to the entry is pushed. The layer path comes from
        // the last item pushed and stays null if the path is empty.
        if (activity.session.getEngine().getAdditionalInfoLists().contains(result.listId))
        {
            if (state != null && state.current != null)
            {
                while(state.current.stack.hasEntries())
        		{
        			navigateBack();
        		}
        		saveState(result);
                final Dictionary dictionary = activity.session.getDictionary();
                LinkedList<Integer> layers = null;
                for (WordItem item : dictionary.getWordItemsByPath(result.listId, result.entryId)) {
                    state.current.stack.push(item, null);
                    layers = state.current.stack.buildPath(item.getListId(), item.getPosition());
                }
        		listHelper.setAdapter(adapter = createAdapter(activity, activity.navigationState.selectDictionary(adapter.sectionIndex).pushPathElement(-1).selectPath(layers)));
	        	// A cached target is a section, so only the root is shown. Otherwise the link's
	        	// label is set as the item's phonetic and the item is opened at its position.
	        	WordItem currentItem = dictionary.getWordItemByGlobalIndex(result.listId, result.entryId, false);
                if (currentItem.isCached()) {
                    showRoot(true);
                } else {
                    currentItem.withPhonetic(result.label);
                    int pos = currentItem.getPosition();
                    if (!currentItem.isCached()) {
                        openItem(currentItem, pos, true, true);
                    } else if(activity.translationFragment != null) {
                        activity.translationFragment.refresh();
                    }
                }
                updateBreadCrumbs();
        	}
        }
        else
        {
        	// A link into any other list is handed to the activity's caller as a pending path, and
        	// this activity closes.
        	PendingAction.setPending(PendingAction.OPEN_PATH, result);
        	activity.finish();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu resource "home" and the item "ab_home" are looked up by name in the app
        // package.
        int id = activity.getResources().getIdentifier("home", "menu", activity.getPackageName());
        inflater.inflate(id, menu);
        homeMenuItemId = activity.getResources().getIdentifier("ab_home", "id", activity.getPackageName());
        homeMenuItem = menu.findItem(homeMenuItemId);
        canGoBack();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (homeMenuItemId == item.getItemId()) {
            // Home unwinds every level before showing the root.
            while (state.current != null && state.current.stack.hasEntries()) {
                navigateBack();
            }
            showRoot(true);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
