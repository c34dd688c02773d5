/*
 * Stand-in for the JNI entry of the PenReader handwriting recogniser (native library, not served
 * by any registry). The methods stay native: without the library each call throws
 * UnsatisfiedLinkError, which the callers treat as "recogniser not installed".
 */
package com.cyrilor.PenNative;

public final class NativeFunctionsHolder {
	static {
		try {
			System.loadLibrary("penreader");
		} catch (UnsatisfiedLinkError ignored) {
		}
	}

	public static native int crInit(String dataPath, String dictPath, long dataOffset, long dictOffset, IPenreaderInput input, PenReaderDictData dictData, short paneId);
	public static native int crAddStroke(long[][] strokes, int count, int cursorStart, int cursorEnd, short paneContent, short paneId);
	public static native int crAddStrokeFromFile(String path);
	public static native int crRecognize(char[] result, MegaGraphResult graph, int delayMs, PrefixListManager prefixes, recognizeInPositionsResult[] positions, RecognizeParameters parameters, short paneId);
	public static native int crStopRecognition(short paneId);
	public static native int crClearPane(short paneId);
	public static native int crGetShiftState(short paneId);
	public static native int crMakeRevertAccumulation();
	public static native int crAddLastSymbolToWordBegs(char symbol, short keepBest);
	public static native char[] crGetBestSuffix();
	public static native int crSetSuffixWord(char[] suffix);
	public static native int crSetPrefixWord(char[] prefix, short contextIdx, short startSymbol, short flags);
	public static native int crDumpPane(long[][] strokes, String path);
	public static native int GetPreviewStrokesParameters(PreviewCorrections corrections, short paneId);
}
