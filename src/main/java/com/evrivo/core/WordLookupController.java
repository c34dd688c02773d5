/*
 * Drives word lookups against the native dictionary session. initialize stores the context and
 * creates the WordBaseOpener, and it must come before initEngine. initEngine opens the session,
 * counts down the load latch, loads sound and picture components, restores the saved list and
 * localization, and queues startup tasks. lookUpWord, prepareWord and showWord copy and resolve a
 * WordItem, show it in a TranslationView, and queue further work on a single-thread TaskRunner.
 * While the busy flag is set, article output collects in ArticleHtmlBuilder; command 65535 then
 * posts it through ResultHandler as a TranslationUpdateTask. release closes the session, runners
 * and databases.
 */
package com.evrivo.core;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.torvibex.dictionary.AboutActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.list.ListItemHolder;
import com.evrivo.core.persistent.FavoritesTable;
import com.evrivo.core.persistent.HistoryTable;
import com.evrivo.deluxe.en.ru.BaseDownloadManager;
import com.evrivo.deluxe.en.ru.ContentState;
import com.evrivo.deluxe.en.ru.catalog2.ComponentType;
import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.flashcard.FlashCardDeck;
import com.evrivo.deluxe.en.ru.util.AppUtils;
import com.evrivo.deluxe.en.ru.util.DictionaryUtils;
import com.evrivo.jni.engine.StatusCodes;
import com.evrivo.lookup.DictionaryLookup;
import com.evrivo.lookup.sound.SoundDownloader;
import com.evrivo.lookup.sound.SoundHandler;
import com.evrivo.translation.AdditionalHtmlInfo;
import com.evrivo.translation.ArticleHtmlBuilder;
import com.evrivo.translation.TranslationView;
import com.evrivo.translation.block.BaseBlock;
import com.evrivo.translation.block.UrlBlock;
import com.evrivo.wrappers.engine.Alphabet;
import com.evrivo.wrappers.engine.IntPair;
import com.evrivo.wrappers.engine.JNIEngine;

