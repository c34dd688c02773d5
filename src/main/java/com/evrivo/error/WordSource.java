package com.evrivo.error;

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
}
