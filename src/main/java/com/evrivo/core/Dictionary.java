/*
 * Wraps one opened JNIEngine as a dictionary, exposing list selection, word lookup, searches,
 * morphology and picture rendering; most methods hold the engine's monitor around each engine
 * call. Most operations act on the engine's current word list and hierarchy path, which callers
 * change with setCurrentListIndex, clearCurrentPath, pushPathElement and areListsEnabled. Methods
 * that need another position capture it with ListSnapshot and restore it afterwards. Engine
 * entries become WordItem objects in fillWordItem, which reads entry texts by variant type through
 * a per-list cache of variant positions. Searches record the result lists they create in
 * customListIds, so that resetSearchState can remove them and the sub-word methods can reject
 * other lists.
 */
package com.evrivo.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.SparseIntArray;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.Branding;
import com.evrivo.core.persistent.HistoryItem;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.flashcard.cards.Article;
import com.evrivo.deluxe.en.ru.util.DictionaryUtils;
import com.evrivo.error.WordSource;
import com.evrivo.jni.engine.StatusCodes;
import com.evrivo.jni.engine.TMetadataExtKey;
import com.evrivo.lookup.DictionaryLookup;
import com.evrivo.morphology.RelatedEntry;
import com.evrivo.morphology.jni.Native;
import com.evrivo.translation.SldStyleInfo;
import com.evrivo.translation.block.FlashCardLinkBlock;
import com.evrivo.wrappers.engine.Alphabet;
import com.evrivo.wrappers.engine.IntPair;
import com.evrivo.wrappers.engine.JNIEngine;
import com.evrivo.wrappers.engine.LocalizedTextSource;
import com.evrivo.wrappers.engine.WordList;

import org.apache.http.util.EncodingUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

/**
 * Provides access into engine functions. All interaction with engine should be synchronized over "engine".
 */
public class Dictionary {

    /**
     * Source of DictionaryLookup objects for getLookup, getCurrentLookup and getLookupAt. It is
     * only read or set in methods synchronized on this Dictionary, so it is guarded by a different
     * lock from the engine.
     */
    private com.evrivo.lookup.DictionaryManager translationSettings;

    /**
     * Loaded from the engine on the first getStyleInfos call and kept for the life of this object.
     */
    private ArrayList<SldStyleInfo> styleInfos;

    /**
     * When true, findWordIndexInList checks its candidate with the engine's compareStrings instead
     * of the case-ignoring compareWords.
     */
    private boolean reversed;

    /**
     * Created lazily by getMetadataSource and returned on every later call.
     */
    private ImageSource metadataDefaults;

    /**
     * A single SearchTask, created by the first enqueueSearch and reused for all later requests;
     * release shuts it down.
     */
    private SearchTask callbackDispatcher;

    /**
     * Indexes of result lists created through this object by the auxiliary, advanced-headword,
     * collocation, dictionary and grouping searches. resetSearchState removes each of them from
     * the engine and empties the set, and the sub-word and hierarchy-uncover methods answer -1 for
     * lists not in it. The TreeSet keeps the indexes sorted, so removal runs in ascending order.
     */
    private Set<Integer> customListIds = new TreeSet<Integer>();

    /**
     * Cache for getCachedListIndex: the list index it belongs to, and a map from variant type to
     * that variant's position in the list. A first value of -1 means that no list is cached yet.
     */
    private Pair<Integer, SparseIntArray> cachedLocalization = new Pair<Integer, SparseIntArray>(-1, null);

    /**
     * Objects whose refresh is called when release closes the engine; a HashSet, so adding the
     * same listener twice keeps one entry.
     */
    private final HashSet<Refreshable> listeners = new HashSet<Refreshable>();

    /**
     * Null until hasDictionaryPair first computes it; nothing clears it afterwards.
     */
    private Boolean hasDictionaryPairCache = null;

    /**
     * Optional transformer for part-of-speech text (variant type 9); when it is null, the engine
     * text is used unchanged.
     */
    private TextTransformer morphologyConfig = Branding.get().createTextTransformer();

    private Pattern tabPattern = Pattern.compile("\t");

    private Context context;

    final JNIEngine engine;

    /**
     * Morphology lookup node of this dictionary; getCurrentBranch returns it, its partner or its
     * child depending on the current list's language. It is null with the two-argument
     * constructor.
     */
    private final LookupNode branch;

    /**
     * Holds the list groups: flash-card front and back lists, dictionary lists, full-search-text
     * lists, and the first and second list. buildTranslationPairs, matchesTranslationPairs,
     * selectDefaultList, getMetadataExtension and resolveArticleIndex use it without a null check,
     * so they need a non-null configuration.
     */
    private final DictionaryManager dictionaryConfig;

    /**
     * Byte-swapped dictionary id, read once at construction and copied into each WordItem as its
     * source id.
     */
    private final int dictionaryId;

    /**
     * The engine's "major.minor" version text, copied into each WordItem.
     */
    public final String engineKey;

    public final String listName;

    /**
     * Builds a dictionary with no morphology branch and no list configuration, named "unknown";
     * methods that read dictionaryConfig without a check need the other constructor.
     */
    public Dictionary(Context context, JNIEngine engine) { this(context, engine, null, null, "unknown"); }

    /**
     * Throws IllegalStateException unless the engine is already open. The registration mode is set
     * before the dictionary id and the version key are read from the engine. The engine's
     * dictionaryPath is then overwritten with listName.
     */
    public Dictionary(Context context, JNIEngine _engine, LookupNode branch, DictionaryManager dictionaryConfig, String listName) {
        if(!_engine.isOpen())
            throw new IllegalStateException("The dictionary is supposed to work with an opened engine.");

        this.context = context;
        this.engine = _engine;
        this.branch = branch;
        this.dictionaryConfig = dictionaryConfig;

        int mode = RegistrationMode.COUNT - 1;
        synchronized(engine) {
            engine.setRegistrationMode(mode);
        }

        this.dictionaryId = resolveDictionaryId();
        this.engineKey = getEngineKey();

        this.listName = listName;
        _engine.dictionaryPath = this.listName;
    }

    private int resolveDictionaryId() {
        synchronized(engine) {
            // Engine language and dictionary ids come byte-swapped, so swapBytes is applied here
            // as in the other id getters before they are compared with Java-side ids.
            return DictionaryUtils.swapBytes(engine.nativeEngine.getDictionaryID(engine.nativeEngine.getId()));
        }
    }

    private JNIEngine.eWordListType getCurrentListType() {
        synchronized (engine) {
            return getListType(getCurrentEngineIndex());
        }
    }

    private int getCurrentGlobalIndex() {
        synchronized(engine) {
            return engine.getCurrentGlobalIndex();
        }
    }

    private int getDictionaryIdOfList(final int listIndex) {
        synchronized(engine) {
            return DictionaryUtils.swapBytes(engine.getWordList(listIndex).getPrimaryLanguage());
        }
    }

    private int getCurrentLocalizationIndex() {
        synchronized(engine){
            return engine.getCurrentWordSoundIndex();
        }
    }

    /**
     * Clears the engine's translation state before reading the stylized variant at the given
     * variant position of the engine's current word.
     */
    private Object[] getStylizedVariants(int index) {
        synchronized(engine){
            engine.clearTranslate();
            return engine.nativeEngine.getCurrentWordStylizedVariant(engine.nativeEngine.getId(),index);
        }
    }

    /**
     * Returns -1 for lists that no search of this object created; otherwise asks the engine for
     * the sub-word count of the entry in the current list.
     */
    private int getSubWordsCountOf(final int globalIndex) {
        synchronized(engine) {
            int list_id = engine.getCurrentWordList();
            int count;
            if (!customListIds.contains(list_id)) {
                count = -1; // list is not a search list of this dictionary
            } else {
                count = engine.nativeEngine.getSubWordsCount(engine.nativeEngine.getId(), list_id, globalIndex);
            }
            return count;
        }
    }

    /**
     * Native handle of the morphology branch that matches the current list, or null when none
     * does; it is passed to native searches as their morphology argument.
     */
    private Native getMorphoNative() {
        LookupNode current = getCurrentBranch(false);
        return (current != null && current.getWrapper() != null) ? current.getWrapper().getNative() : null;
    }

    private JNIEngine.eWordListType getListType(final int list) {
        synchronized(engine) {
            return engine.getWordList(list).getType();
        }
    }

    /**
     * getWordTextAt moves the engine onto the entry, and getCurrentWordPictureIndex then reports
     * the picture index of that current word, so the read has to come first.
     */
    private int getTranslationIndexOf(final int index) {
        synchronized(engine) {
            getWordTextAt(index);
            return engine.getCurrentWordPictureIndex();
        }
    }

    /**
     * Reads localized text of type 4 at the given index from the current list; empty or null text
     * falls back to the name of the current language pair.
     */
    private String getListNameText(final int index) {
        synchronized(engine) {
            String name = engine.getWordList(getCurrentEngineIndex()).getLocalizedText(index, 4);
            if (TextUtils.isEmpty(name)) {
                name = getCurrentLanguagePair().getName();
            }
            return name;
        }
    }

    private int getRealListIndex(final int index) {
        synchronized(engine) {
            return engine.nativeEngine.getRealListIndex(engine.nativeEngine.getId(), index);
        }
    }

    private String getMixedLanguagesOf(final int listIndex) {
        synchronized(engine) {
            return engine.nativeEngine.getMixedLanguages(engine.nativeEngine.getId(), listIndex);
        }
    }

    /**
     * Asks the current DictionaryLookup for the word's position only when the item's source
     * language id equals the current list's dictionary id; otherwise, or without a lookup, returns
     * -1.
     */
    private int findVariantIndex(WordItem item, String text) {
        int index = -1;
        if (item.getMatcher() != null && getCurrentDictionaryId() == item.getMatcher().getSourceLanguage().id) {
            DictionaryLookup lookup = getCurrentLookup();
            if (lookup != null) {
                index = lookup.lookupWord(item, text);
            }
        }
        return index;
    }

    /**
     * Returns the entry after source in reading order (before it with findLeftNeighbor), crossing
     * hierarchy levels; null means no neighbor was found. Every step runs on the engine's shared
     * position, which is saved first and restored before returning, so callers see no change of
     * list or path.
     */
    private WordItem findAdjacentWord(WordItem source, boolean findLeftNeighbor) {
        WordItem result = null;
        if (source != null) {
            //save the position
            ListSnapshot state = ListSnapshot.of(this);

            // Re-selects the source's list and path so that its local index and getResultCount
            // refer to the level it came from.
            setCurrentListIndex(source.getMinIndex());
            clearCurrentPath();
            areListsEnabled(source.getPathIds());

            int index = source.getListId();
            // Edge test. Example: going right from index 4 in a level of 5 entries gives 4 >= 4,
            // so the level is exhausted; going left, only index 0 hits the edge.
            if (findLeftNeighbor ? index - 1 < 0 : index >= getResultCount() - 1) {
                //we are out of bounds of current list, continue in the parent list
                if (source.hasPathIds() && Branding.get().isCrossListNavigationEnabled()) {
                    LinkedList<Integer> parentWordPath = source.getPathIds();
                    if (parentWordPath.isEmpty()) {
                        throw new IllegalArgumentException("Only WordItem with path available");
                    }
                    ListSnapshot tabSnapshot = ListSnapshot.of(this);
                    setCurrentListIndex(source.getMaxIndex());
                    areListsEnabled(source.getPathIds());

                    // The last path element is the source's parent hierarchy entry in the level
                    // above. The remaining elements select that level, the parent is built there,
                    // and the search recurses from the parent, so it continues with the parent's
                    // own neighbor.
                    int currentIndex = parentWordPath.getLast().intValue();
                    List<Integer> parentPath = parentWordPath.subList(0, parentWordPath.size() - 1);

                    if (parentPath.isEmpty()) {
                        clearCurrentPath();
                    } else {
                        clearCurrentPath();
                        areListsEnabled(parentPath);
                    }

                    WordItem sourceItem = findWordItem(null, currentIndex, false);
                    // The position saved before climbing is restored; the recursive call
                    // re-selects everything it needs from sourceItem.
                    tabSnapshot.restore();

                    result = findAdjacentWord(sourceItem, findLeftNeighbor);
                } else {
                    result = null;
                }
            } else {
                result = findWordItem(null, (findLeftNeighbor ? -1 : 1) + index, false);
                // A hierarchy neighbor is a container, not a word. Going left it is replaced by
                // its last child, going right by its first child via getParentChildWord, and the
                // loop repeats until the result is a plain entry.
                while (result.isHierarchy()) {
                    if (findLeftNeighbor) {
                        //if we encountered hierarchy item we should get his last child, since we iterate to left
                        if (!result.isHierarchy()) {
                            throw new IllegalArgumentException("WordItem in params should be hierarchy item");
                        }
                        ListSnapshot leftNeighborChildState = ListSnapshot.of(this);
                        clearCurrentPath();
                        areListsEnabled(result.getPathIds());
                        pushPathElement(result.getListId());
                        // With the child level selected, getResultCount counts the children of
                        // result, so this reads its last child.
                        result = findWordItem(null, getResultCount() - 1, false);
                        leftNeighborChildState.restore();
                        continue;
                    }
                    result = getParentChildWord(result);
                }
            }

            //restore the saved position
            state.restore();
        }
        return result;
    }

