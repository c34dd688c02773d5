/*
 * Adapts the shared list and lookup behaviour to this dictionary by overriding CaldBranding hooks
 * for row backgrounds, titles, descriptions, icons, history rows and subtitle rows, mostly by
 * formatting numbered item fields with SpanFormatter. The static boldStyle and the per-instance id
 * set are shared by several of these hooks. resolveWordForDisplay maps an item from the single
 * ADDITIONAL_INFO list back into the single DICTIONARY list by searching on its field values.
 * isAvailableForTranslation builds on that lookup, and isNotHidden in turn builds on
 * isAvailableForTranslation. The engine and dictionary come from the LaunchApplication session, so
 * these methods need a live session.
 */
package com.evrivo.branding;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.StateSet;
import android.view.View;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.WordsActivity;
import com.torvibex.dictionary.WordsFragment;
import com.evrivo.branding.wordsfragments.WordsFragmentCambridgeRuPlTr;
import com.evrivo.core.Dictionary;
import com.evrivo.core.DictionaryManager;
import com.evrivo.core.ResultListener;
import com.evrivo.core.WordItem;
import com.evrivo.core.WordListSelector;
import com.evrivo.core.WordLookupController;
import com.evrivo.core.list.ListItemHolder;
import com.evrivo.core.list.SpanFormatter;
import com.evrivo.core.persistent.HistoryItem;
import com.evrivo.core.persistent.WordListTable;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.jni.engine.StatusCodes;
import com.evrivo.search.SearchMode;
import com.evrivo.search.input.InputHandler;
import com.evrivo.search.input.PenReaderInputHandler;
import com.evrivo.search.input.VoiceInputHandler;
import com.evrivo.translation.SldStyleInfo;
import com.evrivo.wrappers.engine.JNIEngine;
import com.evrivo.wrappers.engine.WordList;
import com.torvibex.dictionary.LoadCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public final class CambridgeRuPlTrBranding extends CaldBranding
{
    /**
     * Pressed and normal colours for highlighted rows in getItemBackground; accentColor tints the
     * subtitle text in bindSubtitleItem.
     */
    public static final int normalBackgroundColor = Color.rgb(255, 207, 118);
    public static final int pressedBackgroundColor = Color.rgb(219, 185, 121);
    public static final int accentColor = Color.rgb(175, 70, 9);
	/**
	 * Built once in the static block below, so getItemTitle and bindWordItem format with the same
	 * bold colour on every instance.
	 */
	public static final SldStyleInfo boldStyle;

	static {
        boldStyle = new SldStyleInfo();
        boldStyle.setBold(1);
        // A packed RGB value; alpha is set separately to 255, which makes the colour fully opaque.
        boldStyle.setColor(0x2560BF);
        boldStyle.setColorAlpha(255);
    }

    /**
     * Returned as is by getExcludedTypes; the TreeSet keeps the ids sorted and unique, and holds
     * the same five values that getSubstitutionIds returns.
     */
    Set<Integer> displayedInfoTypes = new TreeSet<Integer>();
    {
        displayedInfoTypes.add(0);
        displayedInfoTypes.add(9);
        displayedInfoTypes.add(3);
        displayedInfoTypes.add(18);
        displayedInfoTypes.add(19);
    }

    @Override
    public Drawable getItemBackground(WordItem item, Context context, Dictionary dictionary, int listIndex) {
        // Only rows whose subword state is both in range and mid-or-max get the two-state
        // drawable; every other row uses the parent's background.
        final int list = dictionary.checkSubwordsState(listIndex);
        if (StatusCodes.isInRange(list) && StatusCodes.isMidOrMax(list)) {
            final StateListDrawable stateDrawable = new StateListDrawable();
            // StateListDrawable uses the first entry that matches, and WILD_CARD matches any
            // state, so the pressed entry must be added first or it would never be used.
            stateDrawable.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(pressedBackgroundColor));
            stateDrawable.addState(StateSet.WILD_CARD, new ColorDrawable(normalBackgroundColor));
            return stateDrawable;
        }

        return super.getItemBackground(item, context, dictionary, listIndex);
    }

    @Override
    public int findWordIndex(Dictionary dictionary, String word)
    {
        // A negative index means not found and triggers the extended text search with argument 1;
        // that result, even if still negative, is returned unchanged.
        int position = dictionary.findWordIndex(word);
        if (position < 0) {
            position = dictionary.findWordByTextExtended(word, 1);
        }
        return position;
    }

    @Override
	public WordsFragment createWordsFragment(WordsActivity context, Dictionary dictionary)
	{
		// The activity and dictionary arguments are ignored, and each call builds a new fragment.
		return new WordsFragmentCambridgeRuPlTr();
	}

	@Override
	public WordListSelector createExtraPanel(final ActionBarActivity activity, DictionaryManager dictionaryManager)
	{
		return new SearchCandidatesLoader(dictionaryManager);
	}

	@Override
	public CharSequence getItemTitle(WordItem item, Context context)
	{
		// Items with a data source get the headword in boldStyle; labelled items start from field
		// 9; all others start from field 0. In the last two cases a non-empty slot 2 appends ", "
		// and field 19. Any exception is printed, and an empty title is returned.
		try {
			final SpanFormatter formatter = new SpanFormatter();
			CharSequence mainTitle;
			if(item.hasDataSource())
				mainTitle = formatter.formatText(boldStyle, item.getHeadword());
			else if (!TextUtils.isEmpty(item.getLabel())) {
				SpannableStringBuilder builder = formatter.formatItem(item, 9);
				mainTitle = builder;
				if (!TextUtils.isEmpty(item.getSlot(2)))
					mainTitle = builder.append(formatter.formatPlain(", ").append(formatter.formatItem(item, 19)));
			} else {
				SpannableStringBuilder builder = formatter.formatItem(item, 0);
				mainTitle = builder;
				// mainTitle aliases builder here, so an empty field 0 result is replaced by the
				// raw headword.
				if(TextUtils.isEmpty(mainTitle))
					builder.append(item.getHeadword());
				if (!TextUtils.isEmpty(item.getSlot(2)))
					mainTitle = builder.append(formatter.formatPlain(", ").append(formatter.formatItem(item, 19)));
			}
			return mainTitle;
		} catch (Exception ex){
			ex.printStackTrace();
		}
		return "";
	}

	@Override
	public String getSubtitle(Dictionary dictionary, ActionBarActivity activity, WordItem historyItem)
	{
		return null;
	}

	@Override
	public String getWordText(WordItem wordItem)
	{
		// Headword, label, part of speech and slots 1 and 2 are packed into one path string by
		// WordListTable.
		return WordListTable.encodePath(wordItem.getHeadword(), wordItem.getLabel(), wordItem.getPartOfSpeech(),
										wordItem.getSlot(1), wordItem.getSlot(2));
	}

	@Override
	public Collection<InputHandler> createWordsBehaviors(WordsActivity context, WordLookupController wordLookupController,
														 LoadCallback loadCallback)
	{
		// The capacity of 4 is only an initial size; two handlers are added, voice input first and
		// then pen input.
		Collection<InputHandler> result = new ArrayList<InputHandler>(4);
		result.add(new VoiceInputHandler(context, wordLookupController));
		result.add(new PenReaderInputHandler(loadCallback, context, wordLookupController));
		return result;
	}

	@Override
	public List<SearchMode> getSearchModes(final WordsActivity activity)
	{
		List<SearchMode> modes = new ArrayList<SearchMode>(1);
		modes.add(SearchMode.HEADWORD);
		return modes;
	}

    @Override
    protected void bindIcon(ListItemHolder holder, WordItem wordItem) {
        try {
            // The chevron is shown only when the item's max index is one of the
            // DICTIONARY_FOR_SEARCH list ids; otherwise GONE removes the icon from the layout. Any
            // exception, including a failed session lookup, is swallowed and leaves the icon as it
            // was.
            List<Integer> values = LaunchApplication.getInstance().getOrCreateSession().getEngine().getLists(JNIEngine.eWordListType.DICTIONARY_FOR_SEARCH);
            if (null != holder.iconRight) {
                if (values.contains(wordItem.getMaxIndex())) {
                    holder.iconRight.setImageResource(R.drawable.ic_chevron_right_grey600_36dp);
                    holder.iconRight.setVisibility(View.VISIBLE);
                } else {
                    holder.iconRight.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onBind(ListItemHolder holder, WordItem wordItem, Context context)
    {
        super.onBind(holder, wordItem, context);

        // The parent binds first; after that, text1View is hidden when there is no part of speech,
        // or else filled with field 3.
        if (TextUtils.isEmpty(wordItem.getPartOfSpeech())) {
            holder.text1View.setVisibility(View.GONE);
        } else {
			holder.text1View.setText(new SpanFormatter().formatItem(wordItem, 3));
        }
    }

    @Override
    public void bindWordItem(ListItemHolder holder, WordItem wordItem, Context context, WordLookupController wordLookupController,
			ResultListener resultListener, CharSequence clickPayload, CharSequence longClickPayload)
    {
        super.bindWordItem(holder, wordItem, context, wordLookupController, resultListener, clickPayload, longClickPayload);

        final SpanFormatter formatter = new SpanFormatter ();
        // This re-reads the text the parent set; toString drops the parent's spans, so only
        // boldStyle remains.
        holder.textView.setText(formatter.formatText(boldStyle, holder.textView.getText().toString()));
    }

    @Override
    public void bindHistoryItem(ListItemHolder holder, WordItem w,  ResultListener resultListener, Dictionary dictionary)
    {
        // Calling super here runs the parent's subtitle binding, not this class's override, so
        // history rows never get the accent colour.
        super.bindSubtitleItem(holder, w, resultListener, dictionary);
        // The icon starts hidden; the first matching branch shows a word picture when the list
        // index is not -1, a lock for locked items in demo mode, or a folder for cached items.
        holder.iconLeft.setVisibility(View.GONE);
        if (w.getListIndex() != -1) {
            holder.iconLeft.setVisibility(View.VISIBLE);
            holder.iconLeft.setImageBitmap(dictionary.loadWordPicture(w));
        } else if (LaunchApplication.isDemoMode() && w.isLocked()) {
            holder.iconLeft.setImageResource(R.drawable.lock);
            holder.iconLeft.setVisibility(View.VISIBLE);
        } else if (w.isCached()) {
            holder.iconLeft.setImageResource(R.drawable.folder);
            holder.iconLeft.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isFlashcardWord(Dictionary dictionary, HistoryItem historyItem) {
        boolean retVal = false;
        // A history item with no word is never a flashcard word; otherwise its list must be of
        // type DICTIONARY, CATALOG or HIDDEN.
        if(null != historyItem.getWord()) {
            WordList species = dictionary.getListInfo(historyItem.getList());
            retVal = EnumSet.of(JNIEngine.eWordListType.DICTIONARY, JNIEngine.eWordListType.CATALOG, JNIEngine.eWordListType.HIDDEN)
                    .contains(species.getType());
        }
        return retVal;
    }

    @Override
    public JNIEngine.eWordListType getWordListType() {
        return JNIEngine.eWordListType.DICTIONARY_FOR_SEARCH;
    }

    @Override
    public boolean isFlashcardsEnabled() {
        return true;
    }

    @Override
    public CharSequence getItemDescription(final WordItem wordItem, final Context context) {
        try {
            // Field 18 is used only when slot 1 is non-empty; in every other case, including an
            // exception, the description is empty.
            if (!TextUtils.isEmpty(wordItem.getSlot(1))) {
				return new SpanFormatter().formatItem(wordItem, 18);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    @Override
    public void bindSubtitleItem(ListItemHolder holder, WordItem wordItem, ResultListener resultListener, Dictionary dictionary)
    {
        super.bindSubtitleItem(holder, wordItem, resultListener, dictionary);
        // The list id is checked against the total word count for the current engine index before
        // its subword state is queried; matching rows get the accent colour in bold.
        if (wordItem.getListId() < dictionary.getTotalWordCount(dictionary.getCurrentEngineIndex())
                && StatusCodes.isMidOrMax(dictionary.checkSubwordsState(wordItem.getListId()))) {
            holder.textView.setTextColor(accentColor);
            holder.textView.setTypeface(null, Typeface.BOLD);
        }
    }

    @Override
    public boolean isRateShown()
    {
        return false;
    }

    @Override
    public boolean isCloudSync()
    {
        return false;
    }

	@Override
	public Set<Integer> getExcludedTypes()
	{
		// The live instance set is returned, so changes a caller makes to it affect later calls.
		return displayedInfoTypes;
	}

    @Override
    protected boolean isSecondaryTextVisible() {
        return false;
    }

    @Override
    public WordItem resolveWordForDisplay(final WordItem wordItem)
    {
        // This requires exactly one DICTIONARY list and exactly one ADDITIONAL_INFO list, and
        // throws IllegalStateException otherwise; items outside the thesaurus list are returned
        // unchanged.
        final DictionaryManager dictionaryManager = LaunchApplication.getInstance().getOrCreateSession().getEngine();
        List<Integer> values = dictionaryManager.getLists(JNIEngine.eWordListType.DICTIONARY);
        if (1 != values.size()) {
            throw new IllegalStateException("CLD* must contains only one dictionary list");
        }

        List<Integer> thesauruses = dictionaryManager.getLists(JNIEngine.eWordListType.ADDITIONAL_INFO);
        if (1 != thesauruses.size()) {
            throw new IllegalStateException("Cant detect list with thesaurus");
        }

        WordItem guess = wordItem;
        if (thesauruses.get(0) == wordItem.getMinIndex()) {
            guess = null;
            if (null != wordItem) {
                final Dictionary dictionary = LaunchApplication.getInstance().getOrCreateSession().getDictionary();
                // This changes shared dictionary state: the current list is switched to the
                // dictionary list and its path is cleared before the search.
                dictionary.setCurrentListIndex(values.get(0));
                dictionary.clearCurrentPath();

                // The headword, part of speech and slot 1 are matched against fields 0, 3 and 18;
                // if slot 1 is empty, field 18 is dropped and only the first two are matched.
                int [] slotIndexes = {0, 3, 18};
                String [] slotValues = {wordItem.getHeadword(), wordItem.getPartOfSpeech(), 
						wordItem.getSlot(1)};
					
				if (TextUtils.isEmpty(wordItem.getSlot(1))) {
					slotIndexes = new int [] {0, 3};
					slotValues = new String [] {wordItem.getHeadword(), wordItem.getPartOfSpeech()};
				}

                // The search runs with true, then with false, then as a plain headword lookup;
                // each later step runs only while the position is still negative.
                int position = dictionary.searchByFieldIndexes(slotIndexes, slotValues, true);
                if (position < 0) {
                    position = dictionary.searchByFieldIndexes(slotIndexes, slotValues, false);
                }
                if (position < 0) { // fall back to a plain headword lookup
                    position = dictionary.findWordIndexInList(wordItem.getHeadword());
                }
                // The final position, even if negative, is passed with the headword to
                // findWordItem, which supplies the returned item.
                guess = dictionary.findWordItem(wordItem.getHeadword(), position, false);
            }
        }
        return guess;
    }

    @Override
    public boolean isNotHidden(WordItem wordItem) {
        // CATALOG items are hidden in demo mode; highlighted items must also be in the search
        // group; and every item must pass isAvailableForTranslation.
        boolean demo = LaunchApplication.isDemoMode() && wordItem.getType().equals(JNIEngine.eWordListType.CATALOG);

        final WordLookupController wordLookupController = LaunchApplication.getInstance().getOrCreateSession();
        return !demo && (!wordItem.highlighted || wordLookupController.getEngine().getSearchDictionary()
                .isInSearchGroup(wordItem.getMaxIndex())) && isAvailableForTranslation(wordItem);
    }

	@Override
    public boolean isAvailableForTranslation(WordItem wordItem) {
        boolean available = false;
		final WordLookupController wordLookupController = LaunchApplication.getInstance().getOrCreateSession();
		final JNIEngine.eWordListType wordListType = wordLookupController.getEngine().getSearchDictionary().getListInfo(wordItem.getMinIndex())
				.getType();

		// Demo-mode CATALOG items stay unavailable. For all others, the resolved candidate must
		// share the headword. Because && binds tighter than ||, the three checks on highlight,
		// word lists and favourites form one group, which is the alternative to the list-type
		// check.
		if (!LaunchApplication.isDemoMode() || !JNIEngine.eWordListType.CATALOG.equals(wordListType)) {
			final WordItem candidate = resolveWordForDisplay(wordItem);
			available = wordItem.getHeadword().equals(candidate.getHeadword());
			available = available && (!wordItem.highlighted && !wordLookupController.isInWordLists(wordItem.getMinIndex()) &&
					wordLookupController.isInFavorites(candidate.getMinIndex()) ||
					EnumSet.of(JNIEngine.eWordListType.DICTIONARY, JNIEngine.eWordListType.CATALOG, JNIEngine.eWordListType.HIDDEN)
							.contains(wordListType));
        }
        return available;
    }

	@Override
	public int [] getSubstitutionIds()
	{
		// A new array is built on each call, with the same ids as displayedInfoTypes in
		// declaration order.
		return new int [] {0, 9, 3, 18, 19};
	}
}
