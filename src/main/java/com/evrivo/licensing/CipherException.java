package com.evrivo.licensing;

/**
 * Эксцепшн, который вылетает при ошибке в StringCipher
 */
public final class CipherException extends Exception
{
	/**
	 * Checked, so every caller of the cipher must catch or declare it.
	 */
	public CipherException(String message)
	{
		super(message);
	}
}
