/*
 * Reads and writes per-word spelling statistics in the spell_statistics table of the active
 * product's items database: correct and wrong counts, a percentage score and a selected flag. open
 * must succeed first, because it obtains the writable database through ItemsDatabaseHelper; close
 * releases it. Most reads go through query, which registers each cursor on a per-product content
 * URI. recordAnswer, toggleSelected and refreshWord call notifyChanged on that URI. Rows are
 * identified by language plus trimmed word text, and the replacing inserts rely on the table's
 * UNIQUE (language, word) ON CONFLICT REPLACE rule.
 */
package com.evrivo.core.persistent;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.Dictionary;
import com.evrivo.core.DictionaryManager;
import com.evrivo.core.Language;
import com.evrivo.core.WordItem;
import com.evrivo.deluxe.en.ru.DictionaryUtils;
import com.evrivo.deluxe.en.ru.PrefsCategory;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.evrivo_games.DictionaryHelper;
import com.evrivo.deluxe.en.ru.spell_game.SpellStatisticsEntry;

import java.util.ArrayList;
import java.util.LinkedList;

public final class SpellStatistics
{
	public final Uri spellUri;
	Context context;
	/**
	 * Set by open; the instance methods that read or write need a successful open first.
	 */
	SQLiteDatabase database;
	ItemsDatabaseHelper helper;
	/**
	 * Set by a successful open and cleared by a successful close; isOpen reports it.
	 */
	private boolean open;
	
	
	/**
	 * The same active product supplies the code in the URI and in the database file name
	 * items_<code>.
	 */
	public SpellStatistics(Context context)
	{
		Dictionary2 currDict = BrandSpecs.getInstance().getActiveDictionaryProduct();
		this.context = context;
		spellUri = Uri.parse("content://" + this.context.getPackageName() + "/spell_statistics/" + currDict.code);
		this.helper = new ItemsDatabaseHelper(this.context, currDict);
	}
	
	/**
	 * Reads id, word, countcorrect, countwrong and selected by column name from the current row,
	 * which must already be positioned; any selected value above zero counts as selected.
	 */
	public static SpellStatisticsEntry readEntry(Cursor c)
	{
		return new SpellStatisticsEntry(
				c.getInt(c.getColumnIndex("id")),
				c.getString(c.getColumnIndex("word")),
				c.getInt(c.getColumnIndex("countcorrect")),
				c.getInt(c.getColumnIndex("countwrong")),
				c.getInt(c.getColumnIndex("selected")) > 0
				);
	}
	
	/**
	 * The language comes from the word's matcher, the trimmed text from BrandSpecs and the id from
	 * the item's offset. selected is written only when true. score is the integer percentage of
	 * correct answers: 3 correct and 1 wrong give 300 / 4 = 75, and no answers give 0 instead of a
	 * division by zero.
	 */
	private static ContentValues buildValues(WordItem word, int correct, int wrong, boolean selected)
	{
		ContentValues values = new ContentValues();
		
		values.put("language", word.getMatcher().getLanguage().code);
		values.put("word", BrandSpecs.getInstance().getWordText(word).trim());
		values.put("id", word.getOffset());
		values.put("countcorrect", Integer.valueOf(correct));
		values.put("countwrong", Integer.valueOf(wrong));
		if(selected)
			values.put("selected", 1);
		values.put("score", correct + wrong == 0 ? 0 : correct * 100 / (correct + wrong));
		
		return values;
	}
	
