package com.cyrilor.PenNative;

import android.view.MotionEvent;

// what the recogniser asks of the host application
public interface IPenreaderInput {
	String getLanguageIsoCode();

	int hasWordsStartingWith(String word, boolean isCodeOCR);

	int hasWord(String word);

	void informPenReaderTranslateDirectionChanged();

	void callPenReaderSettings();

	void informListBegsEnd();

	void dispatchTouchEvent(MotionEvent motionEvent);

	PenReaderDictData getPenReaderDictData();
}