    /**
     * Finds the first entry in the current list that matches the item's headword and variant-3
     * subtitle (case ignored), then extends over the following entries with the same headword and
     * a matching variant-3 text, pairing each index with localListIndex. Example: a match at 7
     * where entries 8 and 9 also match and 10 differs gives (l,7), (l,8), (l,9). No match gives an
     * empty list.
     */
    private List<Pair<Integer, Integer>> collectCardPairs(final int localListIndex, final WordItem item) {
        int resultIndex = searchByFieldPair(item.getHeadword(), item.getSubtitle(), true);
        List<Pair<Integer, Integer>> indexes;
        if (resultIndex >= 0) {
            indexes = new ArrayList<Pair<Integer, Integer>>();
            while (true) {
                int nextIndex = resultIndex + 1;
                indexes.add(new Pair<Integer, Integer>(localListIndex, resultIndex));
                if (nextIndex >= getResultCount()) {
                    return indexes;
                }

                String currentWord = getWordTextAt(nextIndex);
                String currentTranscription = getWordText(nextIndex, 3);

                if (compareWords(item.getHeadword(), currentWord) != 0) {
                    return indexes;
                }

                String itemTranscription = item.getSubtitle();
                // The texts count as matching when they are equal (both null included) or compare
                // equal ignoring case.
                if (!TextUtils.equals(itemTranscription, currentTranscription) && compareWords(itemTranscription, currentTranscription) != 0) {
                    break;
                }
                resultIndex = nextIndex;
            }
            return indexes;
        }
        indexes = new ArrayList<Pair<Integer, Integer>>();
        return indexes;
    }