	/**
	 * Runs for multi-select builds whose product has Chinese on either side, and only until the
	 * per-product preference key exists. It first collects the Chinese rows whose word has no
	 * style of kind 1 and pairs each with its WordItem from the main dictionary. It then rewrites
	 * each of those rows through buildValues, so the stored word, id and score come from the found
	 * item.
	 */
	public static void migrateChineseWords(Context context, DictionaryManager dm)
	{
		
		Dictionary2 currDict = BrandSpecs.getInstance().getActiveDictionaryProduct();
		
		
		if(BrandSpecs.getInstance().isMultiSelect() == false)
			return;
		if(currDict.langFrom.equals(Language.Chinese.code) == false && currDict.langTo.equals(Language.Chinese.code) == false)
			return;//В словаре нет китайского
		
		SharedPreferences prefs = PrefsCategory.getPrefs(LaunchApplication.getInstance(), PrefsCategory.Spelling);
		String key = preferenceKey();
		if(prefs.contains(key))
			return;//уже обновлено
		
		SpellStatistics spellStatistics = new SpellStatistics(context).open();
		final Dictionary mainDictionary = dm.getMainDictionary();
		
		// получим все слова которые надо обновить
		final LinkedList<Pair<SpellStatisticsEntry, WordItem>> wasToUpgrade = new LinkedList<>();
		Cursor c = spellStatistics.database.query("spell_statistics", null,
                "language=" + DatabaseUtils.sqlEscapeString(Language.Chinese.code),
                null, null, null, null);
		try
		{
			while(c.moveToNext())
			{
				
				SpellStatisticsEntry statistics = readEntry(c);
				if(BrandSpecs.getInstance().getCompressedStyle(1, statistics.word) != null)
					continue;//нечего обновлять
				final WordItem wordItem = DictionaryHelper.findWordItem(mainDictionary, statistics.word, Language.Chinese.code);
				wasToUpgrade.add(new Pair<>(statistics, wordItem));
			}
			// Closed before the rewrites begin; the finally block closes it again without harm.
			DictionaryUtils.closeQuietly(c);
			
			// обновим
			for(Pair<SpellStatisticsEntry, WordItem> statWi : wasToUpgrade)
			{
				ContentValues values = buildValues(statWi.second, statWi.first.correct, statWi.first.wrong, false);
				// The row is matched by its old word text. CONFLICT_REPLACE lets the rewritten
				// word replace any row that already holds the same language and new word.
				spellStatistics.database.updateWithOnConflict("spell_statistics", values, "word=" + DatabaseUtils.sqlEscapeString(statWi.first.word), null, SQLiteDatabase.CONFLICT_REPLACE);
			}
		}finally
		{
			DictionaryUtils.closeQuietly(c);
		}
		
		spellStatistics.close();

		// Written only after every row is rewritten, so a failure before this point leaves the key
		// unset and the migration runs again on the next call.
		PrefsCategory.getPrefs(LaunchApplication.getInstance(), PrefsCategory.Spelling).edit().putString(key, "UPDATED").commit();
	}
	
	
	/**
	 * Returns "spell_ch" followed by the current product code, one key per product.
	 */
	public static String preferenceKey()
	{
		return "spell_ch" +  LaunchApplication.getCurrentProduct().code;
	}
	
	private void notifyChanged()
	{
		context.getContentResolver().notifyChange(spellUri, null);
	}
	
	/**
	 * order takes a QueryOrder constant, and any value without a case leaves the rows unsorted;
	 * BY_WORD ignores case. selection is used as raw SQL with no arguments, so callers escape
	 * their values with sqlEscapeString.
	 */
	public final Cursor query(final String selection, final int order)
	{
		String orderByCriteria = null;
		
		// 0 means no ordering
		if(order != 0)
		{
			switch(order)
			{
			case QueryOrder.BY_WORD:
				orderByCriteria = "word COLLATE NOCASE ASC";
				break;
			case QueryOrder.BY_SCORE:
				orderByCriteria = "score ASC";
				break;
			case QueryOrder.BY_ID:
				orderByCriteria = "id ASC";
				break;
			}
		}
		
		Cursor result = database.query("spell_statistics", null, selection, null, null, null, orderByCriteria);
		result.setNotificationUri(context.getContentResolver(), spellUri);
		return result;
	}
	
	/**
	 * Returns all rows, or only rows with selected > 0 when filterSelected is set, in id order. An
	 * empty result gives an empty list, and the finally block still closes the cursor on that
	 * early return.
	 */
	public final ArrayList<SpellStatisticsEntry> loadEntries(boolean filterSelected)
	{
		Cursor c = query(filterSelected ? "selected>0" : null, QueryOrder.BY_ID);
		ArrayList<SpellStatisticsEntry> result = new ArrayList<>();
		
		try
		{
			if(!c.moveToFirst())
				return result;
			
			do
			{
				result.add(readEntry(c));
			}while(c.moveToNext());
		}finally
		{
			c.close();
		}
		return result;
	}
	
	/**
	 * Both bounds are inclusive, and a negative bound counts as absent: (5, 9) selects id>=5 AND
	 * id<=9, (5, -1) selects id>=5, and (-1, -1) visits every row, all in id order.
	 */
	public final void forEachInRange(SpellRowVisitor visitor, int firstWordIdx, int lastWordIdx)
	{
		String whereClause, rangeClause = "id>=", endClause = "id<=";
		if(firstWordIdx >= 0 && lastWordIdx >= 0)
			whereClause = rangeClause + firstWordIdx + " AND " + endClause + lastWordIdx;
		else if(firstWordIdx >= 0)
			whereClause = rangeClause + firstWordIdx;
		else if(lastWordIdx >= 0)
			whereClause = endClause + lastWordIdx;
		else whereClause = null;
		
		Cursor c = query(whereClause, QueryOrder.BY_ID);
		try
		{
			if(!c.moveToFirst())
				return;
			do
			{
				visitor.onEntry(readEntry(c));
			}while(c.moveToNext());
		}finally
		{
			c.close();
		}
	}
	
	/**
	 * Removes every row of one language; no change notification is sent.
	 */
	public final void deleteLanguage(String language)
	{
		database.delete("spell_statistics", "language=" + DatabaseUtils.sqlEscapeString(language), null);
	}
	
