/*
 * A list entry of type WORD that adds a language, path, list number, nullable id, raw engine bytes
 * and an extras key to ListEntry's id, word and time. It also holds a sparse map of string extras
 * keyed by small slot numbers. The constructor stores the sort key in slot 2, and getDisplayWord
 * reads slot 0 for languages listed by JNIEngine.
 */
package com.evrivo.core.persistent;

import android.util.SparseArray;

import com.evrivo.core.Language;
import com.evrivo.wrappers.engine.JNIEngine;

public final class HistoryItem extends ListEntry
{
	private String language, path;
	private int list;
	private Integer id;
	private byte[] engine;
	private String extrasKey;
	/**
	 * Slot-keyed strings: slot 2 is the sort key and slot 0 the display word for engine languages;
	 * a slot never stored reads back as null.
	 */
	private SparseArray<String> extras;
	
	public HistoryItem(String entryId, String language, String word, String path, long timeMillis,
					   int list, Integer id, byte[] engine, String sortKey, String extrasKey)
	{
		super(entryId, word, timeMillis);
		// Must be created before the putExtra call below writes the sort key into it.
		extras = new SparseArray<>();
		this.language = language;
		this.path = path;
		this.list = list;
		this.id = id;
		this.engine = engine;
		// extra slot 2 holds the sort key
		putExtra(2, sortKey);
		this.extrasKey = extrasKey;
	}
	
	private String getExtra(int key)
	{
		return extras.get(key);
	}
	
	@Override
	public  int getType() { return ItemType.WORD; }
	
	public void setList(int list)
	{
		this.list = list;
	}
	
	public void putExtra(int key, String value)
	{
		extras.put(key, value);
	}
	
	public String getLanguage()
	{
		return language;
	}
	
	public int getList()
	{
		return list;
	}
	
	public Integer getId()
	{
		return id;
	}
	
	public byte[] getEngine()
	{
		return engine;
	}
	
	public String getExtrasKey()
	{
		return extrasKey;
	}
	
	public String getSortKey()
	{
		return getExtra(2);
	}
	
	/**
	 * Returns the plain word only when the language is not in JNIEngine.languages; otherwise it
	 * returns slot 0, which is null unless a caller stored it with putExtra.
	 */
	public String getDisplayWord()
	{
		// for engine languages the word from extra slot 0 is shown
		return JNIEngine.languages.contains(Language.fromCode(language)) ?
				getExtra(0) : word;
	}
	
	@Override
	public String toString()
	{
		StringBuilder result = new StringBuilder(getClass().getSimpleName()).append('{');
		result.append(" _id:").append(this.entryId);
		result.append(" id:").append(this.id);
		result.append(" list:").append(this.list);
		result.append(" word:").append(this.word);
		result.append(" lang:").append(this.language);
		result.append(" path:").append(this.path);
		result.append(" engine:[");
		// Each byte prints as two hex digits, so bytes 0x0A and 0xFF give " 0A FF", followed by
		// "...]".
		for(int i = 0; i < engine.length; i++)
			result.append(" ").append(String.format("%02X", engine[i]));
		result.append("...]");
		result.append(" time:").append(this.getTimeMillis());
		return result.toString();
	}
}
