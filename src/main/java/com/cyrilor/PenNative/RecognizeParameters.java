package com.cyrilor.PenNative;

// switches of one recognition pass, read by the recogniser
public class RecognizeParameters {
	public short pane_content;
	public short use_dict;
	public short use_cursive;
	public short use_prompt;
	public short use_x_shift;
	public short use_word_accumulator;
	public short use_accumulated_wrap;
	public short use_dict_function;
	public short keep_best_accumulated;
	public short recognize_phrases_as_words;
}
