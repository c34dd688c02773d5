/*
 * Holds one entry of a word list together with its display and study state. WordListParams
 * supplies the headword, subtitle, labels and index fields, and this class adds flags, text
 * offsets, cached per-field values, audio bytes, tags and related entries. Most members are
 * getters, setters and with... methods that set a field and return this for chaining. The public
 * constructor asks BrandSpecs for the brand default once. copy makes a shallow duplicate that
 * shares every array, list, map and buffer with the original. isValid and containsValid judge
 * items by list id, and hashCode mixes five fields.
 */
package com.evrivo.core;

import android.text.TextUtils;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class WordItem extends WordListParams
{
	private static final long serialVersionUID = 1L;

	/**
	 * Public flags read and written directly; resetState clears dirty, resetHighlight clears
	 * highlighted, and nothing here clears starred.
	 */
	public boolean dirty;
	public boolean starred;
	public boolean highlighted;

	/**
	 * Holds -1 when setSourceId receives null, otherwise the unboxed value, and 0 before any call.
	 */
	private int sourceId;
	private boolean linked;
	private boolean available;
	private MatchResult dataSource;

	/**
	 * Both start at -1 until setPosition or setListIndex runs, and both feed hashCode.
	 */
	private int position = -1;
	private int listIndex = -1;
	private LinkedList<Integer> pathIds;

	private String title;
	private String paths;

	private String translation;
	private boolean verified;


	private boolean hidden;
	private byte[] audioData;

	/**
	 * Maps an item index to a flat Object array of pairs: even slots hold a String, odd slots an
	 * Integer. It stays null until putCachedEntries first runs. Until then, or for an absent key,
	 * getCachedString and getCachedInt throw NullPointerException, while getCachedCount returns 0.
	 */
	private Map<Integer, Object[]> cachedEntries;
	/**
	 * Default true, but isPrintable also requires BrandSpecs to report isAlwaysVisible, so
	 * disablePrintable alone can only turn printing off.
	 */
	private boolean printable = true;
	private boolean expandable = true;
	private boolean completed;
	/**
	 * flagged, collapsed, hidden, viewed and archived are only ever set to true here, by their
	 * mark methods, and copy carries them over; no method clears them.
	 */
	private boolean flagged;
	private boolean collapsed;
	private boolean merged;
	/**
	 * Filled by the public constructor from BrandSpecs; only clearBrandDefault changes it
	 * afterwards.
	 */
	private boolean brandDefault;
	private boolean inflected = false;
	private boolean bookmarked;
	private boolean viewed;
	private boolean pinned;
	private boolean archived;

	private boolean cached;

	private int startOffset;
	private int endOffset;

	/**
	 * Nine text slots; setSlot and getSlot accept indices 0 to 8 and throw
	 * ArrayIndexOutOfBoundsException otherwise.
	 */
	private String slots[] = new String[9];

	private String notes;

	private int rank;

	/**
	 * Each new item gets its own TranslateArgs, but copy and setBuffer store the given instance
	 * instead of duplicating it.
	 */
	private TranslateArgs buffer = new TranslateArgs();

	private String contextText;
	private String label2;
	private HashSet<String> tags;
	private List<IntPair> relatedEntries;
	private String imageName;
	private String phonetic = null;

	/**
	 * Only the exact string "locked" makes isLocked true; null or any other value reads as
	 * unlocked.
	 */
	private String lockState;

	private String languageCode;
	private String details;
	private String commentText;
	/**
	 * Stays -1 until setPictureIndex runs.
	 */
	private int pictureIndex = -1;
	private int translationCount;
	private int searchLanguage;
	private boolean hierarchy;
	private boolean learningItem;
	private boolean soundPlayed;

	public WordItem()
	{
		// Uses the live session when LaunchApplication reports one ready, else
		// ProductType.current(), and stores whether BrandSpecs allows phrases for it.
		brandDefault = BrandSpecs.getInstance().isPhraseAllowed(LaunchApplication.getInstance().isSessionReady() ? LaunchApplication.getInstance().getOrCreateSession().getSession() : ProductType.current());
	}

	private WordItem(WordItem item)
	{
		// Assigns each reference directly, so the copy and the original share slots,
		// cachedEntries, tags, pathIds, relatedEntries, audioData, buffer and dataSource.
		// brandDefault is taken from the source rather than recomputed through BrandSpecs.
		listIndex = item.listIndex;
		headword = item.headword;
		cachedEntries = item.cachedEntries;
		cached = item.cached;
		position = item.position;
		listId = item.listId;
		type = item.type;
		enabled = item.enabled;
		maxIndex = item.maxIndex;
		inflected = item.inflected;
		phonetic = item.phonetic;
		matcher = item.matcher;
		pathIds = item.pathIds;
		paths = item.paths;
		linked = item.linked;
		available = item.available;
		brandDefault = item.brandDefault;
		merged = item.merged;
		offset = item.offset;
		minIndex = item.minIndex;
		completed = item.completed;
		verified = item.verified;
		flagged = item.flagged;
		partOfSpeech = item.partOfSpeech;
		subtitle = item.subtitle;
		label = item.label;
		subtitle2 = item.subtitle2;
		translation = item.translation;
		tags = item.tags;
		notes = item.notes;
		collapsed = item.collapsed;
		bookmarked = item.bookmarked;
		hidden = item.hidden;
		viewed = item.viewed;
		rank = item.rank;
		label2 = item.label2;
		highlighted = item.highlighted;
		pinned = item.pinned;
		starred = item.starred;
		dirty = item.dirty;
		audioData = item.audioData;
		slots = item.slots;
		startOffset = item.startOffset;
		endOffset = item.endOffset;
		contextText = item.contextText;
		buffer = item.buffer;
		sourceId = item.sourceId;
		title = item.title;
		imageName = item.imageName;
		printable = item.printable;
		expandable = item.expandable;
		relatedEntries = item.relatedEntries;
		archived = item.archived;
		languageCode = item.languageCode;
		details = item.details;
		commentText = item.commentText;
		pictureIndex = item.pictureIndex;
		translationCount = item.translationCount;
		searchLanguage = item.searchLanguage;
		hierarchy = item.hierarchy;
		learningItem = item.learningItem;
		soundPlayed = item.soundPlayed;
		dataSource = item.dataSource;
	}

	public static boolean isValid(final WordItem item)
	{
		// Null-safe: a null item or a list id of -1 is invalid.
		return null != item && (item.getListId() != -1);
	}
	
	public static <T> boolean isPhraseItem(final T item)
	{
		// True only for SimpleWordItem instances or subclasses; null or any other type gives
		// false.
		return item instanceof SimpleWordItem;
	}
	
	public static boolean containsValid(final Collection<WordItem> items)
	{
		// Stops at the first valid item; an empty collection gives false, null elements fail
		// isValid, and a null collection throws NullPointerException.
		for (final WordItem item: items)
			if (isValid(item))
				return true;
		return false;
	}
	
	public static SimpleWordItem createPhrase(final String phrase)
	{
		return new SimpleWordItem(phrase);
	}

	public final boolean isCompleted()
	{
		return completed;
	}

	public final void markCompleted()
	{
		completed = true;
	}

	public final boolean isVerified()
	{
		return verified;
	}

	public final String getPartOfSpeech()
	{
		return partOfSpeech;
	}

	public final String getSubtitle2()
	{
		return subtitle2;
	}

	public final boolean isFlagged()
	{
		return flagged;
	}

	public final void markFlagged()
	{
		flagged = true;
	}

	public final HashSet<String> getTags()
	{
		return tags;
	}

	public final String getContextText()
	{
		return contextText;
	}

	public final boolean isCollapsed()
	{
		return collapsed;
	}

	public final void collapse()
	{
		collapsed = true;
	}

	public final boolean isBookmarked()
	{
		return bookmarked;
	}

	public final boolean isViewed()
	{
		return viewed;
	}

	public final void markViewed()
	{
		viewed = true;
	}

	public final int getRank()
	{
		return rank;
	}

	public final String getLabel2()
	{
		return label2;
	}

	public final boolean isPrintable()
	{
		// Both the item flag and the brand-wide BrandSpecs setting must be true.
		return printable && BrandSpecs.getInstance().isAlwaysVisible();
	}

	public final void disablePrintable()
	{
		printable = false;
	}

	public final boolean isExpandable()
	{
		return expandable;
	}

	public final void disableExpandable()
	{
		expandable = false;
	}

	public final boolean hasDefinition()
	{
		// Any non-null tags set counts, even an empty one; otherwise a non-empty phonetic string
		// is needed.
		return tags != null || !TextUtils.isEmpty(phonetic);
	}

	public final boolean isPinned()
	{
		return pinned;
	}

	public final byte[] getAudioData()
	{
		return audioData;
	}

	public final boolean isHidden()
	{
		return hidden;
	}

	public final int getStartOffset()
	{
		return startOffset;
	}

	public final int getEndOffset()
	{
		return endOffset;
	}

	public final WordItem withPathIds(final LinkedList<Integer> pathIds)
	{
		// Stores the given list itself, so later changes the caller makes to it show through
		// hasPathIds, getPathIds and toString.
		this.pathIds = pathIds;
		return this;
	}

	@Override
	public WordListParams setHeadword(final String headword)
	{
		this.headword = headword;
		return this;
	}

	public final String getCachedString(final int itemIdx, final int stringFieldIdx)
	{
		// Reads the even slot of the pair: for stringFieldIdx 1 the String sits at index 2 of the
		// item's array. A null map, a missing item or a value of another type throws.
		return (String) cachedEntries.get(itemIdx)[stringFieldIdx * 2];
	}

	public final void setSlot(final int slotIdx, final String text)
	{
		slots[slotIdx] = text;
	}

	public final void setDataSource(final MatchResult newDataSource)
	{
		dataSource = newDataSource;
	}

	public final void setBuffer(final TranslateArgs buffer)
	{
		this.buffer = buffer;
	}

	@Override
	public final void setMatcher(final LanguagePair matcher)
	{
		this.matcher = matcher;
	}

	@Override
	public final void setType(final JNIEngine.eWordListType type)
	{
		this.type = type;
	}

	public final void setSourceId(final Integer sourceId)
	{
		// Maps null to -1; getSourceId then returns -1.
		this.sourceId = sourceId == null ? -1 : sourceId;
	}

	public final void putCachedEntries(final HashMap<Integer, Object[]> map)
	{
		// Creates a TreeMap on first use, so keys stay in ascending order. putAll replaces the
		// array of any key already present, and the arrays themselves are shared with the caller's
		// map.
		if (null == cachedEntries)
			cachedEntries = new TreeMap<Integer, Object[]>();
		cachedEntries.putAll(map);
	}

	public final void setTags(final HashSet<String> tags)
	{
		this.tags = tags;
	}

	public final void setRelatedEntries(final List<IntPair> relatedEntries)
	{
		this.relatedEntries = relatedEntries;
	}

	@Override
	public final void setEnabled(final boolean enabled)
	{
		this.enabled = enabled;
	}

	public final void setAudioData(final byte[] data)
	{
		audioData = data;
	}

	public final void markHidden()
	{
		hidden = true;
	}

	public final TranslateArgs getBuffer()
	{
		return buffer;
	}

	public final int getSourceId()
	{
		return sourceId;
	}

	public final boolean isLocked()
	{
		return "locked".equals(this.lockState);
	}

	public final void markArchived()
	{
		archived = true;
	}

	public final boolean isArchived()
	{
		return archived;
	}

	public final String getTitle()
	{
		return title;
	}

	public final String getImageName()
	{
		return imageName;
	}

	public final List<IntPair> getRelatedEntries()
	{
		return relatedEntries;
	}

	public final boolean isBufferReady()
	{
		// Readiness here is the buffer's isConsumed state, the same state flushBuffer drives
		// through markConsumed.
		return buffer.isConsumed();
	}

	public final void flushBuffer()
	{
		buffer.markConsumed();
	}

	public final synchronized void swapWordAndSecondary()
	{
		// Swaps only when subtitle is non-empty, so a null or empty subtitle never replaces the
		// headword. For example, headword "run" with subtitle "ran" becomes headword "ran" with
		// subtitle "run", and a second call swaps back. The method locks on the item.
		if (!TextUtils.isEmpty(subtitle))
		{
			final String tmp = headword;
			headword = subtitle;
			subtitle = tmp;
		}
	}

	public final int getCachedInt(final int itemIdx, final int stringFieldIdx)
	{
		// Reads the odd slot of the pair: for stringFieldIdx 1 the Integer sits at index 3; a null
		// there throws NullPointerException on unboxing.
		return (Integer) cachedEntries.get(itemIdx)[stringFieldIdx * 2 + 1];
	}

	public final WordItem withCached(final boolean cached)
	{
		this.cached = cached;
		return this;
	}

	@Override
	public WordListParams setMaxIndex(final int newMaxIndex)
	{
		maxIndex = newMaxIndex;
		return this;
	}

	@Override
	public final String getHeadword()
	{
		return headword;
	}

	@Override
	public final void setSubtitle(final String subtitle)
	{
		this.subtitle = subtitle;
	}

	@Override
	public final void setMinIndex(final int minIndex)
	{
		this.minIndex = minIndex;
	}

	@Override
	public final void setLabel(final String label)
	{
		this.label = label;
	}

	public final void setInflected(final boolean inflected)
	{
		this.inflected = inflected;
	}

	@Override
	public final boolean isEnabled()
	{
		return enabled;
	}

	@Override
	public final int getMaxIndex()
	{
		return maxIndex;
	}

	@Override
	public final void setOffset(int offset)
	{
		this.offset = offset;
	}

	public final void setTranslation(final String translation)
	{
		this.translation = translation;
	}

	public final void setLinked(final boolean linked)
	{
		this.linked = linked;
	}

	public final WordItem withPhonetic(final String phonetic)
	{
		this.phonetic = phonetic;
		return this;
	}
	
	public final WordItem withMerged(final boolean merged)
	{
		this.merged = merged;
		return this;
	}

	@Override
	public final LanguagePair getMatcher()
	{
		return matcher;
	}

	public final void setPosition(final int position)
	{
		this.position = position;
	}

	@Override
	public final int getMinIndex()
	{
		return minIndex;
	}

	public final WordItem withWord(final String word)
	{
		// Same effect as setHeadword, but returns WordItem so chains can continue with WordItem
		// methods.
		headword = word;
		return this;
	}

	public final void setListIndex(final int listIndex)
	{
		this.listIndex = listIndex;
	}

	public final void setVerified(final boolean verified)
	{
		this.verified = verified;
	}

	@Override
	public final int getOffset()
	{
		return offset;
	}

	public final WordItem withPaths(final String paths)
	{
		this.paths = paths;
		return this;
	}

	public final void setBookmarked(final boolean bookmarked)
	{
		this.bookmarked = bookmarked;
	}

	public final int getCachedCount(final int fieldIdx)
	{
		int count = 0;
		if (null != cachedEntries)
		{
			final Object array[] = cachedEntries.get(fieldIdx);
			if (null != array)
			{
				// Each field takes two slots, so the count halves the length: an array of 6 gives
				// 3, and an odd length rounds down.
				count = array.length / 2;
			}
		}
		return count;
	}

	@Override
	public final String getSubtitle()
	{
		return subtitle;
	}

	public final void setPartOfSpeech(final String partOfSpeech)
	{
		this.partOfSpeech = partOfSpeech;
	}

	public final void setPinned(final boolean pinned)
	{
		this.pinned = pinned;
	}

	public final WordItem withDictionaryId(final int dictionaryId)
	{
		// Stores the id in maxIndex, so getMaxIndex returns it and toString prints it as the first
		// bracketed value; setMaxIndex overwrites it.
		maxIndex = dictionaryId;
		return this;
	}

	@Override
	public int hashCode()
	{
		// Mixes listIndex, headword, position, offset and the matcher's toString with prime 31.
		// Example: listIndex 2, null headword, position 0, offset 0 and null matcher give 1, 33,
		// 1023, 31713, 983103, then 30476193. These fields are mutable, so changing one while the
		// item sits in a hash-based collection leaves it in the wrong bucket.
		final int prime = 31;
		int result = 1;
		result = prime * result + listIndex;
		result = prime * result + ((headword != null) ? headword.hashCode() : 0);
		result = prime * result + position;
		result = prime * result + offset;
		return prime * result + ((null != matcher) ? matcher.toString().hashCode() : 0);
	}

	public final WordItem withRank(final int rank)
	{
		this.rank = rank;
		return this;
	}

	@Override
	public final String getLabel()
	{
		return label;
	}

	public final void setSubtitle2(final String subtitle2)
	{
		this.subtitle2 = subtitle2;
	}

	@Override
	public final JNIEngine.eWordListType getType()
	{
		return type;
	}

	public final String getSlot(final int slotIdx)
	{
		return slots[slotIdx];
	}

	public final void setContextText(final String contextText)
	{
		this.contextText = contextText;
	}

	public final String getTranslation()
	{
		return translation;
	}

	public final void setStartOffset(final int offset)
	{
		startOffset = offset;
	}

	public final void setNotes(final String notes)
	{
		this.notes = notes;
	}

	public final void setEndOffset(final int offset)
	{
		endOffset = offset;
	}

	public final void setLabel2(final String label)
	{
		label2 = label;
	}

	public final boolean hasDataSource()
	{
		return dataSource != null;
	}

	public final MatchResult getDataSource()
	{
		return dataSource;
	}

	public final void setLockState(final String lockState)
	{
		this.lockState = lockState;
	}

	public final String getPhonetic()
	{
		return phonetic;
	}

	public final void setTitle(final String title)
	{
		this.title = title;
	}

	public final int getPosition()
	{
		return position;
	}

	public final void setImageName(String imageName)
	{
		this.imageName = imageName;
	}

	public final boolean isCached()
	{
		return cached;
	}

	public final int getListIndex()
	{
		return listIndex;
	}

	public final boolean isInflected()
	{
		return inflected;
	}

	public final WordItem copy()
	{
		return new WordItem(this);
	}

	public final boolean hasPathIds()
	{
		// False for both a null and an empty list.
		return pathIds != null && !pathIds.isEmpty();
	}

	@Override
	public String toString()
	{
		// Labels differ from field names: globalId prints offset and realListId prints minIndex.
		// The bracket holds maxIndex, then the path ids, then getListId().
		return super.toString() + " word:" + this.headword + " partSpeech:" + this.partOfSpeech + " secondary:" + this.subtitle + " [" + this.maxIndex + "::" + (null == this.pathIds ? "null" : Arrays.toString(this.pathIds.toArray())) + ":" + this.getListId() + "]" + " globalId:" + this.offset + " realListId:" + this.minIndex + (" paths:" + this.paths);
	}

	public final LinkedList<Integer> getPathIds()
	{
		return pathIds;
	}

	public final String getPaths()
	{
		return paths;
	}

	public final boolean isLinked()
	{
		return linked;
	}

	public final WordItem clearBrandDefault()
	{
		this.brandDefault = false;
		return this;
	}

	public final boolean isBrandDefault()
	{
		return brandDefault;
	}

	public final boolean isMerged()
	{
		return merged;
	}

	public final void setLanguageCode(final String languageCode)
	{
		this.languageCode = languageCode;
	}

	public final String getLanguageCode()
	{
		return languageCode;
	}

	public final void setDetails(final String details)
	{
		this.details = details;
	}

	public final String getDetails()
	{
		return details;
	}

	public final void setCommentText(final String commentText)
	{
		this.commentText = commentText;
	}

	public final void setPictureIndex(final int pictureIndex)
	{
		this.pictureIndex = pictureIndex;
	}

	public final int getPictureIndex()
	{
		return pictureIndex;
	}

	public final void setTranslationCount(final int translationCount)
	{
		this.translationCount = translationCount;
	}

	public final int getTranslationCount()
	{
		return translationCount;
	}

	/** @param searchLanguage the language id of the list the item was found in */
	public final void setSearchLanguage(final int searchLanguage)
	{
		this.searchLanguage = searchLanguage;
	}

	public final void setHierarchy(final boolean hierarchy)
	{
		this.hierarchy = hierarchy;
	}

	/** @return whether the item is a folder of a hierarchical list */
	public final boolean isHierarchy()
	{
		return hierarchy;
	}

	public final void setLearningItem(final boolean learningItem)
	{
		this.learningItem = learningItem;
	}

	public final boolean isLearningItem()
	{
		return learningItem;
	}

	public final void markSoundPlayed()
	{
		soundPlayed = true;
	}

	public final void resetSound()
	{
		soundPlayed = false;
	}

	public final boolean hasSound()
	{
		// True after markSoundPlayed until resetSound runs.
		return soundPlayed;
	}

	public final void resetHighlight()
	{
		highlighted = false;
	}

	/** Forgets the state of a shown article: edits, morphology and check marks. */
	public final void resetState()
	{
		// Leaves highlighted, viewed, flagged and every other flag as they are; resetHighlight
		// clears highlighted separately.
		dirty = false;
		completed = false;
		verified = false;
	}

	public final void resetTranslation()
	{
		translation = null;
	}
}
