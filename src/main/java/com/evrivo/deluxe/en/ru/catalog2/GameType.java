/*
 * Lists the game kinds and decides which ones are offered for a dictionary. fromJsonArray turns
 * catalog names into constants, and filterAvailable keeps those whose own check passes before
 * handing the list to the brand filter. The non-Latin list drives the Hangman check.
 */
package com.evrivo.deluxe.en.ru.catalog2;

import android.app.Activity;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.Language;
import com.evrivo.deluxe.en.ru.DictionaryUtils;
import com.evrivo.deluxe.en.ru.catalog.GameEngineLoader;
import com.evrivo.deluxe.en.ru.games.GameHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public enum GameType {

	PONS,
	SPELLING,
	HANGMAN,
	UNKNOWN;

	// список коротких названий языков с нелатинской письменностью
	public static final ArrayList<String> nonLatinLanguages = new ArrayList<String>();
	public static final ArrayList<String> latinLanguages = new ArrayList<String>();

	static {
		nonLatinLanguages.add(Language.Arabic.code);
		nonLatinLanguages.add(Language.Chinese.code);
		nonLatinLanguages.add(Language.Japanese.code);
		nonLatinLanguages.add(Language.Korean.code);
		nonLatinLanguages.add(Language.Hindi.code);
		nonLatinLanguages.add(Language.Persian.code);
		nonLatinLanguages.add(Language.Persian2.code);
		nonLatinLanguages.add(Language.Thai.code);
		nonLatinLanguages.add(Language.Vietnamese.code);
		nonLatinLanguages.add(Language.Hebrew.code);
		nonLatinLanguages.add(Language.Urdu.code);

		latinLanguages.add(Language.Russian.code);
		latinLanguages.add(Language.English.code);
		latinLanguages.add(Language.French.code);
		latinLanguages.add(Language.Italian.code);
		latinLanguages.add(Language.German.code);
		latinLanguages.add(Language.Spanish.code);
		latinLanguages.add(Language.Chinese.code);
	}



	/**
	 * PONS needs a loadable engine for dict, and SPELLING needs spelling languages for the current
	 * product. HANGMAN needs the current dictionary downloaded in a dictionary session, with at
	 * least one side outside the non-Latin list. UNKNOWN has no case and is dropped.
	 */
	public static List<GameType> filterAvailable(Activity activity, Dictionary2 dict, List<GameType> games) {
		final List<GameType> result = new ArrayList<GameType>();

		for (GameType product : games) {
			switch (product) {
			case PONS:
				if (GameEngineLoader.isLoadable(dict))
					result.add(product);
				break;
			case SPELLING:

				if ( !GameHelper.getLanguagesOrEmpty(LaunchApplication.getCurrentProduct()).isEmpty())
					result.add(product);
				break;
			case HANGMAN:
				// исключение для HANGMAN
				if (DictionaryUtils.isCurrentDictionaryDownloaded() && LaunchApplication.getInstance().getReadySession(activity).getSession().isDictionary()) {
					// For example, Arabic to English passes, while Arabic to Chinese is dropped
					// because both codes are in the list.
					if (!(nonLatinLanguages.contains(dict.langFrom) && nonLatinLanguages.contains(dict.langTo)))
						result.add(product);
				}
				break;
			}
		}

		return BrandSpecs.getInstance().filterProducts(activity, result);
	}

	/**
	 * A null array gives an immutable empty list. Names are uppercased with Locale.US, so
	 * "spelling" maps to SPELLING even on a Turkish-locale device; names that match no constant
	 * make valueOf throw and are skipped.
	 */
	public static List<GameType> fromJsonArray(JSONArray arr) {
		List<GameType> games;

		if (arr == null) {
			games = Collections.emptyList();
		} else {
			games = new ArrayList<GameType>(arr.length());
			for (int i = 0; i < arr.length(); i++)

				try {
					games.add(GameType.valueOf(arr.optString(i, UNKNOWN.toString()).toUpperCase(Locale.US)));
				} catch (IllegalArgumentException e) {
					continue;
				}
		}

		return games;
	}

}