import java.io.File;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class WordLookupController {
   /**
    * Builds article HTML and is replaced on each successful initEngine. handleCommand,
    * forwardRequest and TranslationUpdateTask read it.
    */
   ArticleHtmlBuilder translator;
   /**
    * Null before initEngine succeeds and again after release. Membership checks such as
    * isInFavorites, isInWordLists and isNotInHistory read it directly, so they need a ready
    * session.
    */
   DictionaryManager engine;
   /**
    * Set true by startTranslation just before native translation starts, and set false by
    * showWord. handleCommand and forwardRequest act only while it is true. It is volatile so a
    * change made on one thread is seen by the others.
    */
   volatile boolean busy;
   
   private Activity activity;
   /**
    * Single worker thread. lookUpWord submits with executeTagged so handleCommand can learn,
    * through getCurrentTag, which view the running task belongs to.
    */
   private final TaskRunner serialExecutor;
   private final ResultHandler handler;
   private ProductType session;
   /**
    * Created with a count of one and counted down on the first successful initEngine. Later
    * countDown calls leave it at zero, and it is never reset.
    */
   private CountDownLatch loadLatch;
   /**
    * Created lazily by runSerial. release shuts it down and clears it, so the next runSerial
    * builds a fresh one.
    */
   private DictionaryLoader taskRunner;
   /**
    * Opened lazily by getPersistentStore and closed in release.
    */
   private HistoryTable persistentStore;
   private FavoritesTable persistentHistory;
   private WordBaseOpener engineFactory;
   TranslationView translationView;
   private ResultCallback listener;
   /**
    * A second single thread that runs only ListenerNotifyTask. Listener notifications therefore do
    * not queue behind work on serialExecutor.
    */
   private final Executor backgroundExecutor;
   
   /**
    * Holds retry tasks for PendingTaskRunner. showWord adds to it only while holding the deque's
    * own lock.
    */
   final Deque<Runnable> pendingTasks;
   
   /**
    * Cached deck that getFlashcardEngine rebuilds when asked to or when empty.
    */
   private FlashCardDeck flashcardEngine;
   private boolean paused;
   /**
    * Cached active dictionary. initEngine clears it, getCurrentDictionary refills it lazily, and
    * applyDictionaryState may overwrite it.
    */
   private Dictionary currentDictionary;
   Context context;
   
   /**
    * Maps a word item to a pair of global indexes in the given engine, or null. It moves the
    * engine's current list and path as a side effect. Example: a REGULAR_SEARCH target with
    * minIndex 3 and offset 10, where list 3 is of type DICTIONARY, returns (3, 10) without
    * touching the engine.
    */
   public static IntPair resolveTarget(Dictionary engine, WordItem target) {
      IntPair result = null;
      int listIndex = -1;
      int itemIndex = 0;
      
      JNIEngine.eWordListType listType = target.getType();
      
      // An enabled target whose subword state is mid or max is never resolved.
      final boolean shouldExclude = target.isEnabled() && StatusCodes.isMidOrMax(engine.checkSubwordsState(target.getListId()));
      
      if (shouldExclude) {
         return result;
      }
      
      // Search results and enabled items start from their minimum list index. For other types,
      // only FULL_TEXT_AUXILIARY items are handled, and they start from their maximum index.
      if (listType == JNIEngine.eWordListType.REGULAR_SEARCH || target.isEnabled()) {
         listIndex = target.getMinIndex();
         itemIndex = target.getOffset();
         final JNIEngine.eWordListType infoType = engine.getListInfo(listIndex).getType();
         
         // Dictionary and catalog lists already address the word directly, so no path walk is
         // needed.
         if (infoType == JNIEngine.eWordListType.DICTIONARY || infoType == JNIEngine.eWordListType.CATALOG) {
            return new IntPair(listIndex, target.getOffset());
         }
         else if (infoType == JNIEngine.eWordListType.FULL_TEXT_AUXILIARY) {
            itemIndex = target.getOffset();
         } else {
            // Any other list type resets the indexes so the walk below is skipped and null is
            // returned.
            listIndex = -1;
            itemIndex = 0;
         }
      }
      else if (listType == JNIEngine.eWordListType.FULL_TEXT_AUXILIARY) {
         listIndex = target.getMaxIndex();
         itemIndex = target.getOffset();
      }
      // Both indexes must be non-negative. A negative offset skips the walk.
      if (listIndex >= 0 && itemIndex >= 0) {
         engine.setCurrentListIndex(listIndex);
         engine.clearCurrentPath();
         final List<Integer> path = engine.getPathForIndex(itemIndex);
         
         if (path.size() > 0) {
            // All but the last path element select the parent node. The last element is the entry
            // whose translations are scanned.
            engine.selectPath(path.subList(0, path.size() - 1));
            final int mainIndex = path.get(path.size() - 1);
            final int batch = engine.getTranslationCount(mainIndex);
            
            if (batch > 0) {
               for (int i = 0; i < engine.getTranslationCount(mainIndex); i++) {
                  result = engine.getRealIndexes(mainIndex, i);
                  
                  // Pairs with a negative side are skipped. The first pair whose word BrandSpecs
                  // puts in the same group as the target wins.
                  if (result.second >= 0 && result.first >= 0) {
                     final WordItem contents = engine.getWordItemByGlobalIndex(result.first, result.second, false);

                     if (BrandSpecs.getInstance().isSameGroup(contents, target)) {
                        return result;
                     }
                  }
               }
            }
         }
      }
      // Reached when nothing matched. A pair left over from the loop is discarded here.
      return null;
   }
   
   /**
    * Queues a DictionaryLoadTask on the lazily created DictionaryLoader. playSound passes the
    * position and zero with no data; playSoundData passes 1, 1 and the raw bytes.
    */
   private void loadAudioAsync(Dictionary engine, int wordPtr, int substringPtr, byte[] audioData) {
      runSerial(new DictionaryLoadTask(this, engine, audioData, wordPtr, substringPtr));
   }
   
   /*package*/ final void showTranslationStatus(int code, String message) {
      if (translationView != null) {
         translationView.openDictionaryAt(code, message);
      }
   }
   
   /*package*/ final void startTranslation(Dictionary dictionary, WordItem item) {
      // The cache and translator are reset, and the item's minimum list is selected with an empty
      // path, before the word index is chosen.
      dictionary.clearCache();
      translator.prepareWord(dictionary, item);
      dictionary.setCurrentListIndex(item.getMinIndex());
      dictionary.clearCurrentPath();
      int wordIndex;
      // a resolved data source index is used directly, otherwise the word is reached through its path
      if (!item.isPinned() && item.getDataSource() != null && item.getDataSource().position != -1 && !item.getDataSource().popup) {
         wordIndex = item.getDataSource().position;
      } else {
         LinkedList<Integer> path = dictionary.getPathForIndex(item.getOffset());
         // A single-element path leaves the root selected, and the last element is never selected
         // here.
         if (path.size() > 1) {
            dictionary.selectPath(path.subList(0, path.size() - 1));
         }
         wordIndex = item.getListId();
      }
      // Set before translateWordIndex so that handleCommand and forwardRequest accept output
      // produced during the translation.
      busy = true;
      BrandSpecs.getInstance().onDictionaryClosed(dictionary);
      dictionary.translateWordIndex(wordIndex);
   }
   
   /*package*/ final void playSoundData(Dictionary dictionary, byte[] audioData) {
      loadAudioAsync(dictionary, 1, 1, audioData);
   }
   
   /**
    * A null lookup is skipped. Otherwise the notification runs on backgroundExecutor.
    */
   private void runTask(DictionaryLookup from, int inWordNumber) {
      if (from != null) {
         backgroundExecutor.execute(new ListenerNotifyTask(this, from, inWordNumber));
      }
   }
   
   /**
    * Builds a code 13 message targeted at the handler. The first argument goes under "word", the
    * second under "listId" and the third under "wordId". The caller must send it.
    */
   private Message createWordMessage(String layout, int listIndex, int itemIndex) {
      Message m = Message.obtain(handler, 13);
      m.getData().putString("word", layout);
      m.getData().putInt("listId", listIndex);
      m.getData().putInt("wordId", itemIndex);
      return m;
   }
   
   /*package*/ final void showWordIfPresent(WordItem item) {
      if (item != null) {
         showWord(item);
      }
   }
   
   /**
    * Returns the current dictionary switched to the given list, or null if there is none.
    * @param bRange list index
    */
   private synchronized Dictionary getDictionaryAt(int bRange) {
      // Shares the controller lock with getCurrentDictionary, which is reentrant here. It changes
      // the shared dictionary's current list for every later user.
      Dictionary mDictionaries = getCurrentDictionary();
      if (mDictionaries != null) {
         mDictionaries.setCurrentListIndex(bRange);
      } else {
         mDictionaries = null;
      }
      return mDictionaries;
   }
   
   /*package*/ final void showWord(WordItem item) {
      // The view is captured once, so the queued retry task keeps the view seen on entry even if
      // setTranslationView replaces it. With no view, nothing happens and busy is left as it was.
      TranslationView result = translationView;
      if (result != null) {
         // Pinned items skip the view update but still clear busy and queue a retry task.
         if (!item.isPinned()) {
            if (translationView == null) {
               return;
            }
            // Swiping is turned off while the page is not ready yet.
            if (!translationView.isPageReady()) {
               item.getBuffer().setSwipeAllowed(false);
               item.getBuffer().setSwipeBlocked(false);
            }
            translationView.setCurrentWord(item);
            translationView.setHoldingBusy(true);
            translationView.showWord(item);
            BrandSpecs.getInstance();
            item.setVerified(BrandSpecs.usesDarkTheme());
         }
         busy = false;
         synchronized (pendingTasks) {
            // Added at the front, so the newest request is taken ahead of older pending ones. The
            // byte argument is zero.
            pendingTasks.offerFirst(new WordRetryTask(this, item, result, (byte) 0));
         }
         // A PendingTaskRunner is scheduled on the serial thread for every word shown.
         serialExecutor.execute(new PendingTaskRunner(this));
      }
   }
   
   /*package*/ final void showResolvedWord(WordItem origin) {
      showWord(resolveWordItem(origin));
   }
   
   /**
    * Swaps the key for a normalized, display-ready item when BrandSpecs allows translation.
    * Otherwise the key is marked highlighted and returned as is. An SQLiteException is printed,
    * and the key is returned without the swap.
    */
   private WordItem resolveWordItem(WordItem key) {
      if (BrandSpecs.getInstance().isAvailableForTranslation(key)) {
         try {
            WordItem wordItem = normalizeWord(BrandSpecs.getInstance().resolveWordForDisplay(key));
            boolean match = false;

            // Only items with translations are added to the HistoryTable and considered for
            // linking.
            if (wordItem.getTranslationCount() > 0) {
               getPersistentStore().addItem(wordItem);
               JNIEngine.eWordListType inListIndex = key.getType();
               if (inListIndex == JNIEngine.eWordListType.REGULAR_SEARCH
                  || inListIndex == JNIEngine.eWordListType.FULL_TEXT_AUXILIARY
                     || key.isEnabled()) {
                  IntPair target =
                     resolveTarget(getDictionary(), key);
                  if (target != null) {
                     match = true;
                  }
               }
               // On a match, the key's type, enabled flag, context text, tags and phonetic carry
               // over to the resolved item. The resolved item is marked linked and unhighlighted,
               // and then replaces the key.
               if (match) {
                  wordItem.setType(key.getType());
                  wordItem.setEnabled(key.isEnabled());
                  wordItem.setContextText(key.getContextText());
                  wordItem.setLinked(true);
                  wordItem.setTags(key.getTags());
                  wordItem.withPhonetic(key.getPhonetic());
                  wordItem.highlighted = false;
                  key = wordItem;
               }
            }
            // The FavoritesTable is updated with the resolved item whether or not it matched,
            // unless BrandSpecs is locked.
            if (!BrandSpecs.getInstance().isLocked()) {
               getPersistentHistory().updateItem(wordItem);
            }
         } catch (SQLiteException wExc) {
            wExc.printStackTrace();
         }
      }
      else {
         key.highlighted = true;
      }
      return key;
   }

   private void applyDictionaryState () {
      final Dictionary activeDictionary = engine.getActiveDictionary();
      if (activeDictionary != null) {
         BrandSpecs.getInstance().onAttach(context, activeDictionary);
      }

      //make sure the restored active dictionary index points
      //to a sane value and uses a sane language.
      final int restoredListId = Settings2.getActiveListIndex();
      // A value of -1 means no list was saved. A saved id still present among the dictionary lists
      // is selected. Otherwise the cache is reset to the active dictionary.
      if (restoredListId != -1) {
         if (engine.getDictionaryLists().contains(restoredListId)) {
            getCurrentDictionary().setCurrentListIndex(restoredListId);
         } else {
            currentDictionary = activeDictionary;
         }
      }
      
      if (activeDictionary != null) {
         final int defaultLangId = Settings2.getLanguageCode();
         final int langCount = activeDictionary.getLocalizationCount();
         // A language setting of 0, or a dictionary without localizations, leaves the localization
         // unchanged.
         if (defaultLangId != 0 && langCount > 0) {
            int index = 0;
            while (index < langCount && DictionaryUtils.swapBytes(activeDictionary.getLocalizationCode(index)) != defaultLangId) index++;
            if (index >= langCount) {
               index = 0;
            }

            activeDictionary.setLocalizationByIndex(index);
            
            // The other four dictionaries follow the active one's list index and localization.
            // Null entries are skipped.
            final Dictionary[] singles = new Dictionary[] {
               engine.getSecondDictionary(),
               engine.getTranslationDictionary(),
               engine.getSearchDictionary(),
               engine.getFlashcardDictionary()
            };
            for (Dictionary item : singles) {
               if (item != null) {
                  item.setCurrentListIndex(activeDictionary.getCurrentEngineIndex());
                  item.setLocalizationByIndex(index);
               }
            }
         }
      }
      
      // Text size and scale are reloaded on every call, including the early path in initEngine.
      Settings2.loadTextSize(context);
      Settings2.loadTextScale(context);
   }
   
   public final WordItem findWord(String inResourcesDir, String resourcesDirSDC) {
      WordItem result = null;
      // Needs non-blank text and a non-null list string. A string that is not a number is printed
      // as NumberFormatException and yields null.
      if (inResourcesDir != null && !inResourcesDir.trim().equals("") && resourcesDirSDC != null) {
         Dictionary resourcesListId = getCurrentDictionary();
         try {
            // The parsed number is mapped to an engine list index, and -1 means no such list. A
            // same-language dictionary for the text, when found, replaces that index before the
            // search.
            int resourcesDir = engine.findIndexByListIndex(Integer.parseInt(resourcesDirSDC));
            if (resourcesDir != -1) {
               resourcesListId.setCurrentListIndex(resourcesDir);
               
               final int langIndex = DictionaryUtils.findSameLanguageDictionary(resourcesListId, resourcesDir, inResourcesDir);

               if (langIndex >= 0) {
                  resourcesDir = langIndex;
                  resourcesListId.setCurrentListIndex(resourcesDir);
               }

               result = BrandSpecs.getInstance().findWordAt(resourcesListId, inResourcesDir, -1, resourcesDir);
            }
         } catch (NumberFormatException wExc) {
            wExc.printStackTrace();
         }
      }
      return result;
   }
   
   public final WordLookupController attachActivity(Activity whichActivity) {
      // Keeps the current activity unless it is missing or finishing. Returns the controller so
      // calls can chain.
      if (activity == null || activity.isFinishing()) {
         activity = whichActivity;
      }
      return this;
   }
   
   public final FlashCardDeck getFlashcardEngine(boolean urlWords) {
      // Rebuilds when nothing is cached or when the caller forces it. initEngine(false) runs only
      // if isReady is false.
      if (flashcardEngine == null || urlWords) {
         if (!LaunchApplication.isFlashcardsBlocked() && com.evrivo.deluxe.en.ru.DictionaryUtils.isCurrentDictionaryReady() && (isReady() || initEngine(false) == EngineState.READY)) {
            flashcardEngine = new FlashCardDeck(LaunchApplication.getCurrentProduct(), engine.getFlashcardDictionary());
         } else {
            // On failure the cache is cleared and FlashCardDeck.EMPTY is returned, so the next
            // call tries again.
            flashcardEngine = null;
            return FlashCardDeck.EMPTY;
         }
      }
      return flashcardEngine;
   }
   
   public final void pause() {
      // Only sets the flag that isPaused reports.
      paused = true;
   }
   
   public final void handleCommand(int command) {
      switch (command) {
         case 0:
            translator.startBuilding();
            break;
         case 65535:
            // Handles command 65535 only while a session exists and a translation is marked busy.
            // Other commands except 0 are ignored.
            if (engine != null && busy) {
               TranslationView first;
               Object currentTag = serialExecutor.getCurrentTag();
               
               // The tag of the running serial task wins, so output reaches the view that started
               // the lookup. The attached view is the fallback.
               if (currentTag instanceof TranslationView) {
                  first = (TranslationView) currentTag;
               } else {
                  first = translationView;
               }

               if (first != null && !first.activity.isFinishing()) {
                  first.setHoldingBusy(false);
                  String resultHtml = translator.endBuilding().getResult();
                  boolean isAboutHtml = false;
                  
                  // A running head whose url equals "about", ignoring case, replaces the built
                  // HTML with the About page.
                  for (UrlBlock current : translator.getStyleBuilder().getRunningHeads()) {
                     if ("about".equalsIgnoreCase(current.url)) {
                        isAboutHtml = true;
                        break;
                     }
                  }
                  
                  if (isAboutHtml) {
                     resultHtml = AboutActivity.buildAboutHtml(context, translator.getDictionary());
                  }
                  
                  // busy is read again. If it was cleared since the first check, no update is
                  // posted.
                  if (busy) {
                     AdditionalHtmlInfo result = translator.getStyleBuilder();
                     // Flashcard links are turned into translation pairs for the current word
                     // before the task is posted to the handler's thread.
                     result.setFlashCardsLinks(engine.getFlashcardDictionary().getTranslationPairs(result.getFlashCardsLinks(), translator.getCurrentWord()));
                     handler.post(new TranslationUpdateTask(this, first, resultHtml, result));
                  }
               }
               break;
            }
            break;
      }
   }
   
   public final void playSound(int list, int substringPosition) {
      // Switches the current dictionary to the list first. The position is passed as the word
      // argument, with zero and no audio data.
      loadAudioAsync(getDictionaryAt(list), substringPosition, 0, null);
   }
   
   public final void scrollToWord(int listPosition, String layoutId) {
      Dictionary currentEngine = selectDictionary(listPosition);
      // Uses the second dictionary on the given list. -1 means not found, and then no code 14
      // message is sent.
      int inListIndex = currentEngine.findWordByText(layoutId);
      if (inListIndex != -1) {
         ResultHandler hMax = handler;
         Message result = Message.obtain(handler, 14);
         result.getData().putInt("position", inListIndex);
         result.getData().putInt("listId", listPosition);
         hMax.sendMessage(result);
      }
   }
   
   public final void initialize(Context ctx) {
      // Must run before initEngine, which uses engineFactory and context.
      this.context = ctx;      
      Settings2.loadSettings(ctx);
      engineFactory = new WordBaseOpener(ctx);
   }
   
   public final void requestAuth(FragmentActivity handler, String rootId, String wordId) {
      // The sound handler's callback is bound to this controller for both of its arguments.
      SoundDownloader.getInstance().requestSound(handler, rootId, wordId, new SoundHandler(handler, new DictionaryDataCallback(this, this)));
   }
   
   public final void postWordUpdate(WordItem location) {
      // Code 12 carries the item as the message object and is sent to the handler.
      Message.obtain(handler, 12, location).sendToTarget();
   }
   
   public final void lookUpWord(WordItem wordItem, TranslationView dispatcher) {
      if (dispatcher == null || wordItem == null) {
         return;
      }
      // Works on a copy, so the caller's item is never changed.
      wordItem = wordItem.copy(); 
      // Items without a data source and not completed get a morphology lookup on the second
      // dictionary at their minimum list. A failure is printed and the lookup goes on without it.
      if (wordItem.getDataSource() == null && !wordItem.isCompleted()) {
         try {
            Dictionary engine = selectDictionary(wordItem);
            wordItem.setDataSource(engine.lookupMorphology(wordItem.getHeadword(), false, false));
         } catch (Exception wExc) {
            wExc.printStackTrace();
         }
      }
      wordItem = resolveWordItem(wordItem);
      // The translation dictionary, not the second one, is handed to the lookup task.
      Dictionary selectedEngine = engine.getTranslationDictionary();

      if (!wordItem.isPinned()) {
         if (!dispatcher.isPageReady()) {
            wordItem.getBuffer().setSwipeAllowed(false);
            wordItem.getBuffer().setSwipeBlocked(false);
         }
         dispatcher.setCurrentWord(wordItem);
         dispatcher.setHoldingBusy(true);
         dispatcher.showWord(wordItem);
         BrandSpecs.getInstance();
         wordItem.setVerified(BrandSpecs.usesDarkTheme());
      }
      // Tagged with the dispatcher so handleCommand posts the resulting HTML to this view.
      serialExecutor.executeTagged(new WordLookupTask(this, wordItem, selectedEngine, dispatcher), dispatcher);
   }
   
   public final void setListener(ListItemHolder viewHolder) {
      // Null holders and holders at position -1 are ignored.
      if (viewHolder != null && viewHolder.position != -1) {
         viewHolder.textView.getText().toString();
         DictionaryLookup current = getCurrentDictionary().getLookup(viewHolder.owner.getLanguage());
         // Selectable rows with a lookup for their language notify listeners on the background
         // thread. Other rows play sound, using the holder's count as the list index.
         if (viewHolder.selectable && current != null) {
            runTask(current, viewHolder.position);
         } else {
            playSound(viewHolder.count, viewHolder.position);
         }
      }
   }
   
   public final void setListener(ResultCallback iDictionarySearchListener) {
      listener = iDictionarySearchListener;
   }
   
   public final synchronized void setTranslationView(TranslationView hHandler) {
      translationView = hHandler;
   }
   
   public final void runSerial(Runnable hHandler) {
      // Recreated lazily after release has cleared it.
      if (taskRunner == null) {
         taskRunner = new DictionaryLoader(this);
      }
      taskRunner.post(hHandler);
   }
   
   public final void sendWordMessage(String result, int todo, int listId) {
      // The second argument is stored under "listId" and the third under "wordId".
      Message current = createWordMessage(result, todo, listId);
      handler.sendMessage(current);
   }
   
   public final void sendPopupMessage(String dataSource, int position, int actRes, String label) {
      ResultHandler controller = handler;
      final Message result = createWordMessage(dataSource, position, actRes);
      // Adds a popup flag. The label is added only when it is not empty.
      result.getData().putBoolean("popup", true);
      if (!TextUtils.isEmpty(label)) {
         result.getData().putString("label", label);
      }
      controller.sendMessage(result);
   }
   
   public final boolean forwardRequest(BaseBlock block) {
      // Returns true only when the block was handed to the translator, which needs a session and a
      // busy translation.
      if (engine != null && busy) {
         translator.handleBlock(block);
         return true;
      }
      return false;
   }
   
   /** Restarts the session in place: the engine reopens the current product. */
   public final EngineState start() {
      return initEngine(true);
   }

   public final synchronized EngineState initEngine(boolean options) {
      EngineState result;
      // Ready and not forced: only the list and localization state is reapplied. Forced or not
      // ready: the session is reopened.
      if (isReady() && !options) {
         applyDictionaryState();
         result = EngineState.READY;
      } else {
         // The session is recorded even when start fails, so getSession will not throw afterwards.
         session = ProductType.current();
         result = engineFactory.start();
         if (result == EngineState.READY) {
            engine = engineFactory.getSession();
            // engine is set before the latch opens, so isReady sees both conditions met together.
            loadLatch.countDown();
            loadSounds();
            loadPictures();
            // Cleared so that applyDictionaryState and getCurrentDictionary read the new session's
            // active dictionary rather than one from an earlier session.
            this.currentDictionary = null;
            applyDictionaryState();
            engine.applyOptions(this);
            engine.setDictionaries(new WordformDictionaries(context, engine));
            translator = new ArticleHtmlBuilder(context);
            serialExecutor.execute(new BackgroundActionTask(this));
            // translator was assigned just above, so a HistoryRefreshTask is queued after
            // BackgroundActionTask on the same single thread.
            reloadTranslator();
            BrandSpecs.getInstance().updatePhrasebookFlag(this);
            engine.loadGames(context);
         }
      }
      
      return result;
   }
   
   public final WordItem normalizeWord(WordItem candidate) {
      // getDictionary forces initEngine(true) when there is no session.
      Dictionary engine = getDictionary();
      String b = candidate.getMatcher().getLanguage().code;
      // Only Chinese, Japanese and Korean items are altered. Every item still passes through
      // BrandSpecs.unwrapItem.
      if (Language.Chinese.code.equals(b) || Language.Japanese.code.equals(b) || Language.Korean.code.equals(b)) {
         int inListIndex;
         candidate = candidate.copy();
         // A minimum index outside the dictionary and catalog lists is replaced by getListFor.
         if (!isInFavorites(candidate.getMinIndex())) {
            inListIndex = getListFor(candidate);
            candidate.setMinIndex(inListIndex);
         } else {
            inListIndex = candidate.getMinIndex();
         }
         
         engine.setCurrentListIndex(inListIndex);
         candidate = engine.normalizeCjkItem(candidate);
         Alphabet g = engine.getEngineTypeOf(candidate.getMinIndex());
         
         // The word and its secondary form swap when the list's alphabet is not the native script.
         // Example: a Chinese item on a list whose alphabet is not Hieroglyph gets swapped.
         if (Language.Chinese.code.equals(b)) {
            if (g != Alphabet.EAlphabet_Chin_Hierogliph) {
               candidate.swapWordAndSecondary();
            }
         }
         else if (Language.Korean.code.equals(b)) {
            if (g != Alphabet.EAlphabet_Kore_Hangul) {
               candidate.swapWordAndSecondary();
            }
         }
         else if (Language.Japanese.code.equals(b)) {
            if (g != Alphabet.EAlphabet_Japa_Kana && g != Alphabet.EAlphabet_Japa_Kanji) {
               candidate.swapWordAndSecondary();
            }
         }
      }
      
      BrandSpecs.getInstance();
      return BrandSpecs.unwrapItem(candidate);
   }
   
   public final void showPopup(int which, int onlySDC) {
      // A popup message with no word and no label.
      sendPopupMessage(null, which, onlySDC, null);
   }
   
   public final void showPage(int index, String result) {
      final DictionaryLookup listType = getCurrentDictionary().getLookupAt(index);
      if (listType != null) {
         // The number returned by lookupWord becomes the word number for the listener
         // notification. A null lookup does nothing.
         runTask(listType, listType.lookupWord(null, result));
      }
   }
   
   public final boolean isPaused() {
      return paused;
   }
   
   public final boolean isInWordLists(int startIndex) {
      // True if the index is in the additional-info lists or the morphology lists.
      return engine.getAdditionalInfoLists().contains(startIndex) || engine.getMorphologyLists().contains(startIndex);
   }
   
   public final FlashCardDeck getFlashcardEngine() {
      return getFlashcardEngine(false);
   }
   
   public final void prepareWord(WordItem item) {
      if (item != null) {
         item = item.copy();
         
         final WordItem result = item;
         // Same pre-lookup as lookUpWord, but skipped when the headword is empty. The result is
         // shown in the controller's own view through showResolvedWord.
         if (result.getDataSource() == null && !result.isCompleted()) {
            CharSequence anywords = result.getHeadword();
            
            if (!TextUtils.isEmpty(anywords)) {
               try {
                  Dictionary d = selectDictionary(result);
                  result.setDataSource(d.lookupMorphology(result.getHeadword(), false, false));
               } 
               catch (Exception wExc) {
                  wExc.printStackTrace();
               }
            }
         }
         showResolvedWord(result);
      }
   }
   
   public final boolean isInFavorites(int whichList) {
      // True if the index is in the dictionary lists or the catalog lists. normalizeWord uses it
      // to decide whether a minimum index can be kept.
      return engine.getDictionaryLists().contains(whichList) || engine.getCatalogLists().contains(whichList);
   }
   
   public final synchronized ProductType getSession() {
      // Thrown before the first initEngine and after release.
      if (session == null) {
         throw new IllegalStateException();
      }
      return session;
   }
   
   public final void openWord(WordItem item) {
      // Archived items are switched to the alternate alphabet. Their headword is then looked up
      // plainly in the Pinyin list of the application-wide session's flashcard dictionary.
      if (item.isArchived()) {
         item = getCurrentDictionary().switchToAlternateAlphabet(item);
         
         Dictionary deckEngine = LaunchApplication.getInstance().getOrCreateSession().engine.getFlashcardDictionary();
         final int listIndex = deckEngine.indexOfEngineList(Alphabet.EAlphabet_Chin_Pinyin);
         deckEngine.setCurrentListIndex(listIndex);
         deckEngine.getCurrentLookup().lookupPlain(item.getHeadword());
      } else {
         int position = item.getPosition();
         final boolean bRhetManer = item.isCollapsed();
         final int inMinOffset = getListFor(item);
         // Position -1 does nothing. Collapsed items with a current lookup notify listeners;
         // otherwise sound is played.
         if (position != -1) {
            if (bRhetManer && getDictionaryAt(inMinOffset).getCurrentLookup() != null) {
               runTask(getDictionaryAt(inMinOffset).getCurrentLookup(), position);
            } else {
               playSound(inMinOffset, position);
            }
         }
      }
   }
   
   public final boolean isNotInHistory(int diff) {
      // True when the index is not among the morphology lists.
      return !engine.getMorphologyLists().contains(diff);
   }
   
   public final Dictionary selectDictionary(int max) {
      final Dictionary diff = getDictionary();
      // Changes the list of the one shared second dictionary. Every caller gets the same instance.
      diff.setCurrentListIndex(max);
      return diff;
   }
   
   public final Dictionary selectDictionary(WordItem item) {
      // A null item yields null rather than a dictionary.
      return item == null ? null : selectDictionary(item.getMinIndex());
   }
   
   public final ArticleHtmlBuilder getTranslator() {
      return translator;
   }

   public final int getListIdFor(WordItem item) {
      // Search or enabled items with a subtitle or label use getListFor. All others use their
      // minimum index.
      if (item.getType() == JNIEngine.eWordListType.REGULAR_SEARCH
            || item.isEnabled()) {
         if (item.getSubtitle() != null || item.getLabel() != null) {
            return getListFor(item);
         }
      }
      return item.getMinIndex();
   }
   
   public final void reloadTranslator() {
      // Nothing is queued before the first successful initEngine.
      if (translator != null) {
         serialExecutor.execute(new HistoryRefreshTask(this));
      }
   }
   
   public final int getListFor(WordItem current) {
      int outListIndex = -1;
      final JNIEngine.eWordListType result = current.getType();
      
      // Dictionary and catalog items use their maximum index.
      if (result == JNIEngine.eWordListType.DICTIONARY || result == JNIEngine.eWordListType.CATALOG) {
         outListIndex = current.getMaxIndex();
      } else {
         // Catalog lists for the item's language, keyed by the packed and byte-swapped long
         // language code. Exactly one list is returned directly.
         final List<Integer> doubles = engine.getCatalogLists(DictionaryUtils.swapBytes(DictionaryUtils.packFourChars(current.getMatcher().getLanguage().longCode)));
         if (doubles == null || doubles.size() != 1) {
            final Dictionary searchEngine = engine.getSecondDictionary();
            // Several lists, or none: the target is first resolved on the second dictionary.
            IntPair doublesFound = resolveTarget(searchEngine, current);
            if (doublesFound == null && doubles != null && !doubles.isEmpty()) {
               int inOutEngineMinIndex;
               final LinkedList<Integer> outList = new LinkedList<Integer>(doubles);
               // Each list is tried in order, and the first that contains the headword wins.
               // Example: lists [4, 7] with the headword only in 7 give 7; with the headword in
               // neither they give 4. The second dictionary is left on the last list tried.
               do {
                  inOutEngineMinIndex = outList.remove();
                  searchEngine.setCurrentListIndex(inOutEngineMinIndex);
                  if (searchEngine.findWordIndexInList(current.getHeadword()) >= 0) {
                     return inOutEngineMinIndex;
                  }
               } while (!outList.isEmpty());
               outListIndex = doubles.get(0);
            } else if (doublesFound != null) {
               outListIndex = doublesFound.first;
            }
         } else {
            outListIndex = doubles.get(0);
         }
      }
      // -1 when no list was found and the target could not be resolved.
      return outListIndex;
   }
   
   
   public final TranslationView getTranslationView() {
      return translationView;
   }
   
   public final ResultHandler getHandler() {
      return handler;
   }
   
   public final boolean isReady() {
      // False after release too, since engine is cleared while the latch stays open.
      return loadLatch.getCount() == 0 && engine != null;
   }
   
   public final void loadPictures() {
      Dictionary2 d2 = LaunchApplication.getCurrentProduct();
      List<ContentItem> items = d2.getEntriesByType(LaunchApplication.isDemoMode(), ComponentType.PICT);
      
      // Only the first picture component is used.
      if (!items.isEmpty()) {
         JniImageSource source = null;
         ContentItem item = items.get(0);
         
         // A component packaged in the app is opened as a slice of the APK by offset and length. A
         // downloaded one is used only if its file exists and its size matches, and it is opened
         // whole.
         if (ContentItem.isAvailable(context, item)) {
            source = JniImageSource.open(item.getId(),
                                                new File(AppUtils.getApkPath(context)),
                                                ContentItem.getStartOffset(context, item),
                                                ContentItem.getFileLength(context, item));
         }
         else if (ContentState.DOWNLOADED == BaseDownloadManager.getInstance().getBaseState(d2, item)) {
            File apk = new File(BaseDownloadManager.getInstance().getDownloadState(item).path);
            if (apk.isFile() && apk.length() == item.getSize()) {
               source = JniImageSource.open(item.getId(), apk, 0, 0);
            }
         }
         // Image adapters are replaced only when a source opened. The map is keyed by the
         // component id.
         if (source != null) {
            HashMap<String, JniImageSource> imageSources = new HashMap<String, JniImageSource>();
            imageSources.put(item.getId(), source);
            engine.setAdapters(imageSources);
         }
      }
   }
   
   public final void loadSounds() {
      if (engine != null) {
         com.evrivo.lookup.DictionaryManager m = engine.getListener();
         // An existing sound manager is reused. A new one is created only when the session has
         // none.
         if (m == null) {
            m = new com.evrivo.lookup.DictionaryManager(context, this);
         }
         Dictionary2 d2 = LaunchApplication.getCurrentProduct();
         List<ContentItem> components = d2.getEntriesByType(LaunchApplication.isDemoMode(), ComponentType.SOUND);
         for (ContentItem component : components)
         {
            if (ContentItem.isAvailable(context, component)) {
               m.load(component.getSdcId(), component.getId(),
                        new File(AppUtils.getApkPath(context)),
                        ContentItem.getStartOffset(context, component),
                        ContentItem.getFileLength(context, component));
            } else if (ContentState.DOWNLOADED == BaseDownloadManager.getInstance().getBaseState(d2, component)) {
               File apk = new File(BaseDownloadManager.getInstance().getDownloadState(component).path);
               // Downloaded files whose length differs from the expected size are skipped without
               // notice.
               if (apk.isFile()) {
                  if (apk.length() == component.getSize()) m.load(component.getSdcId(), component.getId(), apk, 0, 0);
               }
            }
         }
         // The manager is set even if no component was loaded.
         engine.setListener(m);
      }
   }
   
   public final DictionaryManager getEngine() {
      return engine;
   }
   
   public final synchronized Dictionary getCurrentDictionary() {
      Dictionary result = currentDictionary;
      // Filled once from the active dictionary. It stays null while there is no session or no
      // active dictionary.
      if (result == null) {
         if (engine == null) {
            result = null;
         } else {
            final Dictionary current = engine.getActiveDictionary();
            if (current != null) {
               currentDictionary = current; 
               result = current;
            }
         }
      }
      return result;
   }
   
   public final Dictionary getDictionary() {
      if (engine == null) {
         // With no session, initEngine(true) is forced before the second dictionary is returned.
         initEngine(true);
      }
      return engine.getSecondDictionary();
   }

   public final synchronized void release() {

      // Steps run in order: the session is cleared, the engine closed, the loader shut down, both
      // tables closed and the serial executor shut down.
      session = null;
      if (engine != null) {
         engine.close();
         engine = null;
      }
      if (taskRunner != null) {
         taskRunner.shutdown();
         taskRunner = null;
      }
      if (persistentStore != null) {
         persistentStore.closeDatabase();
         persistentStore = null;
      }
      if (persistentHistory != null) {
         persistentHistory.closeDatabase();
         persistentHistory = null;
      }
      serialExecutor.shutdown();
   }
   
   public final HistoryTable getPersistentStore() {
      if (persistentStore == null) {
         // Created lazily and reopened with open() on every call, so a table closed by release
         // comes back on demand.
         persistentStore = new HistoryTable(context);
      }
      return (HistoryTable) persistentStore.open();
   }
   
   public final FavoritesTable getPersistentHistory() {
      if (persistentHistory == null) {
         // Same lazy creation and open() on every call as the history table.
         persistentHistory = new FavoritesTable(context);
      }
      return (FavoritesTable) persistentHistory.open();
   }
   
   public final ResultCallback getListener() {
      return listener;
   }

   
   public WordLookupController() {
      // The handler is bound to this controller. Both executors are single-threaded, and the latch
      // starts at one until the first successful initEngine.
      handler = new ResultHandler(this);
      loadLatch = new CountDownLatch(1);
      serialExecutor = new TaskRunner(Executors.newSingleThreadExecutor());
      pendingTasks = new LinkedList<Runnable>();
      backgroundExecutor = Executors.newSingleThreadExecutor();
   }
}
