/*
 * Shows one or two dictionary tabs whose lists can be descended: a cached word opens its sublist,
 * recording the item and the saved list state in the selected tab's navigation state and pushing
 * its path, while Back pops them and a breadcrumb bar shows the path. onTranslationReady rebuilds
 * that state for a link. Navigation steps select the dictionary in the session and set its path
 * before building the adapter, since createArticleAdapter reads the dictionary's current state.
 */
package com.torvibex.dictionary;

import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.torvibex.ActionBarActivity;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.core.list.SectionedWordListAdapter;
import com.evrivo.deluxe.en.ru.DictionaryUtils;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;
import com.evrivo.translation.ArticleLink;
import com.evrivo.translation.LinkType;

import java.util.LinkedList;

public class WordsFragmentVerbtabellen extends WordsFragment
{
  /**
   * Every navigation method works on tabController.selectedTab.state, so initSettings must have
   * built this first.
   */
  WordTabs tabController;

  private SectionedWordListAdapter createArticleAdapter(ActionBarActivity activity, Dictionary dictionary)
  {
    // Engine index and result count are read when the adapter is built, so the dictionary's path
    // must already be selected.
    return new SectionedWordListAdapter(activity, this, dictionary,
        dictionary.getCurrentEngineIndex(), dictionary.getResultCount(), true,
        true);
  }

  @Override
  protected final void loadContent()
  {
  }

  @Override
  public final boolean isActive()
  {
    return false;
  }

  @Override
  protected final boolean initSettings()
  {
    boolean result = super.initSettings();
    if (result)
    {
      tabController = new WordTabs(activity,
          (HorizontalScrollView) getView().findViewById(R.id.tabs), new TabSelectListener(
        this));

      Integer dictionaryId = BrandSpecs.getInstance().getPriority(activity.engine,
        LaunchApplication.getCurrentProduct());
      // A brand priority dictionary becomes the only tab, with -1 as icon and no name, and its
      // path is not cleared.
      if (dictionaryId != null)
      {
        final Dictionary dictionary = activity.session.selectDictionary(dictionaryId);
        WordTabs.addTab(
          tabController,
          new TabInfo(dictionary.getCurrentEngineIndex(),
            -1, null), new NavigationState(resultList,
            createArticleAdapter(activity, dictionary)));
      }
      else
      {
        // Without a priority, the first dictionary list becomes the first tab, its path cleared so
        // it opens at the root list.
        final Dictionary dictionary = activity.session.selectDictionary(
          (Integer) activity.engine.getEngine().getDictionaryLists().get(0));
        WordTabs.addTab(tabController, new TabInfo(
          dictionary.getCurrentEngineIndex(), R.drawable.words_tab_verben,
          BrandSpecs.getInstance().getDictionaryName(dictionary, activity)),
          new NavigationState(resultList,
            createArticleAdapter(activity, dictionary
                .clearCurrentPath())));

        // A second tab is only shown when a grammar dictionary is present
        if (!activity.engine.getEngine().getCatalogLists().isEmpty())
        {
          final Dictionary grammarDictionary = activity.session.selectDictionary(
            (Integer) activity.engine.getEngine().getCatalogLists().get(0));
          WordTabs.addTab(tabController, new TabInfo(
            grammarDictionary.getCurrentEngineIndex(),
            R.drawable.words_tab_grammatik,
            BrandSpecs.getInstance().getDictionaryName(grammarDictionary, activity)),
            new NavigationState(resultList,
              createArticleAdapter(activity, grammarDictionary
                  .clearCurrentPath())));

          // With two tabs the strip is shown and the method returns here, skipping the GONE below.
          WordTabs.selectStoredTab(tabController);
          tabController.scrollView.setVisibility(View.VISIBLE);
          return result;
        }
      }

      // Reached with a single tab in either branch, so the tab strip is hidden.
      WordTabs.selectStoredTab(tabController);
      tabController.scrollView.setVisibility(View.GONE);
    }
    return result;
  }

