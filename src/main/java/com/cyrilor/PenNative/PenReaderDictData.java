package com.cyrilor.PenNative;

// the recogniser's dictionary file for the current language
public class PenReaderDictData {
	public final String fileName;
	public final boolean isDemo;

	public PenReaderDictData(String fileName, boolean isDemo) {
		this.fileName = fileName;
		this.isDemo = isDemo;
	}
}