    /**
     * Checks that every block links a front list to a back list. A block stored the other way
     * round is reoriented in place, but only if the word at its swapped position compares equal to
     * query. Returns false at the first block that can't be oriented, and true when all pass or
     * the configuration has no flash cards. The lists it reads are selected on the engine, and the
     * previous list is not reselected.
     */
    private boolean matchesTranslationPairs(List<FlashCardLinkBlock> translationPairs, String query) {
        if (dictionaryConfig.hasFlashCards()) {
            for (FlashCardLinkBlock block : translationPairs) {
                // A block that already goes from a front list to a back list is accepted
                // unchanged.
                if (dictionaryConfig.getFlashCardFrontLists().contains(block.cardIndex) && dictionaryConfig.getFlashCardBackLists().contains(block.answerIndex)) {
                    continue;
                }

                int front;
                int frontCount;
                if (dictionaryConfig.getFlashCardFrontLists().contains(block.cardIndex)) {
                    front = block.cardIndex;
                    frontCount = block.cardCount;
                } else if (dictionaryConfig.getFlashCardFrontLists().contains(block.answerIndex)
                        && compareWords(setCurrentListIndex(block.answerIndex).getWordTextAt(block.answerCount), query) == 0) {
                    front = block.answerIndex;
                    frontCount = block.answerCount;
                } else {
                    frontCount = -1;
                    front = -1;
                }

                int back;
                int backCount;
                if (dictionaryConfig.getFlashCardBackLists().contains(block.answerIndex)) {
                    back = block.answerIndex;
                    backCount = block.answerCount;
                } else if (dictionaryConfig.getFlashCardBackLists().contains(block.cardIndex)
                        && compareWords(setCurrentListIndex(block.cardIndex).getWordTextAt(block.cardCount), query) == 0) {
                    back = block.cardIndex;
                    backCount = block.cardCount;
                } else {
                    backCount = -1;
                    back = -1;
                }

                boolean found;
                // All four values must be found before the block's fields are rewritten, so a
                // block that fails is left as it was.
                if (front != -1 && back != -1 && frontCount != -1 && backCount != -1) {
                    block.cardIndex = front;
                    block.cardCount = frontCount;
                    block.answerIndex = back;
                    block.answerCount = backCount;
                    found = true;
                } else {
                    found = false;
                }

                if (!found) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Renders SVG data into PNG data of the given size (in dp). A non-positive size is taken from the image.
     * The source data is returned when it can't be parsed.
     */
    public static byte[] renderSvgToPng(byte[] data, int width, int height) {
        String svgText = EncodingUtils.getString(data, "utf-8");
        Picture svgImage;
        try {
            svgImage = SVG.getFromString(svgText).renderToPicture();
        } catch (SVGParseException e) {
            return data;
        }
        if (svgImage != null) {
            // A missing dimension is taken from the picture's own size; if it is still not
            // positive, the input bytes come back unrendered.
            if (width <= 0 || height <= 0) {
                if (width <= 0) {
                    width = svgImage.getWidth();
                }
                if (height <= 0) {
                    height = svgImage.getHeight();
                }
                if (width <= 0 || height <= 0) {
                    return data;
                }
            }
            // Sizes are in dp and are multiplied by display density. Example: height 24 at density
            // 2.0 gives 48 px; with the aspect ratio kept and a 100 by 50 picture, the width is
            // round(48 × 2.0) = 96 px, otherwise it is round(2.0 × width).
            float density = LaunchApplication.getAppResources().getDisplayMetrics().density;
            int scaledHeight = Math.round(height * density);
            int scaledWidth;
            if (Branding.get().keepSvgAspectRatio()) {
                scaledWidth = (int) Math.round(scaledHeight * ((double) svgImage.getWidth() / svgImage.getHeight()));
            } else {
                scaledWidth = Math.round(density * width);
            }
            Bitmap bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
            new Canvas(bitmap).drawPicture(svgImage, new Rect(0, 0, scaledWidth, scaledHeight));
            if (bitmap != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless, so Android ignores the quality value of 100 for this format.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                data = stream.toByteArray();
            }
        }
        return data;
    }

    /**
     * Word forms of wordForm taken from the given external morphology handle, returned as
     * alternating form and type objects, the layout collectWordForms reads.
     */
    private Object[] getWordForms(final String wordForm, Native morpho) {
        synchronized(engine) {
            return engine.nativeEngine.getWordFormsExternalMorpho(engine.nativeEngine.getId(),wordForm,morpho);
        }
    }

    /**
     * Linear scan over all engine lists; returns the first list whose alphabet equals type, or -1.
     */
    public final int indexOfEngineList(Alphabet type) {
        for (int i = 0; i < getEngineListCount(); i++) {
            if (getEngineTypeOf(i) == type)
                return i;
        }
        return -1;
    }

    /**
     * Builds a full WordItem for the entry at index in the current list: optional form-based
     * lookup, texts for each variant type, picture, translation count, list position and path,
     * language pair, and optionally the resolved article position. Besides reading, it moves the
     * engine onto the entry, and with resolveArticle it runs resolveArticleIndexKeepingState,
     * which reselects the list and re-applies the path.
     */
    private WordItem fillWordItem(String word, int index, boolean findOnForms, boolean resolveArticle, boolean exactMatch) {
        WordItem item = new WordItem();
        JNIEngine.eWordListType type = getCurrentListType();
        item.setSourceId(dictionaryId);
        item.setLabel2(this.engineKey);
        item.setMaxIndex(getCurrentEngineIndex());
        item.setHeadword(word);
        item.setListId(index);
        // Only custom result lists created through this object make an item enabled.
        item.setEnabled(type == JNIEngine.eWordListType.CUSTOM && isInSearchGroup(item.getMaxIndex()));
        if (findOnForms) {
            // With morphology lists present, a negative index is replaced by the first base form
            // (type 0) that exists in the list. Otherwise the morphology branch's match is stored
            // on the item, and its position is used when the index is exactly -1. Any exception
            // from that lookup is printed and ignored.
            if (isMorphologyListPresent(null)) {
                if (item.getListId() < 0) {
                    Object[] forms = getWordFormsInternal(item.getHeadword());
                    if (forms != null) {
                        int length = forms.length;
                        // The forms come as (text, type) pairs; with an odd length, the trailing
                        // element is dropped by length / 2.
                        for (int i = 0; i < length / 2; i++) {
                            Object form = forms[i * 2];
                            Object formType = forms[i * 2 + 1];
                            if (form instanceof String && formType instanceof Short) {
                                String formText = (String) form;
                                if (((Short) formType).shortValue() == 0) {
                                    int formIndex = searchByFieldPair(formText, null, true);
                                    if (formIndex >= 0) {
                                        item.setListId(formIndex);
                                        item.setHeadword(getWordTextAt(formIndex));
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                try {
                    item.setDataSource(lookupMorphology(item.getHeadword(), false, exactMatch));
                    if (item.getListId() == -1 && item.getDataSource() != null && item.getDataSource().position != -1) {
                        item.setListId(item.getDataSource().position);
                        item.setHeadword(getWordTextAt(item.getListId()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Each text comes from one variant type of the entry, read with the index as it stands
        // after the form lookup; getWordText gives null for a type the current list lacks.
        item.setSubtitle(getWordText(item.getListId(), 3));
        item.setLabel(getWordText(item.getListId(), 4));
        item.setTitle(getWordText(item.getListId(), 2));
        item.setSubtitle2(getWordText(item.getListId(), 1));
        int localIndex = item.getListId();
        item.setPartOfSpeech(morphologyConfig == null ? getWordText(localIndex, 9) : morphologyConfig.transform(getWordText(localIndex, 9)));
        item.setLanguageCode(getWordText(item.getListId(), 6));
        item.setDetails(getWordText(item.getListId(), 11));
        item.setPictureIndex(getTranslationIndexOf(item.getListId()));
        item.setHierarchy(isHierarchyWord(item.getListId()));
        item.setCommentText(getWordText(item.getListId(), 7));
        item.setTranslationCount(getTranslationCount(item.getListId()));
        item.setSearchLanguage(getDictionaryIdOfList(item.getMaxIndex()));
        item.setImageName(getWordText(item.getListId(), 15));
        Branding.get().onFillItem(this);
        // variant types 17..25 are stored as extra fields 0..8
        for (int field = 17; field <= 25; field++) {
            item.setSlot(field - 17, getWordText(item.getListId(), field));
        }
        // Stylized variants are stored per variant type, and only for types present in the current
        // list (cached position >= 0).
        HashMap<Integer, Object[]> stylizedVariants = new HashMap<Integer, Object[]>();
        for (Integer variantType : Branding.get().getStylizedVariantTypes()) {
            int variantIndex = getCachedListIndex(variantType.intValue());
            if (variantIndex >= 0) {
                stylizedVariants.put(variantType, getStylizedVariants(variantIndex));
            }
        }
        item.putCachedEntries(stylizedVariants);
        // An item is a learning item when its list is one of the full-search-text lists; learning
        // items take the same branch below as regular search results.
        item.setLearningItem(dictionaryConfig != null ? dictionaryConfig.getFullSearchTextLists().contains(Integer.valueOf(item.getMaxIndex())) : false);
        item.setType(type);
        LinkedList<Integer> path;
        // Entries of other lists take their offset, list and path from the engine's current state.
        // Regular-search and learning entries are mapped back to their real list and global index,
        // and their path is rebuilt from that index; with an empty or null path, the current path
        // is used.
        if (type != JNIEngine.eWordListType.REGULAR_SEARCH && !item.isLearningItem()) {
            item.setOffset(getCurrentGlobalIndex());
            item.setMinIndex(getCurrentEngineIndex());
            item.setAudioData(getEngineBytesAt(item.getOffset()));
            path = getCurrentPath();
        } else {
            item.setMinIndex(getRealListIndex(item.getListId()));
            item.setOffset(toGlobalIndex(item.getListId()));
            if (Branding.get().isWordDataStored()) {
                item.setAudioData(getEngineBytesAt(item.getListId()));
            }
            path = getPathsByGlobalIndex(item.getMinIndex(), item.getOffset());
            if (path != null && !path.isEmpty()) {
                // the last path element is the index of the item itself
                item.setListId(path.removeLast().intValue());
            } else {
                path = getCurrentPath();
            }
        }
        item.withPathIds(path);
        // Path text is fetched only when the item has path ids.
        if (item.hasPathIds()) {
            item.withPaths(getPathByIndex(item.getMinIndex(), item.getOffset(), " / "));
        }
        int listIndex = item.getMinIndex();
        LanguagePair pair = null;
        // Mixed-language lists derive the pair from the entry's own language code; otherwise, or
        // when that fails, the list's primary and secondary ids form the pair.
        if (isMixedList(listIndex)) {
            pair = getLanguagePair(listIndex, item.getOffset());
        }
        item.setMatcher(pair == null ? new LanguagePair(getDictionaryIdOfList(listIndex), getListSecondaryId(listIndex)) : pair);
        if (resolveArticle) {
            resolveArticleIndexKeepingState(item);
        }
        // For primary languages contained in JNIEngine.languages, the item's headword and
        // secondary text are swapped.
        if (JNIEngine.languages.contains(Language.fromId(DictionaryUtils.swapBytes(getListInfo(item.getMinIndex()).getPrimaryLanguage())))) {
            item.swapWordAndSecondary();
        }
        if (Branding.get().isInteractiveInfoEnabled()) {
            fillInteractiveLinks(item);
        }
        return item;
    }

    /**
     * Creates a bare item without reading the engine: both list fields hold listIndex, both index
     * fields hold index, the position is -1, it is marked as a learning item, and its state,
     * translation, buffer cache, sound and highlight are reset.
     */
    public static WordItem createWordItem(final int listIndex, final int index) {
        WordItem wordItem = new WordItem();
        wordItem.setMaxIndex(listIndex);
        wordItem.setMinIndex(listIndex);
        wordItem.setListId(index);
        wordItem.setOffset(index);
        wordItem.setPosition(-1);

        wordItem.resetState();
        wordItem.resetTranslation();
        wordItem.getBuffer().withCached(false);
        wordItem.setLearningItem(true);
        wordItem.resetSound();

        wordItem.resetHighlight();
        return wordItem;
    }

    /**
     * Looks the item's title up in each interactive-info list and records (list, index) for lists
     * whose nearest entry has exactly the same variant-2 text (case-sensitive). The saved position
     * is restored afterwards; the item gets an empty list when nothing matches. Nothing happens
     * without a configuration or with an empty title.
     */
    private void fillInteractiveLinks(WordItem item) {
        if (dictionaryConfig != null && !TextUtils.isEmpty(item.getTitle())) {
            List<com.evrivo.core.IntPair> links = new ArrayList<com.evrivo.core.IntPair>();
            String text = item.getTitle();
            ListSnapshot state = ListSnapshot.of(this);
            for (Integer activeList : dictionaryConfig.getLists(JNIEngine.eWordListType.INTERACTIVE_INFO)) {
                setCurrentListIndex(activeList.intValue());
                int index = findWordIndex(text);
                if (index >= 0 && getWordText(index, 2).equals(text)) {
                    links.add(new com.evrivo.core.IntPair(activeList.intValue(), index));
                }
            }
            item.setRelatedEntries(links);
            state.restore();
        }
    }

    /**
     * Reads variant type 6 of an entry in any list by local index. The variant position comes from
     * the current list's cache, not from listIdx's, and null comes back when the current list
     * lacks type 6.
     */
    private String getWordTextByIndex(final int listIdx, final int index) {
        synchronized(engine) {
            int localIdx = getCachedListIndex(6);
            String text;
            if (localIdx == -1) {
                text = null;
            } else {
                text = trimOrNull(engine.nativeEngine.getWordByIndexByListIndex(engine.nativeEngine.getId(), listIdx, index, localIdx));
            }
            return text;
        }
    }

    /**
     * Collects matching entries from every front list and every back list whose language pair
     * equals the item's, then zips the two results index by index into FlashCardLinkBlocks. Only
     * the search list is reselected afterwards, not its path. Differing counts throw
     * IllegalStateException, which getTranslationPairs catches; without flash cards the result is
     * empty.
     */
    private List<FlashCardLinkBlock> buildTranslationPairs(final WordItem item) {
        List<FlashCardLinkBlock> blocks;
        if (!dictionaryConfig.hasFlashCards()) {
            blocks = new ArrayList<FlashCardLinkBlock>();
        } else {
            final int searchListIndex = getCurrentEngineIndex();
            final LanguagePair itemLanguage = item.getMatcher();

            final List<Pair<Integer, Integer>> frontCard = new ArrayList<Pair<Integer, Integer>>();
            for (Integer cardListIndex : dictionaryConfig.getFlashCardFrontLists()) {
                int listIndex = cardListIndex;
                setCurrentListIndex(listIndex);
                if (itemLanguage.equals(getCurrentLanguagePair())) {
                    frontCard.addAll(collectCardPairs(listIndex, item));
                }
            }

            final List<Pair<Integer, Integer>> backCard = new ArrayList<Pair<Integer, Integer>>();
            for (Integer cardListIndex : dictionaryConfig.getFlashCardBackLists()) {
                int listIndex = cardListIndex;
                setCurrentListIndex(listIndex);
                if (itemLanguage.equals(getCurrentLanguagePair())) {
                    backCard.addAll(collectCardPairs(listIndex, item));
                }
            }

            setCurrentListIndex(searchListIndex);

            if (backCard.size() != frontCard.size()) {
                throw new IllegalStateException("We should have the same number of back and front cards");
            }

            blocks = new ArrayList<FlashCardLinkBlock>();
            for (int i = 0; i < frontCard.size(); i++) {
                Pair<Integer, Integer> frontIndex = frontCard.get(i);
                Pair<Integer, Integer> backIndex = backCard.get(i);
                blocks.add(new FlashCardLinkBlock(frontIndex.first.intValue(), frontIndex.second.intValue(),
                        backIndex.first.intValue(), backIndex.second.intValue()));
            }
        }
        return blocks;
    }

    /**
     * For a mixed list, reads the entry's variant-6 text as a language code and takes the other
     * language of the list's mixed pair as the card language. Example: mixed pair (en, ru) with
     * entry code ru gives (ru, en). Returns null when either text is missing.
     */
    private LanguagePair getLanguagePair(int listIndex, int index) {
        String text = getWordTextByIndex(listIndex, index);
        String languagesOf = getMixedLanguagesOf(listIndex);
        LanguagePair pair;
        if (text != null && languagesOf != null) {
            LanguagePair mixedPair = new LanguagePair(getMixedLanguagesOf(listIndex));
            Language mainLanguage = Language.fromCode(text);
            Language cardLanguage = mixedPair.getSourceLanguage() == mainLanguage ? mixedPair.getTargetLanguage() : mixedPair.getSourceLanguage();
            pair = new LanguagePair(mainLanguage, cardLanguage);
        } else {
            pair = null;
        }
        return pair;
    }

    private static String trimOrNull(String str) {
        return str != null ? str.trim() : str;
    }

    private int findIndexOfText(String word) {
        synchronized(engine){
            return engine.getWordByTextVariant(word);
        }
    }

    /**
     * Maps a local index in the current list to the engine's global index, the value stored as a
     * WordItem offset.
     */
    public final int toGlobalIndex(final int localIndex) {
        synchronized(engine) {
            return engine.nativeEngine.getRealGlobalIndex(engine.nativeEngine.getId(), localIndex);
        }
    }

    public final void clearCache() {
        synchronized(engine) {
            engine.clearTranslate();
        }
    }

    /**
     * Returns the position of variant type cacheType in the current list, with one cache per list;
     * when another list becomes current, the whole map is replaced. A -1 answer is stored, but
     * get(type, -1) can't tell it from a miss, so absent types are queried again on every call.
     * Example: the first call for type 3 on list 2 asks the engine; later calls on list 2 read the
     * map until another list is selected.
     */
    public final int getCachedListIndex(int cacheType) {
        synchronized(engine) {
            final int listId = engine.getCurrentWordList();
            if (cachedLocalization.first.intValue() != listId) {
                cachedLocalization = new Pair<Integer, SparseIntArray>(listId, new SparseIntArray());
            }
            int result;
            if (cachedLocalization.second.get(cacheType, -1) != -1) {
                result = cachedLocalization.second.get(cacheType);
            } else {
                result = engine.getRealVariantIndexByTypeVariant(cacheType);
                cachedLocalization.second.put(cacheType, result);
            }
            return result;
        }
    }

    /**
     * Info of the current morphology branch's wrapper, or null when no branch matches the current
     * list.
     */
    public final WordSource getCurrentStyleSettings() {
        final LookupNode current = getCurrentBranch(false);
        return current != null ? current.getWrapper().getInfo() : null;
    }

    public final boolean isSeparatorIndex(int index) {
        synchronized(engine) {
            return engine.nativeEngine.isSeparator(engine.nativeEngine.getId(), index);
        }
    }

    public final boolean isMixedList(final int searchIndex) {
        synchronized (engine) {
            return engine.nativeEngine.isMixedList(engine.nativeEngine.getId(), searchIndex);
        }
    }

    public final int wildcardSearch(int listIndex, String query) {
        synchronized(engine) {
            int databaseDepth = 200;
            return engine.nativeEngine.prepareQueryAndDoWildCardSearch(engine.nativeEngine.getId(),listIndex, query, databaseDepth, true, null);
        }
    }

    public final int sortSearchResults(int sortListIndex, String wordToSortRelativelyTo, Object[] words, int direction) {
        synchronized(engine) {
            return engine.nativeEngine.sortSearchListRelevant(engine.nativeEngine.getId(),sortListIndex, wordToSortRelativelyTo, words, direction);
        }
    }

    /**
     * For every alphabet group that contains type, returns the list of the first other alphabet of
     * the group that has a list. Example: group {A, B, C} and type B gives A's list if present,
     * otherwise C's; -1 when there is none.
     */
    public final int findListIndexOfEngine(Alphabet type) {
        for (List<Alphabet> alphabets : JNIEngine.alphabetGroups) {
            if (alphabets.contains(type)) {
                for (int i = 0; i < alphabets.size(); i++) {
                    if (alphabets.get(i) != type && indexOfEngineList(alphabets.get(i)) != -1) {
                        return indexOfEngineList(alphabets.get(i));
                    }
                }
            }
        }

        return -1;
    }

    public final int findWordByText(String query) {
        synchronized(engine) {
            return engine.nativeEngine.getWordByText(engine.nativeEngine.getId(),query);
        }
    }

    public final int findWordByTextExtended(String word, final int easyRemoteSearch) {
        synchronized(engine) {
            final boolean lastlisttype = false;
            return engine.nativeEngine.getWordByTextExtended(engine.nativeEngine.getId(),word, lastlisttype, easyRemoteSearch);
        }
    }

    /**
     * A result within [0, number of lists) is the index of a new result list and is recorded in
     * customListIds.
     */
    public final int searchAuxiliaryList(String word, int auxListDepth, int filter) {
        synchronized(engine) {
            int index = engine.nativeEngine.searchByAuxiliarySearchList(engine.nativeEngine.getId(), word, auxListDepth, filter, 0);
            if (index >= 0 && index < engine.getNumberOfLists()) {//can return negative value which mean no results found.
                customListIds.add(index);
            }
            return index;
        }
    }

    /**
     * Matches variant types 0 and 1 against str1 and str2, ignoring case.
     */
    public final int searchByTwoFields(String str1, String str2) {
        synchronized(engine) {
            return engine.getWordByVariants(new int[]{0, 1}, new String[]{str1, str2}, true);
        }
    }

    /**
     * Matches variant types 0, 3 and 11 against the three strings in that order.
     */
    public final int searchByThreeFields(String str1, String str2, String str3, boolean ignoreCase) {
        synchronized(engine) {
            return engine.getWordByVariants(new int[]{0, 3, 11}, new String[]{str1, str2, str3}, ignoreCase);
        }
    }

    /**
     * Searches by variant types 0 and 3, passing null for type 11.
     */
    public final int searchByFieldPair(String str1, String str2, boolean ignoreCase) {
        return searchByThreeFields(str1, str2, null, ignoreCase);
    }

    /**
     * Moves from the index found for the word over the following (or preceding) entries with the same word.
     * @param word
     * @param forward direction of search
     * @return the last index holding the same word
     */
    public final int findBoundaryIndex(String word, boolean forward) {
        synchronized(engine) {
            // Example: the branding lookup lands on 10, entries 11 and 12 hold the same word and
            // 13 differs: forward gives 12; backward from 10 gives 10 when 9 differs. The scan
            // stays within [0, result count).
            int result = Branding.get().findWordIndex(this, word);
            int step = forward ? 1 : -1;
            int size = getResultCount();
            for (int position = result + step; position >= 0 && position < size && compareWords(getWordTextAt(position), word) == 0; position += step) {
                result = position;
            }
            return result;
        }
    }

    /**
     * Returns an index for a raw history element such as the bytes getEngineBytesAt puts on items;
     * getWordItemForHistory passes it to goToGlobalIndex as the global index.
     */
    public final int checkHistoryElement(byte[] historyItem) {
        synchronized(engine){
            return engine.nativeEngine.checkHistoryElementRaw(engine.nativeEngine.getId(),historyItem);
        }
    }

    public final int searchByFieldIndexes(int[] listKeys, String[] filedkeys, boolean ignoreCase) {
        synchronized(engine){
            return engine.getWordByVariants(listKeys, filedkeys, ignoreCase);
        }
    }

    /**
     * Rebuilds an item from its global index. The engine path's last element is the entry's local
     * index inside the level that the preceding elements select. Throws IllegalArgumentException
     * on an empty path; the saved position is restored after the optional article resolution.
     */
    public final WordItem getWordItemByGlobalIndex(final int parentListIdx, final int globalIdx, final boolean resolveArticle) {
        synchronized (engine) {
            ListSnapshot state = ListSnapshot.of(this);
            final LinkedList<Integer> paths = getPathsByGlobalIndex(parentListIdx, globalIdx);
            if (paths.isEmpty()) {
                throw new IllegalArgumentException("Cant get path by globalIndex:" + globalIdx);
            }
            WordItem result = getWordItemByPath(parentListIdx, paths, paths.removeLast().intValue());
            if (resolveArticle) {
                resolveArticleIndex(result);
            }
            state.restore();
            return result;
        }
    }

    /**
     * Selects listIndex and the given path from the root, builds the item at index in that level,
     * then restores the previous position.
     */
    public final WordItem getWordItemByPath(final int listIndex, final List<Integer> paths, final int index) {
        synchronized (engine) {
            ListSnapshot state = ListSnapshot.of(this);
            setCurrentListIndex(listIndex);
            clearCurrentPath();
            areListsEnabled(paths);
            WordItem result = findWordItem(null, index, false);
            state.restore();
            return result;
        }
    }

    /**
     * With morphology matches enabled, the item index is the first related item's local index,
     * else the exact index or the nearest position, and null comes back when the match has no word
     * items. Otherwise the exact index is used for exact matches and the position for others. Both
     * branches attach the match and the branding's translation index.
     */
    public final WordItem getWordItemForMatch(MatchResult match) {
        WordItem item;
        if (Branding.get().useMorphologyMatches()) {
            if (match.wordItems != null) {
                item = findWordItem(null, match.wordItems.length > 0 ? match.wordItems[0].getListId() : match.exact ? match.index : match.position, false);
                item.setDataSource(match);
                item.setPictureIndex(Branding.get().getTranslationIndex(this, match));
            } else {
                item = null;
            }
        } else {
            item = findWordItem(null, match.exact ? match.index : match.position, false);
            item.setDataSource(match);
            item.setPictureIndex(Branding.get().getTranslationIndex(this, match));
        }
        return item;
    }

    /**
     * Moves to the global index resolved from the record's stored engine bytes and builds the item
     * there without form lookup or article resolution; the stored bytes are then put back on the
     * item.
     */
    public final WordItem getWordItemForHistory(HistoryItem record) {
        synchronized (engine) {
            int index = goToGlobalIndex(record.getList(), checkHistoryElement(record.getEngine()));
            WordItem item = fillWordItem(record.getWord(), index, false, false, false);
            item.setAudioData(record.getEngine());
            return item;
        }
    }

    /**
     * Selects the flash card's list at the root level, turns its article id into a local index
     * with getIdByLink, and builds the item without resolving its article. The item's cached,
     * highlight, sound, state, translation and buffer-cache data are then reset and its position
     * set to -1.
     */
    public final WordItem wordItemFromFlashcard(final Article article) {
        synchronized (engine) {
            setCurrentListIndex(article.listId);
            clearCurrentPath();
            final WordItem wordItem = findWordItemWithFlags(article.headword, getIdByLink(article.listId, article.globalArticleId), false, false);

            wordItem.withCached(false);
            wordItem.resetHighlight();
            wordItem.resetSound();
            wordItem.setPosition(-1);
            wordItem.resetState();
            wordItem.resetTranslation();
            wordItem.getBuffer().withCached(false);
            return wordItem;
        }
    }

    /**
     * Resolves the article position, unlike findWordItemWithFlags with sure set to false.
     */
    public final WordItem findWordItem(final String key, final int listIndex, final boolean findOnForms) {
        return findWordItemWithFlags(key, listIndex, findOnForms, true);
    }

    /**
     * word and sure are passed on as findOnForms and resolveArticle; exact matching is off.
     */
    public final WordItem findWordItemWithFlags(final String text, final int listIndex, final boolean word, final boolean sure) {
        return findWordItemFull(text, listIndex, word, sure, false);
    }

    /**
     * With index -1 and text given, the index comes from findWordIndexInList. A found index
     * replaces headword and title with the entry's own texts; an unresolved text still reaches
     * fillWordItem with index -1, so its form lookup can find it. Returns null only when neither
     * headword nor title is known, as with text null and index -1.
     */
    public final WordItem findWordItemFull(final String text, final int index, final boolean findOnForms,
                                           final boolean resolveArticle, final boolean exactMatch) {
        synchronized (engine) {
            WordItem item = new WordItem();
            item.setListId(index);
            if (text != null) {
                item.setHeadword(text);
                if (-1 == index) {
                    item.setListId(findWordIndexInList(text));
                }
            }
            if (item.getListId() != -1) {
                if (item.getListId() == 0 && item.getHeadword() != null && engine.compareStrings(item.getHeadword(), "") == 0
                        && item.getHeadword().equalsIgnoreCase(text)) {
                    item.setListId(-1);
                }
                item.setHeadword(getWordTextAt(item.getListId()));
                item.setTitle(getWordText(item.getListId(), 2));
            }
            return item.getHeadword() == null && item.getTitle() == null ? null
                    : fillWordItem(item.getHeadword(), item.getListId(), findOnForms, resolveArticle, exactMatch);
        }
    }

    /**
     * Returns the adapter registered in the configuration under the key's lower-cased dictId; a
     * value of another type throws ClassCastException on the cast.
     */
    public final ImageSource getMetadataExtension(final TMetadataExtKey id) {
        return (ImageSource) dictionaryConfig.getAdapters().get(id.dictId.toLowerCase());
    }

    /**
     * Runs the morphology branch lookup for the current list's language after clearing the path;
     * null when no branch applies. tryHard is handed to getCurrentBranch as its forWordCloud flag.
     */
    public final MatchResult lookupMorphology(String word, boolean tryHard, boolean exactMatch) {
        synchronized (engine) {
            LookupNode entry = getCurrentBranch(tryHard);
            MatchResult result;
            if (entry != null) {
                clearCurrentPath();
                // long queries are cut to 64 characters
                final int max_limit = 64;
                result = entry.lookup(word.length() > max_limit ? word.substring(0, max_limit) : word, this, exactMatch);
            } else {
                result = null;
            }
            return result;
        }
    }

    public final DictionaryManager getDictionaryConfig() {
        return dictionaryConfig;
    }

    /**
     * Pair of the byte-swapped primary and secondary language ids of the list.
     */
    public final LanguagePair getLanguagePairOf(final int listIndex) {
        synchronized(engine) {
            return new LanguagePair(DictionaryUtils.swapBytes(engine.getWordList(listIndex).getPrimaryLanguage()),
                                    DictionaryUtils.swapBytes(engine.getWordList(listIndex).getSecondaryLanguage()));
        }
    }

    public final synchronized DictionaryLookup getLookup(Language language) {
        return translationSettings == null ? null : translationSettings.getDictionary(language.id);
    }

    /**
     * Returns the trimmed text of the given variant type for the entry at index in the current
     * list, or null when the list has no such variant. getWordTextAt reads type 0 this way.
     */
    public final String getWordText(final int index, final int variantType) {
        synchronized(engine) {
            final int localIdx = getCachedListIndex(variantType);
            String text;
            if (localIdx == -1) {
                text = null;
            } else {
                text = trimOrNull(engine.getWordByIndex(index, localIdx));
            }
            return text;
        }
    }

    public final String getPathByIndex(int listIndex, int index, final String word) {
        synchronized(engine) {
            return engine.nativeEngine.getPathByGlobalIndexAndList(engine.nativeEngine.getId(), listIndex,index, word,-1);
        }
    }

    /**
     * Indexes the brand_names string array by the engine's brand number; a number outside the
     * array throws ArrayIndexOutOfBoundsException.
     */
    public final String getBrandName(Context context) {
        return context.getResources().getStringArray(R.array.brand_names)[engine.nativeEngine.getBrand(engine.nativeEngine.getId())];
    }

    public final String prepareFullTextQuery(final String query, final int sourceIndex,
                                             final boolean prepareMorphologyVariants, final HashSet<String> variants) {
        synchronized (engine) {
            // Morphology variants are requested only when asked for and when a branch matches the
            // current list; otherwise a null handle goes to the engine.
            Native nativ = prepareMorphologyVariants ? getMorphoNative() : null;
            return engine.nativeEngine.prepareQueryForFullTextSearch(engine.nativeEngine.getId(), query, sourceIndex, nativ, variants);
        }
    }

    /**
     * Returns the chain of hierarchy items along a path, root first. Example: path [3, 7, 2] where
     * 3 and 7 are hierarchy items and 2 is a leaf: item 3 is added and entered, item 7 is added
     * and entered, and the leaf stops the walk, giving [item 3, item 7]. A null item throws with
     * the state captured before the read; the saved position is restored on return.
     */
    public final ArrayList<WordItem> getWordItemsForList(final int listIndex, final List<Integer> paths) {
        ListSnapshot state = ListSnapshot.of(this);
        ArrayList<WordItem> result;
        if (!paths.isEmpty()) {
            result = new ArrayList<WordItem>(paths.size());
            setCurrentListIndex(listIndex);
            clearCurrentPath();
            for (int i = 0; i < paths.size(); ++i) {
                Integer path = paths.get(i);
                ListSnapshot stateBeforeFill = ListSnapshot.of(this);
                WordItem item = findWordItem(null, path.intValue(), false);
                if (item == null) {
                    throw new IllegalStateException("Cant fill item. localId: " + path + ". Dict state before fill: "
                            + stateBeforeFill);
                }

                if (!item.isHierarchy()) {
                    break;
                }
                result.add(item);
                pushPathElement(path.intValue());
            }
            state.restore();
            return result;
        }
        result = new ArrayList<WordItem>();
        return result;
    }

    /**
     * When forms are given they are copied as the result; otherwise, with morphology lists or a
     * branch available, each non-empty token of query is added with its non-empty word forms. The
     * result is empty when neither is available.
     */
    public final HashSet<String> collectWordForms(final String query, final HashSet<String> forms) {
        final HashSet<String> result = new HashSet<String>();

        if (forms != null && !forms.isEmpty()) {
            result.addAll(forms);
        } else if (isMorphologyListPresent(null) || getCurrentBranch(false) != null) {
            for (String token : tokenizeText(query)) {
                if (!TextUtils.isEmpty(token)) {
                    result.add(token);

                    Object[] wordForms;

                    // The engine's internal morphology lists take precedence; the branch's native
                    // handle is used only without them.
                    if (isMorphologyListPresent(null)) {
                        wordForms = getWordFormsInternal(token);
                    } else {
                        wordForms = getWordForms(token, getCurrentBranch(false).getWrapper().getNative());
                    }

                    if (wordForms != null) {
                        // forms come as (text, type) pairs
                        for (int j = 0, num = (wordForms.length >> 1); j < num; ++j) {
                            Object word = wordForms[(j << 1)];

                            if (word instanceof String && ((String)word).length() > 0) {
                                result.add((String)word);
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Works on a copy of the given blocks. If any block fails validation, all of them are dropped
     * and the pairs are rebuilt from the configuration; a count mismatch during the rebuild is
     * printed and leaves the list empty. The final list is sorted with ItemOrderComparator.
     */
    public final List<FlashCardLinkBlock> getTranslationPairs(List<FlashCardLinkBlock> translationPairs, final WordItem item) {
        final List<FlashCardLinkBlock> clone = new ArrayList<FlashCardLinkBlock>(translationPairs);
        if (!matchesTranslationPairs(clone, item.getHeadword())) {
            clone.clear();
        }
        if (clone.isEmpty()) {
            try {
                clone.addAll(buildTranslationPairs(item));
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        Collections.sort(clone, new ItemOrderComparator(this));

        return clone;
    }

    /**
     * Resolves the article index of the item and restores the current list and path afterwards.
     */
    public final void resolveArticleIndexKeepingState(WordItem item) {
        synchronized (engine) {
            // The saved path is re-applied after pushPathElement(-1) clears the path (the same
            // call clearCurrentPath makes), so it is rebuilt from the root.
            int listIndex = getCurrentEngineIndex();
            LinkedList<Integer> path = getCurrentPath();
            setCurrentListIndex(item.getMinIndex());
            resolveArticleIndex(item);
            setCurrentListIndex(listIndex);
            pushPathElement(-1);
            selectPath(path);
        }
    }

    public final void addListener(Refreshable listener) {
        // Null is ignored.
        if (listener != null) listeners.add(listener);
    }

    /**
     * The first call creates the task and keeps it; later calls submit to the same one.
     */
    public final void enqueueSearch(SearchRequest request) {
        SearchTask task;
        if (callbackDispatcher == null) {
            task = new SearchTask(this, (byte) 0);
            callbackDispatcher = task;
        } else {
            task = callbackDispatcher;
        }
        SearchTask.submit(task, request);
    }

    public final synchronized void setTranslationSettings(com.evrivo.lookup.DictionaryManager settings) {
        this.translationSettings = settings;
    }

    /**
     * Changes the comparison that findWordIndexInList uses to confirm a candidate.
     */
    public final void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    public final void setSpeexBuffer(byte[] encoded, int length) {
        synchronized(engine) {
            engine.nativeEngine.setSpeexBuffer(encoded, length);
        }
    }

    /**
     * Checks whether the language of the given list (current list for {@code null}) has both
     * morphology base form and inflection form lists.
     */
    public final boolean isMorphologyListPresent(final Integer currentIndexOfList) {
        synchronized(engine){
            // Raw primary ids are compared on both sides, so no byte swap is needed here.
            final Integer localListIndex = currentIndexOfList == null ? Integer.valueOf(engine.getCurrentWordList()) : currentIndexOfList;
            int dictionaryId = engine.getWordList(localListIndex.intValue()).getPrimaryLanguage();
            int size = engine.getNumberOfLists();

            boolean infoFormFound = false;
            boolean baseFormFound = false;

            for (int i = 0; i < size; ++i) {
                final WordList info = engine.getWordList(i);
                final JNIEngine.eWordListType type = info.getType();
                if (info.getPrimaryLanguage() == dictionaryId) {
                    if (type == JNIEngine.eWordListType.MORPHOLOGY_BASE_FORM) {
                        baseFormFound = true;
                    } else if (type == JNIEngine.eWordListType.MORPHOLOGY_INFLECTION_FORM) {
                        infoFormFound = true;
                    }
                }

                // Stops as soon as both kinds have been seen for the language.
                if (baseFormFound && infoFormFound) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * True when query equals currentValue ignoring case; for a one-token query, when currentValue
     * equals any term; for a multi-token query, when currentValue has the same token count and
     * that many distinct tokens of it equal some term. Example: query "red car" against "car red"
     * with terms {red, car} matches on the third test.
     */
    public final boolean matchesWithSet(final String query, String currentValue, Set<String> termsToFilterOut) {
        if (compareWords(query, currentValue) == 0) {
            return true;
        }

        LinkedList<String> terms = tokenizeText(query);

        if (terms.size() == 1) {
            for (String word : termsToFilterOut) {
                if (compareWords(word, currentValue) == 0) {
                    return true;
                }
            }
        }

        LinkedList<String> parentTerms = tokenizeText(currentValue);

        if (terms.size() > 1 && parentTerms.size() == terms.size()) {
            final HashSet<String> currentMatches = new HashSet<String>(parentTerms.size());
            for (String parent : parentTerms) {
                for (String term : termsToFilterOut) {
                    if (compareWords(term, parent) == 0) {
                        currentMatches.add(parent);
                    }
                }
            }
            if (currentMatches.size() == terms.size()) {
                return true; // everything found
            }
        }

        return false;
    }

    /**
     * Selects the given path element by element.
     * @return {@code false} as soon as the engine refuses an element
     */
    public final boolean areListsEnabled(List<Integer> list) {
        synchronized(engine){
            if (list != null) {
                for (Integer element : list) {
                    // Any nonzero engine status stops the walk and leaves the elements before it
                    // selected.
                    if (engine.setCatalog(element.intValue()) != 0) {
                        return false;
                    }
                }
            }
            return true;
        }
    }

    public final int getListSecondaryId(final int listIndex) {
        synchronized(engine) {
            return DictionaryUtils.swapBytes(engine.getWordList(listIndex).getSecondaryLanguage());
        }
    }

    public final int goToGlobalIndex(final int listId, final int globalIndex) {
        synchronized(engine) {
            return engine.nativeEngine.goToByGlobalIndex(engine.nativeEngine.getId(), listId, globalIndex);
        }
    }

    /**
     * The engine returns its most similar entry, which need not equal word; callers compare the
     * text when they need an exact hit.
     */
    public final int findWordIndex(String word) {
        synchronized(engine) {
            return engine.getMostSimilarWordByText(word);
        }
    }

    /**
     * Initiates collocation searching.
     * @param searchWord – start word for seach collocations
     * @return index of created search list  in case of success or negative value in case of error
     */
    public final int searchCollocations(final String searchWord, int matchCount) {
        synchronized(engine) {
            Native morpho = getMorphoNative();
            int result = engine.nativeEngine.collocationsSearch(engine.nativeEngine.getId(), searchWord, matchCount, morpho);
            // On success the current list index, not result, is added to customListIds; an
            // out-of-range result is logged.
            if (result >= 0 && result < getEngineListCount()) {
                customListIds.add(getCurrentEngineIndex());
            } else {
                Log.e("shdd", "collocationsSearch return error: "  + result);
            }
            return result;
        }
    }

    /**
     * Finds the starting index by word, or failing that by translation as variant 0 ignoring case,
     * then scans forward while each entry's variant-2 text equals word, returning the first entry
     * whose variant-0 text equals translation; -1 when none does. The first entry is checked
     * before the loop condition.
     */
    public final int findWordByTranslation(final String word, final String translation) {
        int result = -1;
        synchronized(engine) {
            int index = findIndexOfText(word);
            if (index < 0) {
                index = searchByFieldPair(translation, null, false);
                if (index == -1) {
                    return result;
                }
            }
            int resultCount = getResultCount();
            String currentWord;
            do {
                String currentWordTranslation = getWordTextAt(index);
                currentWord = getWordText(index, 2);

                if (compareWords(currentWordTranslation, translation) == 0) {
                    result = index;
                    break;
                }
            } while (++index < resultCount && compareWords(currentWord, word) == 0);
            return result;
        }
    }

    /**
     * Pushes each element below the current path without clearing it first; call clearCurrentPath
     * before it to select a path from the root.
     */
    public final Dictionary selectPath(final List<Integer> path) {
        synchronized(engine){
            if (path != null) {
                for (Integer val : path) {
                    pushPathElement(val.intValue());
                }
            }
            return this;
        }
    }

    /**
     * Returns the branch's child when forWordCloud is set and the branding prefers the alternative
     * lookup, checked before any language test. Otherwise it returns the branch or its loaded
     * partner, whichever has the current list's language id, or null when neither matches or the
     * branch is absent or not loaded.
     */
    public final LookupNode getCurrentBranch(boolean forWordCloud) {
        if (branch != null && branch.isLoaded()) {
            int listId = DictionaryUtils.swapBytes(branch.getWrapper().getInfo().getLanguageId());
            if (forWordCloud && Branding.get().preferAlternativeLookup()) {
                return branch.getChild();
            }
            if (listId == getCurrentDictionaryId()) {
                return branch;
            }
            if (branch.getPartner() != null && branch.getPartner().isLoaded()
                    && DictionaryUtils.swapBytes(branch.getPartner().getWrapper().getInfo().getLanguageId()) == getCurrentDictionaryId()) {
                return branch.getPartner();
            }
        }
        return null;
    }

    /**
     * Determines the item's article position and stores it with setPosition; -1 means none was
     * found. Several steps select other lists and paths, and only the first is undone, so the
     * engine is left on whichever list was selected last. It locks this and then the engine, the
     * same order as getCurrentLookup.
     */
    public final synchronized void resolveArticleIndex(WordItem element) {
        List<Integer> learningLists = null;
        synchronized(engine) {
            final ListSnapshot dictionaryState = ListSnapshot.of(this);
            // The controller may move the engine, so the state is restored right after it.
            final IntPair linkedWordInfo = WordLookupController.resolveTarget(this, element);
            dictionaryState.restore();

            int rawListIndex;
            int rawGlobalIndex;
            // A link target replaces the item's own list and global index as the place to resolve.
            if (linkedWordInfo != null) {
                rawListIndex = linkedWordInfo.first;
                rawGlobalIndex = linkedWordInfo.second;
            } else {
                rawListIndex = element.getMinIndex();
                rawGlobalIndex = element.getOffset();
            }

            setCurrentListIndex(rawListIndex);
            clearCurrentPath();

            int currentLocalization;
            // getLastPathWord selects the entry's parent path; when a word exists there, the
            // engine's current sound index is taken as the position.
            if (!TextUtils.isEmpty(getLastPathWord(rawGlobalIndex))) {
                currentLocalization = getCurrentLocalizationIndex();
            } else {
                currentLocalization = -1;
            }

            Integer searchIndex;
            // Only for unlinked regular-search items outside the dictionary lists: the headword is
            // looked up in the dictionary list of the item's language pair, its index is read
            // there, and the previous list is reselected.
            if (linkedWordInfo == null && currentLocalization < 0 && element.getType() == JNIEngine.eWordListType.REGULAR_SEARCH
                    && !dictionaryConfig.getDictionaryLists().contains(element.getMinIndex())) {
                searchIndex = dictionaryConfig.indexOf(element.getMatcher());
                // try to decode by related dictionary
                if (searchIndex != null && dictionaryConfig.getDictionaryLists().contains(searchIndex)) {
                    int originalSearchListIdx = getCurrentEngineIndex();
                    setCurrentListIndex(searchIndex.intValue());
                    findWordIndex(element.getHeadword());
                    currentLocalization = getCurrentLocalizationIndex();
                    setCurrentListIndex(originalSearchListIdx);
                }
            } else {
                searchIndex = null;
            }

            // Next, the current DictionaryLookup is asked, in whatever list is selected at this
            // point.
            if (currentLocalization == -1) {
                currentLocalization = findVariantIndex(element, element.getHeadword());
            }
            if (dictionaryConfig != null) {
                learningLists = dictionaryConfig.getFullSearchTextLists();
            }

            // Last resort, skipped for items in a full-search-text list: ask the lookup again
            // inside the dictionary list of the item's language pair, leaving that list selected.
            if (currentLocalization == -1 && learningLists != null && !learningLists.contains(element.getMinIndex())) {
                if (searchIndex == null) {
                    searchIndex = dictionaryConfig.indexOf(element.getMatcher());
                }
                if (searchIndex != null && dictionaryConfig.getDictionaryLists().contains(searchIndex)) {
                    setCurrentListIndex(searchIndex.intValue());
                    currentLocalization = findVariantIndex(element, element.getHeadword());
                }
            }
            element.setPosition(currentLocalization);
        }
    }

    public final void removeListener(Refreshable listener) {
        listeners.remove(listener);
    }

    /**
     * Checks whether there is a dictionary list with the reversed language pair of the first dictionary list.
     */
    public final boolean hasDictionaryPair() {
        synchronized(engine){
            if (hasDictionaryPairCache == null) {
                WordList infoDictionary = null;
                int size = getEngineListCount();
                int indexOfDictionary;
                //find first dictionary list
                for (indexOfDictionary = 0; indexOfDictionary < size; indexOfDictionary++) {
                    infoDictionary = getListInfo(indexOfDictionary);
                    if (infoDictionary.getType() == JNIEngine.eWordListType.DICTIONARY) {
                        break;
                    }
                }

                // Example: list 1 is DICTIONARY (en, ru); a later DICTIONARY list with (ru, en)
                // makes the result true. Only lists after the first dictionary list are checked,
                // and the raw ids are compared.
                if (indexOfDictionary < size) {
                    int firstPrime = infoDictionary.getPrimaryLanguage();
                    int firstSec = infoDictionary.getSecondaryLanguage();

                    int indexInGroup;
                    for (indexInGroup = indexOfDictionary + 1; indexInGroup < size; indexInGroup++) {
                        WordList secondInfo = getListInfo(indexInGroup);
                        if (secondInfo.getType() == JNIEngine.eWordListType.DICTIONARY
                                && secondInfo.getPrimaryLanguage() == firstSec && secondInfo.getSecondaryLanguage() == firstPrime) {
                            break;
                        }
                    }
                    hasDictionaryPairCache = indexInGroup < size;
                } else {
                    hasDictionaryPairCache = false;
                }
            }
            return hasDictionaryPairCache;
        }
    }

    public final Object[] prepareSortingQuery(final String query, final boolean libMorphRequired) {
        synchronized(engine) {
            Object[] result;
            // With libMorphRequired the branch's native handle is passed (null without a branch);
            // otherwise the current list's raw primary language id.
            if (libMorphRequired) {
                Native morpho = getMorphoNative();
                result = engine.nativeEngine.prepareQueryForSortingSearchResults(engine.nativeEngine.getId(), query, morpho);
            } else {
                WordList list = engine.getWordList(engine.getCurrentWordList());
                result = engine.nativeEngine.prepareQueryForSortingSearchResults(engine.nativeEngine.getId(), query, list.getPrimaryLanguage());
            }
            return result;
        }
    }

    public final int searchByDictionary(final String word) {
        synchronized(engine) {
            final Native morpho = getMorphoNative();
            final int index = engine.nativeEngine.searchByDictionaryForSearchList(engine.nativeEngine.getId(), word, morpho);
            // On StatusCodes.MIN the current list is recorded as a custom list.
            if (StatusCodes.MIN == index) {
                customListIds.add(getCurrentEngineIndex());
            }
            return index;
        }
    }

    public final int searchHeadwordAdvanced(String word, int filter) {
        synchronized(engine) {
            int index = engine.nativeEngine.advancedHeadwordSearch(engine.nativeEngine.getId(), word, filter, getMorphoNative());
            // A result within [0, number of lists) is a new result list and is recorded in
            // customListIds.
            if (index >= 0 && index < engine.getNumberOfLists()) {//can return negative value which mean no results found.
                customListIds.add(index);
            }
            return index;
        }
    }

    public final int compareTexts(final String first, final String second) {
        synchronized(engine) {
            return engine.compareStrings(first, second);
        }
    }

    /**
     * Finds the nearest neighbors of the item that have translations.
     */
    public final Pair<WordItem, WordItem> getNeighborsPair(WordItem wordItem) {
        synchronized (engine) {
            if (wordItem != null) {
                // Neighbors with a translation count of zero or less are skipped repeatedly; a
                // side is null when its edge is reached. Returns null for a null item.
                WordItem leftNeighbor = findAdjacentWord(wordItem, true);
                while (leftNeighbor != null && leftNeighbor.getTranslationCount() <= 0) {
                    leftNeighbor = findAdjacentWord(leftNeighbor, true);
                }
                WordItem rightNeighbor = wordItem;
                do {
                    rightNeighbor = findAdjacentWord(rightNeighbor, false);
                } while (rightNeighbor != null && rightNeighbor.getTranslationCount() <= 0);
                return new Pair<WordItem, WordItem>(leftNeighbor, rightNeighbor);
            }
            return null;
        }
    }

    /**
     * Selects the configuration's first list without changing the path.
     */
    public final Dictionary selectDefaultList() {
        setCurrentListIndex(dictionaryConfig.getFirstListIndex());
        return this;
    }

    public final String getWordTextAt(final int indexInList) {
        synchronized(engine) {
            return getWordText(indexInList, 0);
        }
    }

    public final int compareDictionaryItems(final int first, final int second) {
        synchronized(engine) {
            return engine.playSoundByIndex(first, second);
        }
    }

    /**
     * Case-insensitive comparison by the engine's rules, with null arguments passed as empty text;
     * most equality checks in this class go through it.
     */
    public final int compareWords(String first, String second) {
        synchronized(engine) {
            String firstText = first == null ? "" : first;
            String secondText = second == null ? "" : second;
            return engine.compareStringsIgnoreCase(firstText, secondText);
        }
    }

    /**
     * Returns the first child of a hierarchy item.
     */
    public final WordItem getParentChildWord(WordItem wordItem) {
        synchronized (engine) {
            if (!wordItem.isHierarchy()) {
                throw new IllegalArgumentException("WordItem in params should be hierarchy item");
            }
            // Descends into the item's level through its path ids plus its own index, so index 0
            // in that level is its first child.
            ListSnapshot state = ListSnapshot.of(this);
            clearCurrentPath();
            areListsEnabled(wordItem.getPathIds());
            pushPathElement(wordItem.getListId());
            WordItem childItem = findWordItem(null, 0, false);
            state.restore();
            return childItem;
        }
    }

    /**
     * Creates structure that used for accessing search parameters
     */
    public final WordListParams createQuery(final String word, final int index) {
        WordListParams result = new WordListParams();

        // Reads fewer texts than fillWordItem and always takes offset and list from the engine's
        // current state.
        result.setMaxIndex(getCurrentEngineIndex());
        result.setHeadword(word);
        result.setListId(index);

        JNIEngine.eWordListType type = getCurrentListType();

        result.setEnabled(type == JNIEngine.eWordListType.CUSTOM && isInSearchGroup(result.getMaxIndex()));
        getWordText(result.getListId(), 2);
        result.setSubtitle2(getWordText(result.getListId(), 1));
        if (morphologyConfig == null) {
            result.setPartOfSpeech(getWordText(result.getListId(), 9));
        } else {
            result.setPartOfSpeech(morphologyConfig.transform(getWordText(result.getListId(), 9)));
        }
        result.setType(type);
        result.setOffset(getCurrentGlobalIndex());
        result.setMinIndex(getCurrentEngineIndex());

        int currentListIndex = result.getMinIndex();
        LanguagePair pair = null;

        if (isMixedList(currentListIndex)) {
            pair = getLanguagePair(currentListIndex, result.getOffset());
        }

        result.setMatcher(pair == null ? new LanguagePair(getDictionaryIdOfList(currentListIndex), getListSecondaryId(currentListIndex)) : pair);
        return result;
    }

    /**
     * Gets the engine path of the index in the current list, selects all but its last element
     * below the current path, and returns the text at the last element; null for an empty path.
     * The selected path stays selected afterwards.
     */
    public final String getLastPathWord(final int sourceListIndex) {
        synchronized(engine) {
            List<Integer> path = getPathForIndex(sourceListIndex);
            String text;
            if (path.size() > 0) {
                selectPath(path.subList(0, path.size() - 1));
                text = getWordTextAt(path.get(path.size() - 1).intValue());
            } else {
                text = null;
            }
            return text;
        }
    }

    /**
     * True when the current list's source and target languages are equal.
     */
    public final boolean isMonolingual() {
        LanguagePair pair = getLanguagePairOf(getCurrentEngineIndex());
        return pair.getSourceLanguage().equals(pair.getTargetLanguage());
    }

    public final int[] getMorphoTips(final String wordForm) {
        synchronized(engine) {
            int listIndex = getCurrentEngineIndex();
            Native morpho = getMorphoNative();
            return engine.nativeEngine.getMorphoTips(engine.nativeEngine.getId(), listIndex, wordForm, morpho);
        }
    }

    /**
     * Returns the number of children of a hierarchy item.
     */
    public final int countSiblings(final WordItem item) {
        synchronized(engine) {
            if (!item.isHierarchy()) {
                throw new IllegalArgumentException("WordItem in params should be hierarchy item");
            }
            ListSnapshot state = ListSnapshot.of(this);
            // getResultCount is taken with the item's own level selected, so it counts the entries
            // inside the hierarchy item.
            setCurrentListIndex(item.getMaxIndex());
            clearCurrentPath();
            areListsEnabled(item.getPathIds());
            pushPathElement(item.getListId());
            final int result = getResultCount();
            state.restore();
            return result;
        }
    }

    /**
     * Switches to the secondary list when the dictionary has a reversed pair and the given language code
     * is not the source language of the main list.
     * @return the current list index
     */
    public final int ensureListForText(String languageCode) {
        synchronized(engine) {
            int listIndex;
            // selectDefaultList runs whenever a pair exists, so the engine ends on the first list
            // unless it then switches. Example: with a first list en→ru, code "ru" switches to the
            // second list and code "en" stays on the first.
            if (hasDictionaryPair() && !TextUtils.equals(languageCode, selectDefaultList().getCurrentLanguagePair().getSourceLanguage().code)) {
                setCurrentListIndex(dictionaryConfig.getSecondListIndex());
                listIndex = getCurrentEngineIndex();
            } else {
                listIndex = getCurrentEngineIndex();
            }
            return listIndex;
        }
    }

    /**
     * Skips the engine call when list path is already current; returns this for chaining.
     */
    public final Dictionary setCurrentListIndex(int path) {
        synchronized(engine) {
            if (engine.getCurrentWordList() != path) {
                engine.selectWordList(path);
            }
            return this;
        }
    }

    public final LanguagePair getCurrentLanguagePair() {
        synchronized(engine) {
            return getLanguagePairOf(getCurrentEngineIndex());
        }
    }

    public final LinkedList<Integer> getPathsByGlobalIndex(int listIndex, int globalIndex) {
        synchronized(engine){
            return engine.nativeEngine.getPathsByGlobalIndexAndList(engine.nativeEngine.getId(), listIndex, globalIndex);
        }
    }

    public final boolean textsMatchPrefix(String caseToSearchFor, String casePart) {
        // False for an empty caseToSearchFor; true when casePart is empty, equal, or has a
        // non-zero common prefix length with it.
        if (TextUtils.isEmpty(caseToSearchFor)) {
            return false;
        }

        if (TextUtils.isEmpty(casePart) || caseToSearchFor.equals(casePart) || commonPrefixLength(caseToSearchFor, casePart) > 0) {
            return true;
        }

        return false;
    }

    public final int getCurrentDictionaryId() {
        return getDictionaryIdOfList(getCurrentEngineIndex());
    }

    public final int getLocalizationCode(int idx) {
        synchronized(engine){
            return engine.nativeEngine.getLocalizationCodeByIndex(engine.nativeEngine.getId(), idx);
        }
    }

    public final int getIdByLink(int listIndex, int linkIndex) {
        synchronized(engine) {
            int flag = 0;
            return engine.nativeEngine.getIdByLink(engine.nativeEngine.getId(), listIndex, linkIndex, flag);
        }
    }

    /**
     * Finds the length of the shortest prefix of a that matches b.
     * @param a
     * @param b
     * @return the prefix length, a's length if a matches b, otherwise 0
     */
    public final int commonPrefixLength(String a, String b) {
        if (TextUtils.isEmpty(a) || b==null || TextUtils.isEmpty(b)) {
            return 0;
        }
        if (compareWords(a,b) == 0) {
            return a.length();
        }
        final int length = a.length();
        // Tries prefixes of a of length 1 up to a.length() - 1. Example: a "cats", b "cat": the
        // whole words differ, "c" and "ca" don't match and "cat" does, giving 3. When the loop
        // reaches the full length, 0 is returned.
        int firstLetterNomberInSearchWord = 1;
        while (firstLetterNomberInSearchWord < length) {
            String token = a.substring(0, firstLetterNomberInSearchWord);
            if (compareWords(token, b) == 0) {
                break;
            }
            firstLetterNomberInSearchWord++;
        }
        return (firstLetterNomberInSearchWord == length) ? 0 : firstLetterNomberInSearchWord;
    }

    public final Bitmap loadWordPicture(final WordItem item) {
        // -1 marks an item without a picture.
        if (item.getPictureIndex() == -1)
            return null;

        synchronized(engine) {
            byte[] pictureData = engine.nativeEngine.getWordPicture(engine.nativeEngine.getId(),item.getPictureIndex(), 0);
            if (pictureData == null)
                return null;

            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // This first decode fills outWidth and outHeight with the real picture size.
            BitmapFactory.decodeByteArray(pictureData, 0, pictureData.length, options);

            int pictureRealWidth = options.outWidth;
            int pictureRealHeight = options.outHeight;
            if (pictureRealWidth <= 0 || pictureRealHeight <= 0) {
                return null;
            }

            int pictureWidth = pictureRealWidth;
            int pictureHeight = pictureRealHeight;

            // A positive branding size fits the picture into that square with its aspect ratio
            // kept; the long product avoids int overflow. Example: 800 by 600 into 200 gives 200
            // by 150. Without it, the real size is scaled by display density.
            int squareSize = Branding.get().getPictureSize(context, item, options);
            if (squareSize > 0) {
                if (pictureWidth > pictureHeight) {
                    pictureHeight = (int) ((long) squareSize * pictureHeight / pictureWidth);
                    pictureWidth = squareSize;
                } else {
                    pictureWidth = (int) ((long) squareSize * pictureWidth / pictureHeight);
                    pictureHeight = squareSize;
                }
            } else {
                final float density = context.getResources().getDisplayMetrics().density;
                pictureWidth = Math.round(pictureWidth * density);
                pictureHeight = Math.round(pictureHeight * density);
            }

            if (pictureWidth <= 0 || pictureHeight <= 0)
                return null;

            int scaledPictureRealWidth = pictureRealWidth;
            int scaledPictureRealHeight = pictureRealHeight;
            int powerOfTwoScaleFactor = 1;
            // Chooses the largest power-of-two sample size that keeps the decoded image above the
            // target. Example: 800 by 600 to 200 by 150: 400 > 200 and 300 > 150 give 2, then 400
            // / 2 = 200 is not > 200, so the decode is 400 by 300 before scaling.
            while ((scaledPictureRealWidth / 2) / powerOfTwoScaleFactor > pictureWidth && (scaledPictureRealHeight / 2) / powerOfTwoScaleFactor > pictureHeight) {
                powerOfTwoScaleFactor *= 2;
            }

            options.inJustDecodeBounds = false;
            options.inSampleSize = powerOfTwoScaleFactor;

            Bitmap bitmap = BitmapFactory.decodeByteArray(pictureData, 0, pictureData.length, options);
            if (bitmap == null)
                return null;

            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, pictureWidth, pictureHeight, true);
            // createScaledBitmap can return the same object when no scaling is needed, so the
            // source is recycled only when a new bitmap was made.
            if (bitmap != scaledBitmap) {
                bitmap.recycle();
            }

            return scaledBitmap;
        }
    }

    /**
     * Switches the search direction by the word and looks the word up.
     */
    public final WordItem findWordInDirection(String word) {
        synchronized (engine) {
            WordItem item;
            if (TextUtils.isEmpty(word)) {
                item = null;
            } else {
                // The word is passed to switchDirection as its search-list name, and the lookup
                // then runs in whatever list is current.
                switchDirectionTo(word);
                item = findWordItem(word, -1, false);
            }
            return item;
        }
    }

    public final int getCurrentEngineIndex() {
        synchronized(engine) {
            return engine.getCurrentWordList();
        }
    }

    public final int setLocalizationByIndex(int i){
        synchronized(engine){
            return engine.nativeEngine.setLocalizationByIndex(engine.nativeEngine.getId(), i);
        }
    }

    /**
     * Finds the index of the word in the current list. In a sorted list an entry with exactly
     * the same text is preferred among the matching ones.
     * @return the index or -1
     */
    public final int findWordIndexInList(String word) {
        synchronized(engine) {
            int index;

            // Unsorted lists: the branding lookup result counts only if its text equals word
            // ignoring case.
            if (!isListSorted(getCurrentEngineIndex())) {
                index = findWordIndexByBranding(word);

                if (index < 0 || compareWords(word, getWordTextAt(index)) != 0) {
                    index = -1;
                }
            } else {
                // Sorted lists: the extended search result must match after both texts go through
                // getMassString; otherwise the similarity search and then the plain text search
                // are tried, with -1 when both fail.
                index = findWordByTextExtended(word, 0);
                String wordText = getWordTextAt(index);
                if (index == -1 || wordText == null || word == null || compareTexts(getMassString(wordText), getMassString(word)) != 0) {
                    index = -1;
                }

                if (index == -1) {
                    index = findWordIndex(word); // -1 - not found
                    if (index == -1) {
                        index = findWordByText(word);
                        if (index == -1) { // -1 - not found
                            return -1;
                        }
                    }
                }

                // Among consecutive entries equal to word ignoring case, the first exact
                // case-sensitive match is preferred. Example: word "Bank", entries 20 "bank" and
                // 21 "Bank": 20 is found first and 21 is returned.
                String itemText = getWordTextAt(index);
                if ((reversed ? compareTexts(word, itemText) : compareWords(word, itemText)) == 0) {
                    boolean found = false;
                    int resultIndex = index;
                    do {
                        if (itemText != null && itemText.equals(word)) {
                            found = true;
                            break;
                        }
                        resultIndex++;
                        if (resultIndex >= getResultCount()) {
                            break;
                        }
                        itemText = getWordTextAt(resultIndex);
                    } while (compareWords(itemText, word) == 0);
                    if (found) {
                        index = resultIndex;
                    }
                    return index;
                }
                index = -1;
            }
            return index;
        }
    }

    /**
     * For Chinese, Japanese and Korean lists whose alphabet is one of the three listed, the item
     * is swapped for its entry in the other alphabet list.
     */
    public final WordItem normalizeCjkItem(WordItem item) {
        String code = Language.fromId(DictionaryUtils.swapBytes(getListInfo(item.getMinIndex()).getPrimaryLanguage())).code;
        if (Language.Chinese.code.equals(code) || Language.Japanese.code.equals(code) || Language.Korean.code.equals(code)) {
            Alphabet type = getEngineTypeOf(item.getMinIndex());
            if (Arrays.asList(new Alphabet[]{Alphabet.EAlphabet_Chin_Pinyin, Alphabet.EAlphabet_Kore_Pinyin,
                    Alphabet.EAlphabet_Japa_Romanji}).contains(type)) {
                item = switchToAlternateAlphabet(item);
            }
        }
        return item;
    }

    public final byte[] getEngineBytes(final int listIndex, final int globalIndex) {
        synchronized(engine) {
            return engine.getWordPicture(listIndex, globalIndex);
        }
    }

    public final int getLocalizationCount() {
        synchronized(engine) {
            return engine.nativeEngine.getNumberOfLocalization(engine.nativeEngine.getId());
        }
    }

    /**
     * -1 for lists not created by this object's searches; otherwise the engine uncovers the
     * hierarchy level under the given entry.
     */
    public final int uncoverHierarchyLevel(final int indexOnParentList) {
        synchronized(engine){
            int listIndex = engine.getCurrentWordList();
            int result;
            if (!customListIds.contains(listIndex)) {
                result = -1; // list is not a search list of this dictionary
            } else {
                result = engine.nativeEngine.uncoverHierarchy(engine.nativeEngine.getId(), listIndex, indexOnParentList);
            }
            return result;
        }
    }

    /**
     * Finds the same entry in the list of the other alphabet of the language (e.g. pinyin and hanzi).
     * If there is no such entry, the passed item is returned.
     */
    public final WordItem switchToAlternateAlphabet(WordItem item) {
        int currentList = getCurrentEngineIndex();
        Alphabet type = getEngineTypeOf(item.getMinIndex());
        String code = Language.fromId(DictionaryUtils.swapBytes(getListInfo(item.getMinIndex()).getPrimaryLanguage())).code;
        // Falls back to the first alphabet of the language's group, chosen by the language code,
        // when no other alphabet of the type's group has a list.
        int listIndex = findListIndexOfEngine(type);
        if (listIndex == -1) {
            switch (code) {
                case "zh":
                    listIndex = indexOfEngineList(JNIEngine.chineseAlphabets.get(0));
                    break;
                case "ko":
                    listIndex = indexOfEngineList(JNIEngine.koreanAlphabets.get(0));
                    break;
                case "ja":
                    listIndex = indexOfEngineList(JNIEngine.japaneseAlphabets.get(0));
                    break;
                default:
                    break;
            }
        }
        if (listIndex != -1) {
            if (listIndex != item.getMinIndex()) {
                // Walks entries whose headword equals the item's subtitle ignoring case and
                // accepts the first whose headword and subtitle equal the item's subtitle and
                // headword exactly; the original list is reselected afterwards.
                for (WordItem candidate = setCurrentListIndex(listIndex).findWordItem(item.getSubtitle(), -1, false);
                     engine.compareStringsIgnoreCase(candidate.getHeadword(), item.getSubtitle()) == 0;
                     candidate = setCurrentListIndex(listIndex).findWordItem(item.getSubtitle(), candidate.getOffset() + 1, false)) {
                    if (TextUtils.equals(candidate.getHeadword(), item.getSubtitle()) && TextUtils.equals(candidate.getSubtitle(), item.getHeadword())) {
                        item = candidate;
                        break;
                    }
                }
            }
            setCurrentListIndex(currentList);
        }
        return item;
    }

    public final Alphabet getAlphabetType(String str) {
        synchronized(engine){
            return Alphabet.fromCode(engine.nativeEngine.getAlphabetTypeByText(engine.nativeEngine.getId(),str));
        }
    }

    /**
     * The path is read with the position restored, then getWordItemsForList returns the hierarchy
     * items along it; a null or empty path throws IllegalArgumentException.
     */
    public final ArrayList<WordItem> getWordItemsByPath(int listIndex, int globalIndex) {
        ListSnapshot snapshot = ListSnapshot.of(this);
        LinkedList<Integer> path = getPathsByGlobalIndex(listIndex, globalIndex);
        snapshot.restore();
        if (path == null || path.isEmpty()) {
            throw new IllegalArgumentException("Cant get path for global index:" + globalIndex);
        }
        return getWordItemsForList(listIndex, path);
    }

    /**
     * -1 for lists not created here, StatusCodes.MIN when the entry has no sub-words, otherwise
     * the engine's sub-word state.
     */
    public final int checkSubwordsState(int index) {
        synchronized(engine) {
            int list_id = engine.getCurrentWordList();
            int state;
            if (!customListIds.contains(list_id)) {
                state = -1; // list is not a search list of this dictionary
            } else if (getSubWordsCountOf(index) <= 0) {
                state = StatusCodes.MIN; // no subwords
            } else {
                state = engine.nativeEngine.checkSubwordsState(engine.nativeEngine.getId(), list_id, index);
            }
            return state;
        }
    }

    public final int findWordIndexByBranding(String word) {
        synchronized(engine) {
            return Branding.get().findWordIndex(this, word);
        }
    }

    /**
     * Wraps the two values the engine returns, in order, as first and second.
     */
    public final IntPair getRealIndexes(final int windex, final int list) {
        synchronized(engine) {
            final int[] indexes = engine.nativeEngine.getRealIndexes(engine.nativeEngine.getId(), windex, list);
            return new IntPair(indexes[0], indexes[1]);
        }
    }

    public final String getArticlesScript() {
        synchronized(engine) {
            return engine.nativeEngine.getArticlesJavaScript(engine.nativeEngine.getId());
        }
    }

    public final int getTotalWordCount(int index){
        synchronized(engine){
            return engine.nativeEngine.getTotalWordCount(engine.nativeEngine.getId(), index);
        }
    }

    public final int fuzzySearch(String fuzzyText) {
        synchronized(engine) {
            return engine.nativeEngine.doFuzzySearch(engine.nativeEngine.getId(), fuzzyText, 200, 3);
        }
    }

    public final WordList getCurrentListInfo() {
        synchronized(engine) {
            return engine.getWordList(getCurrentEngineIndex());
        }
    }

    public final int anagramSearch(String word) {
        synchronized(engine) {
            return engine.nativeEngine.doAnagramSearch(engine.nativeEngine.getId(), word);
        }
    }

    public final LocalizedTextSource getEngineInfo() {
        synchronized(engine) {
            return engine.createTextSource();
        }
    }

    public final boolean isInSearchGroup(final int list) {
        synchronized(engine){
            return customListIds.contains(list);
        }
    }

    public final int spellingSearch(String word) {
        synchronized(engine) {
            return engine.nativeEngine.doSpellingSearch(engine.nativeEngine.getId(), word);
        }
    }

    public final WordList getListInfo(final int listIndex) {
        synchronized(engine) {
            return engine.getWordList(listIndex);
        }
    }

    public final String getEngineKey() {
        synchronized(engine){
            return engine.getDictionaryMajorVersion() + "." + engine.getDictionaryMinorVersion();
        }
    }

    /**
     * Returns number of translation streams for word by its real local index
     * @param index word index
     * @return number of translation streams
     */
    public final int getTranslationCount(int index) {
        synchronized(engine) {
            return engine.nativeEngine.getNumberOfTranslations(engine.nativeEngine.getId(), index);
        }
    }

    public final List<SldStyleInfo> getStyleInfos() {
        synchronized(engine) {
            // Loaded once and cached for the life of this object; later calls return the same
            // list.
            if (styleInfos == null) {
                styleInfos = engine.nativeEngine.getStyleInfo(engine.nativeEngine.getId());
            }

            return styleInfos;
        }
    }

    /**
     * Uses the engine's internal morphology for the current list's raw primary language id;
     * results come as (form, type) pairs.
     */
    public final Object[] getWordFormsInternal(final String word) {
        synchronized(engine) {
            final int indexOfList = engine.getCurrentWordList();
            final WordList list = engine.getWordList(indexOfList);
            return engine.nativeEngine.getWordFormsInternalMorpho(engine.nativeEngine.getId(), word, list.getPrimaryLanguage());
        }
    }

    public final int getResultCountOf() {
        synchronized(engine) {
            return engine.getCurrentIndex();
        }
    }

    public final int translateWordIndex(final int index) {
        synchronized(engine) {
            // Clears the engine's translation state before translating the entry.
            engine.clearTranslate();
            return engine.nativeEngine.translateWord(engine.nativeEngine.getId(), index);
        }
    }

    public final int fullTextSearch(String query) {
        synchronized(engine) {
            return engine.nativeEngine.doFullTextSearch(engine.nativeEngine.getId(), query, 1024);
        }
    }

    /**
     * Lookup for the current list's language id; locks this and then the engine, the same order as
     * resolveArticleIndex.
     */
    public final synchronized DictionaryLookup getCurrentLookup() {
        return translationSettings != null ? translationSettings.getDictionary(getCurrentDictionaryId()) : null;
    }

    public final String getMassString(String text) {
        synchronized(engine) {
            return engine.nativeEngine.getStrOfMass(engine.nativeEngine.getId(), text, 1, 1);
        }
    }

    public final boolean hasTranslationIndex(final int word) {
        synchronized(engine){
            return engine.nativeEngine.hasTranslation(engine.nativeEngine.getId(),word);
        }
    }

    public final int getResultCount() {
        synchronized(engine) {
            return engine.getNumberOfWords();
        }
    }

    public final synchronized DictionaryLookup getLookupAt(int index) {
        return translationSettings != null ? translationSettings.getDictionaryAt(index) : null;
    }

    public final boolean switchDirectionTo(final String searchListName) {
        synchronized(engine) {
            return engine.nativeEngine.switchDirection(engine.nativeEngine.getId(), searchListName);
        }
    }

    public final Alphabet getEngineTypeOf(final int listIndex) {
        synchronized(engine) {
            return engine.getAlphabetType(listIndex);
        }
    }

    public final LinkedList<String> tokenizeText(final String str) {
        synchronized(engine) {
            // Null gives an empty list; other text is split by the database's delimiters.
            return str == null ? new LinkedList<String>() : engine.nativeEngine.tokenizeStringByDatabaseDelims(engine.nativeEngine.getId(), str);
        }
    }

    /**
     * Shuts down the search task, closes the engine and then notifies the listeners while still
     * holding the engine lock.
     */
    public final void release() {
        if(callbackDispatcher != null)
            SearchTask.shutdown(callbackDispatcher);
        if(engine != null) {
            synchronized(engine) {
                engine.close();
                // Listeners are called on a copy, so a listener can remove itself during refresh
                // without breaking the iteration.
                final ArrayList<Refreshable> refreshables = new ArrayList<Refreshable>();
                refreshables.addAll(listeners);
                for (Refreshable refreshable : refreshables) {
                    refreshable.refresh();
                }
            }
        }
    }

    /**
     * -1 resets the engine to the root level of the current list; pushPathElement with other
     * values descends one level.
     */
    public final Dictionary clearCurrentPath() {
        synchronized(engine){
            engine.setCatalog(-1);
            return this;
        }
    }

    /**
     * Builds related entries from the base forms (type 0) of word, each with a one-element forms
     * array, and lets LookupManager pick the match; null without morphology lists, forms or base
     * forms.
     */
    public final MatchResult lookupFromMorphology(String word) {
        synchronized(engine) {
            MatchResult result;
            if (!isMorphologyListPresent(null)) {
                result = null;
            } else {
                Object[] forms = getWordFormsInternal(word);
                if (forms == null) {
                    result = null;
                } else {
                    int count = forms.length / 2;
                    List<RelatedEntry> filteredEntries = new ArrayList<RelatedEntry>(count);
                    for (int i = 0; i < count; ++i) {
                        Object form = forms[i * 2];
                        Object formType = forms[i * 2 + 1];
                        if (form instanceof String && formType instanceof Short && ((Short) formType).shortValue() == 0) {
                            RelatedEntry entry = new RelatedEntry();
                            entry.word = (String) form;
                            if (!TextUtils.isEmpty(entry.word)) {
                                entry.forms = new String[1];
                                entry.forms[0] = "";
                                filteredEntries.add(entry);
                            }
                        }
                    }
                    result = filteredEntries.size() == 0 ? null
                            : LookupManager.findMatch(word, this,
                            filteredEntries.toArray(new RelatedEntry[filteredEntries.size()]), false);
                }
            }
            return result;
        }
    }

    public final char[] getCurrentAlphabet(int list_index) {
        synchronized(engine) {
            return engine.nativeEngine.getCurrentAlphabetForList(engine.nativeEngine.getId(),list_index);
        }
    }

    public final int getEngineListCount() {
        synchronized(engine){
            return engine.getNumberOfLists();
        }
    }

    /**
     * Enters the child level of the given entry below the current path.
     */
    public final Dictionary pushPathElement(final int element) {
        synchronized(engine) {
            engine.setCatalog(element);
            return this;
        }
    }

    /**
     * Uses Java lower-casing in the default locale and String order, not the engine collation that
     * compareWords uses.
     */
    public int strWCMP(String a, String b) {
       return a.toLowerCase().compareTo(b.toLowerCase());
    }

    /**
     * Resets the engine search, removes every recorded result list from the engine, empties
     * customListIds and drops the variant cache so it is rebuilt on the next read.
     */
    public final void resetSearchState() {
        synchronized (engine) {
            engine.resetSearch();

            for (Integer index : customListIds) {
                int listIndex = index;
                engine.nativeEngine.removeCustomList(engine.nativeEngine.getId(), listIndex);
            }
            customListIds.clear();

            cachedLocalization = new Pair<Integer, SparseIntArray>(-1, null);
        }
    }

    public final boolean isListSorted(final int sourceList) {
        synchronized(engine) {
            return engine.nativeEngine.isListSorted(engine.nativeEngine.getId(), sourceList);
        }
    }

    public final LinkedList<Integer> getCurrentPath() {
        synchronized(engine){
            return engine.nativeEngine.getCurrentPath(engine.nativeEngine.getId());
        }
    }

    public final boolean isHierarchyWord(final int index) {
        synchronized(engine) {
            return engine.hasHierarchy(index);
        }
    }

    public final int sortResultByVariant(int listIndex) {
        synchronized(engine) {
            return engine.nativeEngine.sortResultByVariantType(engine.nativeEngine.getId(), listIndex, 22);
        }
    }

    public final boolean switchCurrentDirection() {
        synchronized(engine) {
            return engine.nativeEngine.switchCurrentDirection(engine.nativeEngine.getId());
        }
    }

    public final int groupResultsByHeadwords(int headword_index) {
        synchronized(engine) {
            // A non-negative result is the new list's index and is recorded in customListIds.
            int result = engine.nativeEngine.groupSearchResultByHeadwords(engine.nativeEngine.getId(), headword_index);
            if (result >=0) //can return negative value which mean no results found.
                customListIds.add(result);
            return result;
        }
    }

    /**
     * Synchronized on this so that only one ImageStreamSource is created.
     */
    public final synchronized ImageSource getMetadataSource() {
        if (metadataDefaults == null) {
            metadataDefaults = new ImageStreamSource(this, (byte) 0);
        }
        return metadataDefaults;
    }

    public final JNIEngine getEngine() {
        return engine;
    }

    /**
     * Path of the index in the current list, as getLastPathWord uses it.
     */
    public final LinkedList<Integer> getPathForIndex(final int searchListPathIndex) {
        synchronized(engine){
            return engine.getPathsByGlobalIndex(searchListPathIndex);
        }
    }

    public final int getMarketingWordCount() {
        synchronized(engine) {
            return engine.nativeEngine.getMarketingTotalWordsCount(engine.nativeEngine.getId());
        }
    }

    /**
     * Raw history element bytes of the entry; fillWordItem stores them on items as audio data, and
     * checkHistoryElement resolves them back to an index.
     */
    public final byte[] getEngineBytesAt(final int index) {
        synchronized(engine) {
            return engine.getHistoryElementRaw(index);
        }
    }

    public final int getOptionCount() {
        synchronized(engine) {
            return engine.getLanguageFrom();
        }
    }

    public final String getListNameAt(final int index) {
        return getListNameText(index);
    }
}