  @Override
  final void registerSettings()
  {
    super.registerSettings();
    // Assigned after the base registration, so this is the click listener left on the result list.
    resultList.setItemClickListener(new ResultChangeListener(this));
  }

  final void showFirstTab()
  {
    // Loads the first entry into the translation pane only when a pane exists and that entry is
    // not cached; cached entries are the ones showWord treats as sublists.
    if (activity.translationFragment != null
        && !tabController.selectedTab.state.dataSource.fetchWord(0).isCached())
    {
      getWordItem(0, true, true, true);
    }
  }

  private void showDictionary(Dictionary dictionary)
  {
    // Callers set the dictionary's path first; the new adapter then replaces the list's data and
    // the breadcrumbs are redrawn.
    tabController.selectedTab.state.dataSource = createArticleAdapter(
      activity, dictionary);
    tabController.selectedTab.state.list.setAdapter(tabController
        .selectedTab.state.dataSource);
    updateBreadCrumbs();
  }

  final void updateBreadCrumbs()
  {
    View view = getView().findViewById(R.id.bread_crumbs_view);
    if (tabController.selectedTab.state.hasPath())
    {
      // Path is shown from the outermost list to the innermost one
      StringBuilder displayPath = new StringBuilder();
      int i = 0;
      for (Pair navigationItem : tabController.selectedTab.state.queue)
      {
        // Each headword is inserted at the front, preceded by a separator except for the last
        // queue element: a queue iterated as A then B yields B / A.
        displayPath.insert(0,
          (++i == tabController.selectedTab.state.queue.size() ? ""
              : " / ") + ((WordItem) navigationItem.first).getHeadword());
      }
      ((TextView) view.findViewById(R.id.bread_crumbs_text)).setText(displayPath);
      view.findViewById(R.id.bread_crumbs_view_clickable).setOnClickListener(
        new BreadCrumbsClickListener(this));
      view.setVisibility(View.VISIBLE);
    }
    else
    {
      view.setVisibility(View.GONE);
    }
  }

  @Override
  public final void onTranslationReady(ArticleLink link)
  {
    Dictionary dictionary = activity.session.selectDictionary(link.listId).pushPathElement(-1);
    LinkedList<Integer> ids = dictionary.getPathForIndex(link.entryId);
    // PATH links need every list on the path enabled; other types need all but the last id enabled
    // and the last id below the result count, so ids 3, 7, 12 need lists 3 and 7 enabled and 12
    // below the count. Otherwise the link is ignored.
    if (link.type == LinkType.PATH ? dictionary.areListsEnabled(ids)
        : (dictionary.areListsEnabled(ids.subList(0, ids.size() - 1))
            && ids.getLast() < dictionary.getResultCount()))
    {
      TabContainsWordTask fragment = new TabContainsWordTask(this, link);
      if (fragment.hasMatchingTab())
      {
        // When a tab holds the link, that tab is selected if it is not the current one.
        if (link.listId != tabController.selectedTab.info.id)
        {
          tabController.selectTab(false,
            new FindWordTabTask(this, link).findMatchingTab());
        }

        // Rebuild the navigation path down to the linked entry
        tabController.selectedTab.state.clear();
        // The dictionary's path is cleared too, so the pushes below start from the root and match
        // the tab state's path.
        dictionary.clearCurrentPath();
        if (link.type == LinkType.PATH)
        {
          // Every id of a PATH link is a list; each item is enqueued with no saved list state.
          for (int id : ids)
          {
            tabController.selectedTab.state.enqueue(
              dictionary.findWordItemWithFlags(null, id, false, false),
              null);
            dictionary.pushPathElement(id);
            tabController.selectedTab.state.setPath(
              dictionary.getCurrentPath());
          }
          showDictionary(dictionary);
          showFirstTab();
        }
        else if (link.type == LinkType.ARTICLE || link.type == LinkType.SCROLL)
        {
          // For ARTICLE and SCROLL the last id is the entry itself, removed so only its parent
          // lists are walked.
          int id = ids.removeLast();
          for (int i : ids)
          {
            tabController.selectedTab.state.enqueue(
              dictionary.findWordItemWithFlags(null, i, false, false), null);
            dictionary.pushPathElement(i);
            tabController.selectedTab.state.setPath(
              dictionary.getCurrentPath());
          }

          showDictionary(dictionary);
          // Scrolling is requested only for ARTICLE links to entries outside the search group; a
          // non-empty label adds a TabItemTranslator.
          boolean scroll = link.type == LinkType.ARTICLE &&
              !dictionary.isInSearchGroup(id);
          loadWordItem(id, true, scroll, scroll,
            !TextUtils.isEmpty(link.label)
                ? new TabItemTranslator(this, link) : null);
        }
        else
        {
          // Other link types show the list at the reset path.
          showDictionary(dictionary);
        }
      }
      else if (link.type == LinkType.ARTICLE
          && !dictionary.isInSearchGroup(ids.getLast()))
      {
        // No tab holds the link: an ARTICLE entry outside the search group is shown directly, with
        // the link's label passed to withPhonetic and nothing enqueued; other links do nothing.
        WordItem wordItem = dictionary.findWordItemWithFlags(null,
          ids.getLast(), false, false);
        showWord(wordItem.withPhonetic(link.label), false);
      }
    }
  }

