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
import com.torvibex.dictionary.WordItemFilter;
import com.evrivo.translation.ArticleLink;
import com.evrivo.translation.LinkType;

import java.util.LinkedList;

public class WordsFragmentVerbtabellen extends WordsFragment
{
  WordTabs tabController;

  private SectionedWordListAdapter createArticleAdapter(ActionBarActivity activity, Dictionary dictionary)
  {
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

      Integer dictionaryId = BrandSpecs.getInstance().findDictionaryId(activity.product,
        LaunchApplication.getCurrentProduct());
      if (dictionaryId != null)
      {
        final Dictionary dictionary = activity.dictionaries.getDictionary(dictionaryId);
        WordTabs.addTab(
          tabController,
          new TabInfo(dictionary.getCurrentEngineIndex(),
            -1, null), new NavigationState(resultList,
            createArticleAdapter(activity, dictionary)));
      }
      else
      {
        final Dictionary dictionary = activity.dictionaries.getDictionary(
          (Integer) activity.product.getTabLists().getVerbIds().get(0));
        WordTabs.addTab(tabController, new TabInfo(
          dictionary.getCurrentEngineIndex(), R.drawable.words_tab_verben,
          BrandSpecs.getInstance().getDictionaryTitle(dictionary, activity)),
          new NavigationState(resultList,
            createArticleAdapter(activity, dictionary
                .clearCurrentPath())));

        // A second tab is only shown when a grammar dictionary is present
        if (!activity.product.getTabLists().getGrammarIds().isEmpty())
        {
          final Dictionary grammarDictionary = activity.dictionaries.getDictionary(
            (Integer) activity.product.getTabLists().getGrammarIds().get(0));
          WordTabs.addTab(tabController, new TabInfo(
            grammarDictionary.getCurrentEngineIndex(),
            R.drawable.words_tab_grammatik,
            BrandSpecs.getInstance().getDictionaryTitle(grammarDictionary, activity)),
            new NavigationState(resultList,
              createArticleAdapter(activity, grammarDictionary
                  .clearCurrentPath())));

          WordTabs.refreshTabs(tabController);
          tabController.scrollView.setVisibility(View.VISIBLE);
          return result;
        }
      }

      WordTabs.refreshTabs(tabController);
      tabController.scrollView.setVisibility(View.GONE);
    }
    return result;
  }

  @Override
  final void registerSettings()
  {
    super.registerSettings();
    resultList.setResultChangeListener(new ResultChangeListener(this));
  }

  final void showFirstTab()
  {
    if (activity.dialog != null
        && !tabController.selectedTab.navigation.dataSource.getWordAt(0).isCached())
    {
      getWordItem(0, true, true, true);
    }
  }

  private void showDictionary(Dictionary dictionary)
  {
    tabController.selectedTab.navigation.dataSource = createArticleAdapter(
      activity, dictionary);
    tabController.selectedTab.navigation.list.setAdapter(tabController
        .selectedTab.navigation.dataSource);
    updateBreadCrumbs();
  }

  final void updateBreadCrumbs()
  {
    View view = getView().findViewById(R.id.bread_crumbs_view);
    if (tabController.selectedTab.navigation.hasPath())
    {
      // Path is shown from the outermost list to the innermost one
      StringBuilder displayPath = new StringBuilder();
      int i = 0;
      for (Pair navigationItem : tabController.selectedTab.navigation.queue)
      {
        displayPath.insert(0,
          (++i == tabController.selectedTab.navigation.queue.size() ? ""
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
    Dictionary dictionary = activity.dictionaries.getDictionary(link.listId).pushPathElement(-1);
    LinkedList<Integer> ids = dictionary.getPathForIndex(link.entryId);
    if (link.type == LinkType.PATH ? dictionary.areListsEnabled(ids)
        : (dictionary.areListsEnabled(ids.subList(0, ids.size() - 1))
            && ids.getLast() < dictionary.getResultCount()))
    {
      TabContainsWordTask fragment = new TabContainsWordTask(this, link);
      if (fragment.hasMatchingTab())
      {
        if (link.listId != tabController.selectedTab.item.listId)
        {
          tabController.selectTab(false,
            new FindWordTabTask(this, link).findMatchingTab());
        }

        // Rebuild the navigation path down to the linked entry
        tabController.selectedTab.navigation.clear();
        dictionary.clearCurrentPath();
        if (link.type == LinkType.PATH)
        {
          for (int id : ids)
          {
            tabController.selectedTab.navigation.enqueue(
              dictionary.findWordItemWithFlags(null, id, false, false),
              null);
            dictionary.pushPathElement(id);
            tabController.selectedTab.navigation.setPath(
              dictionary.getCurrentPath());
          }
          showDictionary(dictionary);
          showFirstTab();
        }
        else if (link.type == LinkType.ARTICLE || link.type == LinkType.SCROLL)
        {
          int id = ids.removeLast();
          for (int i : ids)
          {
            tabController.selectedTab.navigation.enqueue(
              dictionary.findWordItemWithFlags(null, i, false, false), null);
            dictionary.pushPathElement(i);
            tabController.selectedTab.navigation.setPath(
              dictionary.getCurrentPath());
          }

          showDictionary(dictionary);
          boolean scroll = link.type == LinkType.ARTICLE &&
              !dictionary.isCustomList(id);
          loadWordItem(id, true, scroll, scroll,
            !TextUtils.isEmpty(link.label)
                ? new TabItemTranslator(this, link) : null);
        }
        else
        {
          showDictionary(dictionary);
        }
      }
      else if (link.type == LinkType.ARTICLE
          && !dictionary.isCustomList(ids.getLast()))
      {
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
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      // Back leaves the current sublist and restores the previous list position
      if (tabController.selectedTab.navigation.hasPath())
      {
        Parcelable savedState = (Parcelable) tabController.selectedTab.navigation.dequeue().second;
        showDictionary(activity.dictionaries
            .getDictionary(
              tabController.selectedTab.navigation.dataSource.listId)
            .pushPathElement(-1).selectPath(
              tabController.selectedTab.navigation.popPath()));
        if (savedState != null)
        {
          tabController.selectedTab.navigation.list.restoreState(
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
      if (wordItem.isCached())
      {
        tabController.selectedTab.navigation.enqueue(wordItem,
          tabController.selectedTab.navigation.list.saveState());
        showDictionary(activity.dictionaries
            .getDictionary(
              tabController.selectedTab.navigation.dataSource.listId)
            .pushPathElement(-1).selectPath(
              tabController.selectedTab.navigation.pushPath(wordItem.getPathIds(),
                wordItem.getIndex())));
        showFirstTab();
      }
      else if (WordItemFilter.needsFlashcardCheck(
        wordItem, activity.product.isPurchased()))
      {
        if (LayoutUtils.isTablet())
        {
          activity.dialog.loadFromBundle(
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
    activity.dictionaries.getDictionary(tabController.selectedTab.navigation.dataSource.listId);
    super.refreshView();
  }

  @Override
  protected final int getLayoutId()
  {
    return R.layout.words_view_verbtabellen;
  }
}
