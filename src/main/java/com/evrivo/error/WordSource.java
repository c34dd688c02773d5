package com.evrivo.error;

import java.util.Map;

/**
 * WordSource --- Array of Strings accessed by position
 */
public interface WordSource
{
	/** @return  number of words;*/
	int getSize();
	/**
	 * @param position - position of desired word
	 * @return  word;
	 */
	String getItemAt(int position);
	/**
	 * @return offset of first word;
	 */
	int getOffset();

	/** @return the base's language, packed as the engine packs it, or -1 */
	int getLanguageId();

	/** @return the base's language as an ISO 639-1 code, or null; the argument is the id of the UI language */
	String getLanguageCode(int localization);

	/** @return the 4-character code of the base's language, or null */
	String getCode();

	/** @return the base's names by {@link com.evrivo.core.Language#id} */
	Map<Integer, String> getNames();
}