  @Override
  protected final boolean onKeyPressed(int keyCode)
  {
    boolean result = false;
    // Only Back is handled; true means a sublist was left, false leaves the key to the caller.
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      // Back leaves the current sublist and restores the previous list position
      if (tabController.selectedTab.state.hasPath())
      {
        // The pair's second value is the list state saved when the sublist was entered, or null
        // for levels enqueued by onTranslationReady.
        Parcelable savedState = (Parcelable) tabController.selectedTab.state.dequeue().second;
        showDictionary(activity.session
            .selectDictionary(
              tabController.selectedTab.state.dataSource.sectionIndex)
            .pushPathElement(-1).selectPath(
              tabController.selectedTab.state.popPath()));
        // Restored after showDictionary so it applies to the list with its new adapter.
        if (savedState != null)
        {
          tabController.selectedTab.state.list.restoreState(
            savedState);
        }
        result = true;
      }
    }
    return result;
  }

  @Override
  protected final void showWord(WordItem wordItem, boolean enqueue)
  {
    if (wordItem != null)
    {
      // A cached word is a sublist: the current list state is saved with it so Back can restore
      // the position, and its path ids and list id are pushed.
      if (wordItem.isCached())
      {
        tabController.selectedTab.state.enqueue(wordItem,
          tabController.selectedTab.state.list.saveState());
        showDictionary(activity.session
            .selectDictionary(
              tabController.selectedTab.state.dataSource.sectionIndex)
            .pushPathElement(-1).selectPath(
              tabController.selectedTab.state.pushPath(wordItem.getPathIds(),
                wordItem.getListId())));
        showFirstTab();
      }
      else if (!wordItem.isLocked()
          || LaunchApplication.getCurrentProduct().isPurchased())
      {
        if (LayoutUtils.isTablet())
        {
          activity.translationFragment.loadFromBundle(
            DictionaryUtils.createItemBundle(wordItem.copy()));
        }
        else
        {
          DictionaryUtils.openItem(activity, wordItem.copy());
        }
      }
    }
  }

  @Override
  final void refreshView()
  {
    // The tab's dictionary is reselected so the base refresh works on it rather than on whichever
    // dictionary was selected last.
    activity.session.selectDictionary(tabController.selectedTab.state.dataSource.sectionIndex);
    super.refreshView();
  }

  @Override
  protected final int getLayoutId()
  {
    return R.layout.words_view_verbtabellen;
  }
}
