/*
 * Finds the game base under the assets folder "games" whose first word list matches a language
 * pair, and opens it as the engine of an EngineHolder. Two static maps shared by all instances
 * hold the scan state. One caches the asset file found for each pair, and the other records how
 * far the asset list has been scanned. As a result, each file is opened for inspection at most
 * once per process.
 */
package com.evrivo.deluxe.en.ru.catalog;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Language;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.util.AppUtils;
import com.evrivo.deluxe.en.ru.util.AssetUtils;
import com.evrivo.deluxe.en.ru.util.DictionaryUtils;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.Map;
import java.util.TreeMap;

public final class GameEngineLoader extends EngineHolder {
	 
	private static Map<LanguagePairKey, String> gamePathByKey = new TreeMap<LanguagePairKey, String>();
	private static Map<String, Integer> startIndexByGame = new TreeMap<String, Integer>();
	private String currentGamePath;

	/**
	 * Tries codeFrom to codeTo, then the reverse. It closes and returns null when neither opens or
	 * a code is not recognized, and the caller must close a returned loader.
	 */
	public static GameEngineLoader openForLanguages(String codeFrom, String codeTo) {
		boolean result = false;
		Language from;
		Language to;
		GameEngineLoader eLoader = new GameEngineLoader();
		
		try {
			from = Language.fromCode(codeFrom);
			to = Language.fromCode(codeTo);
			result = eLoader.openLanguages(from, to) || eLoader.openLanguages(to, from);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!result) {
			eLoader.close();
			eLoader = null;
		}

		return eLoader;
	}

	private static JNIEngine loadEngine(Context context, String gamePath) {
		JNIEngine engine = null;
		try {
			// openFd needs the asset stored uncompressed, and the engine then reads the APK file
			// from the asset's start offset.
			AssetFileDescriptor assetFd = context.getAssets().openFd("games/" + gamePath);
			engine = new JNIEngine();
			engine.open(AppUtils.getApkPath(context), assetFd.getStartOffset(), 0L);
			assetFd.close();
		} catch (Exception e) {
			e.printStackTrace();
			engine = null;
		}

		return engine;
	}

	public static boolean isLoadable(Dictionary2 dictionary) {
		boolean loadable = false;
		if (dictionary != null) {
			GameEngineLoader eLoader = GameEngineLoader.openForLanguages(dictionary.langFrom, dictionary.langTo);
			if (eLoader != null) {
				eLoader.close();
				loadable = true;
			}
		}

		return loadable;
	}

	@Override
	protected final JNIEngine findEngine(Language foundFrom, Language foundTo) {
		Context context = LaunchApplication.getInstance();

		String currentDictionaryKey = "games";

		JNIEngine engine = null;

		LanguagePairKey key = new LanguagePairKey(currentDictionaryKey, foundFrom, foundTo);
		if (!gamePathByKey.containsKey(key)) {
			String[] gamePaths = AssetUtils.listAssets(context, "games");

			int gamesCount = gamePaths.length;
			int startIndex = 0;
			if (startIndexByGame.containsKey(currentDictionaryKey)) {
				startIndex = startIndexByGame.get(currentDictionaryKey);
			}

			// Scanning resumes after the game checked last time; every opened game is remembered by its languages
			int index;
			// Every opened base has its pair cached, matching or not, and a mismatched engine is
			// closed. With five games, a start of 0 and a match at position 2, the loop breaks at
			// 2 and 3 is stored. With no match the stored start becomes 5, so later misses scan
			// nothing.
			for (index = startIndex; index < gamesCount; index++) {
				currentGamePath = gamePaths[index];
				engine = loadEngine(context, currentGamePath);
				if (engine != null) {
					int from = DictionaryUtils.swapBytes(engine.getWordList(0).getPrimaryLanguage());
					int to = DictionaryUtils.swapBytes(engine.getWordList(0).getSecondaryLanguage());

					if (from != foundFrom.id || to != foundTo.id) {
						engine.close();
						engine = null;
					}

					gamePathByKey.put(new LanguagePairKey(currentDictionaryKey, from, to), currentGamePath);
				}
				if (engine != null) {
					break;
				}
			}
			index++;
			if (index >= gamesCount) {
				index = gamesCount;
			}
			startIndexByGame.put(currentDictionaryKey, index);
		} else {
			currentGamePath = gamePathByKey.get(key);
			engine = loadEngine(context, currentGamePath);
		}

		return engine;
	}

	public final String getCurrentGamePath() {
		return currentGamePath;
	}
}
