/*
 * CURRENT is read once at class load from the "modification" metadata, uppercased; any value other
 * than test or release fails initialization.
 */
package com.evrivo.core;

import com.torvibex.dictionary.LaunchApplication;

import java.util.Locale;

public enum BuildMode
{
	TEST, RELEASE;
	
	public final static BuildMode CURRENT = valueOf(LaunchApplication.getMetaData(LaunchApplication.getInstance()).getString("modification").toUpperCase(Locale.ENGLISH));
}
