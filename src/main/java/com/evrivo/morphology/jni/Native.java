package com.evrivo.morphology.jni;

import com.evrivo.morphology.MorphoForm;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Java side of the native morphology library. The static block calls into the engine class first,
 * so that class's static initializer has run before any native method here is used. The three long
 * fields are never read or written by Java code in this class.
 */
public class Native {

	static{
		// load native library: forces the static block of the engine class to run
		com.evrivo.jni.engine.Native.getEngineVersion();
	}

	private long filePtr;
	private long layerAccessPtr;
	private long morphoPtr;

	public native int open(String fname, long engine, long layerAccess);

	public native void close();

	public native String getHeaderString(int id);

	public native int getHeaderInt(int id);

	/** \brief Request whole set of wordform variants for the word.
	 * @param word - base form
	 * @return set of variants */
	public native HashSet<String> getVariants(String word);

/** \brief Search for given word in morphological dictionary.
	 * @param word - word for search
	 @return array of morpho form sets for keyword */
	public native ArrayList<MorphoForm> morphoformsGetInfo(String word, String tag_template, Class _MorphoFormWrapper, Class _DictMorpoWordInfo);

/** \brief Check, whether word form is possible with given morphological settings.
	 * @param _word - wordform for test
	 * @param info - morphological meaning for testing
	 * @return true, if _word corresponds to info */
    public native boolean morphoformsTestWord(String _word, Object info);

/** \brief Request base forms for given word form.
	 * @param _word - requested word form
	 * @return array of base forms for given word form */
	public native String[] getBaseForms(String _word);

}
