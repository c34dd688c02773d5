package com.evrivo.error;

import com.evrivo.core.Language;
import com.evrivo.deluxe.en.ru.util.DictionaryUtils;

import java.util.ArrayList;
import java.util.Map;

/** The header data of an opened base: its language and its names in the UI languages. */
public final class BaseInfo implements WordSource {

	private final int languageId;
	private final Map<Integer, String> names;

	/** @param languageId the language as the engine packs it, or -1 */
	public BaseInfo(final int languageId, final Map<Integer, String> names) {
		this.languageId = languageId;
		this.names = names;
	}

	@Override
	public int getSize() {
		return names.size();
	}

	@Override
	public String getItemAt(final int position) {
		return new ArrayList<String>(names.values()).get(position);
	}

	/** The base's first word is its language: the same as {@link #getLanguageId()}. */
	@Override
	public int getOffset() {
		return languageId;
	}

	@Override
	public int getLanguageId() {
		return languageId;
	}

	@Override
	public String getLanguageCode(final int localization) {
		return languageId == -1 ? null : Language.fromId(DictionaryUtils.swapBytes(languageId)).code;
	}

	@Override
	public String getCode() {
		return languageId == -1 ? null : Language.fromId(DictionaryUtils.swapBytes(languageId)).longCode;
	}

	@Override
	public Map<Integer, String> getNames() {
		return names;
	}
}