	public final void deleteWord(String word, String language)
	{
		database.delete("spell_statistics", "language=" + DatabaseUtils.sqlEscapeString(language) + " AND word = " + DatabaseUtils.sqlEscapeString(word), null);
	}
	
	/**
	 * Stores each entry under the given language with its word as given, not trimmed. Each insert
	 * replaces any row with the same language and word, and score follows the same percentage rule
	 * as buildValues.
	 */
	public final void insertAll(ArrayList<SpellStatisticsEntry> statistics, String language)
	{
		for(SpellStatisticsEntry current : statistics)
		{
			final String word = current.word;
			final int id = current.id;
			final int correct = current.correct;
			final int wrong = current.wrong;
			final boolean selected = current.selected;
			
			ContentValues values = new ContentValues();
			
			values.put("language", language);
			values.put("word", word);
			values.put("id", Integer.valueOf(id));
			values.put("countcorrect", Integer.valueOf(correct));
			values.put("countwrong", Integer.valueOf(wrong));
			if(selected)
				values.put("selected", 1);
			values.put("score", correct + wrong == 0 ? 0 : correct * 100 / (correct + wrong));
			
			this.database.insertWithOnConflict("spell_statistics", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}
	
	public final boolean isOpen()
	{
		return this.open;
	}
	
	/**
	 * True when a row exists for the word's language and trimmed text; any exception from the
	 * query gives false.
	 */
	public final boolean containsWord(WordItem word)
	{
		boolean result = false;
		String selection = "language=" + DatabaseUtils.sqlEscapeString(word.getMatcher().getLanguage().code) + " AND word=" + DatabaseUtils.sqlEscapeString(BrandSpecs.getInstance().getWordText(word).trim());
		try
		{
			result = query(selection, QueryOrder.BY_WORD).moveToFirst();
		}catch(Exception e)
		{}
		
		return result;
	}
	
	/**
	 * 
	 * @param word to select
	 * @param answer is the answer correct
	 * @param selected is word selected
	 * @return true iff state succesfuly updated
	 */
	public final boolean recordAnswer(WordItem word, boolean answer, boolean selected)
	{
		// The row is looked up by language code plus trimmed display text, the same key that
		// buildValues writes.
		boolean result = false;
		String selection = "language=" + DatabaseUtils.sqlEscapeString(word.getMatcher().getLanguage().code) + " AND word=" + DatabaseUtils.sqlEscapeString(BrandSpecs.getInstance().getWordText(word).trim());
		Cursor c = null;
		
		try
		{
			c = query(selection, QueryOrder.BY_WORD);
			if(!c.moveToFirst())
			{
				// For a new word, an answer given while selected counts as neither correct nor
				// wrong: a correct unselected answer starts at 1/0, a wrong unselected one at 0/1,
				// and any selected answer at 0/0 with selected set.
				ContentValues values = buildValues(word, answer && !selected ? 1 : 0, answer ? 0 : (selected ? 0 : 1), selected);
				// insertWithOnConflict returns -1 on failure, which is why the result is compared
				// with it.
				result = database.insertWithOnConflict("spell_statistics", null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
				notifyChanged();
				return result;
			}
			
			int correct = c.getInt(c.getColumnIndex("countcorrect"));
			int wrong = c.getInt(c.getColumnIndex("countwrong"));
			// Only a stored value of exactly 1 counts as selected here, whereas readEntry accepts
			// any value above zero.
			boolean isSelected = c.getInt(c.getColumnIndex("selected")) == 1;
			c.close();
			
			// For an existing word, the matching counter grows by one unless selected is true; 4
			// correct, 1 wrong and a correct unselected answer give 5/1 and score 500 / 6 = 83.
			// The stored flag isSelected is written back, not the selected argument.
			ContentValues values = buildValues(word, answer ? correct + (selected ? 0 : 1) : correct, answer ? wrong : wrong + (selected ? 0 : 1), isSelected);
			
			long insertRowId = database.insertWithOnConflict("spell_statistics", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			// A row id above zero counts as success.
			result = insertRowId > 0;
			notifyChanged();
		}finally
		{
			if(c != null)
				c.close();
		}
		return result;
	}
	
	/**
	 * Flips the stored flag and rewrites the row with its counts unchanged, then returns the new
	 * state. Precondition: a row for the word must exist, because the cursor is read right after
	 * moveToFirst without checking its result.
	 */
	public final boolean toggleSelected(WordItem word)
	{
		String selection = "language=" + DatabaseUtils.sqlEscapeString(word.getMatcher().getLanguage().code) + " AND word=" + DatabaseUtils.sqlEscapeString(BrandSpecs.getInstance().getWordText(word).trim());
		Cursor c = null;
		boolean selected = true;
		
		try
		{
			c = query(selection, QueryOrder.BY_WORD);
			c.moveToFirst();
			
			int correct = c.getInt(c.getColumnIndex("countcorrect"));
			int wrong = c.getInt(c.getColumnIndex("countwrong"));
			boolean isSelected = c.getInt(c.getColumnIndex("selected")) == 1;
			c.close();
			
			selected = !isSelected;
			
			// buildValues writes selected only when it is true, so toggling off leaves the column
			// out of the replacing row.
			ContentValues values = buildValues(word, correct, wrong, selected);
			database.insertWithOnConflict("spell_statistics", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			notifyChanged();
		}finally
		{
			if(c != null)
				c.close();
		}
		
		return selected;
	}
	
	/**
	 * Returns false at the first row of the language whose selected is 0, and true when every row
	 * is nonzero.
	 */
	public final boolean allSelected(String language)
	{
		final String selection = "language=" + DatabaseUtils.sqlEscapeString(language);
		Cursor c = null;
		
		try
		{
			c = query(selection, QueryOrder.BY_WORD);
			if(!c.moveToFirst())
				return true;//if there are no words then: "everything (i.e. nothing) is selected"

			do
			{
				boolean isSelected = (c.getInt(c.getColumnIndex("selected")) != 0);
				if(!isSelected)
					return false;
			}while(c.moveToNext());

			c.close();
			return true;
		}finally
		{
			if(c != null)
				c.close();
		}
	}
	
	//num of word in table for current language
	public final int countLanguage(String language)
	{
		int result = 0;
		// A null or empty language returns 0 without a query; otherwise the language is bound as a
		// parameter.
		if(TextUtils.isEmpty(language) == false)
		{
			Cursor c = database.rawQuery(String.format("SELECT COUNT(*) FROM %s WHERE %s=?;", "spell_statistics", "language"), new String[] { language });
			if (c.moveToFirst()) {
				result = c.getInt(0);
			}
			c.close();
		}
		return result;
	}
	
	/**
	 * Any database opened before is closed first, so open may be called again. Returns null
	 * instead of throwing when the helper cannot open a writable database; the first open also
	 * runs onCreate or onUpgrade.
	 */
	public final SpellStatistics open()
	{
		try
		{
			if(database != null)
				close();

			database = helper.getWritableDatabase();
			open = true;
		}catch(SQLiteException e)
		{
			return null;
		}
		
		return this;
	}
	
	/**
	 * Uses the same lookup as toggleSelected, but any exception, including the one raised when no
	 * row exists, is caught and reported as not selected.
	 */
	public final boolean isSelected(WordItem word)
	{
		final String selection = "language=" + DatabaseUtils.sqlEscapeString(word.getMatcher().getLanguage().code) + " AND word=" + DatabaseUtils.sqlEscapeString(BrandSpecs.getInstance().getWordText(word).trim());
		Cursor c = null;
		boolean isSelected = false;
		
		try
		{
			c = query(selection, QueryOrder.BY_WORD);
			c.moveToFirst();
			isSelected = c.getInt(c.getColumnIndex("selected")) == 1; 
			c.close();
		}catch(Exception e)
		{
			if(c != null)
				c.close();
		}
		
		return isSelected;
	}
	
	//num of word in table for current language, selected in spell list
	public final int countSelected(final String language)
	{
		// Counts only rows whose selected is 1; a null or empty language gives 0 without a query.
		int result = 0;
		if(TextUtils.isEmpty(language) == false)
		{
			Cursor c = database.rawQuery(String.format("SELECT COUNT(*) FROM %s WHERE %s=? AND selected=1;", "spell_statistics", "language"), new String[] { language });
			if (c.moveToFirst()) {
				result = c.getInt(0);
			}
			
			c.close();
		}
		return result;
	}
	
	/**
	 * An exception, for example when open never set database, is printed and leaves open
	 * unchanged.
	 */
	public final void close()
	{
		try
		{
			database.close();
			open = false;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	//check if word selected in spell list
	public final boolean refreshWord(WordItem word)
	{
		// Unlike isSelected, this lets exceptions reach the caller. It notifies spellUri observers
		// after the read even though nothing is written.
		String selection = "language=" + DatabaseUtils.sqlEscapeString(word.getMatcher().getLanguage().code) + " AND word=" + DatabaseUtils.sqlEscapeString(BrandSpecs.getInstance().getWordText(word).trim());
		Cursor c = null;
		boolean isSelected = false;
		
		try
		{
			c = query(selection, QueryOrder.BY_WORD);
			c.moveToFirst();
			isSelected = c.getInt(c.getColumnIndex("selected")) == 1;
			c.close();
			notifyChanged();
		}finally
		{
			if(c != null)
				c.close();
		}
	
		return isSelected;
	}
	
}
