/*
 * Draws random words for a language's spelling game from a JNIEngine, either from stored spell
 * statistics or by weighted sampling over each catalog. In restricted mode the engine comes from
 * the current product's bundled or downloaded game base. In unrestricted mode it is borrowed from
 * the language's dictionary. sampleWords uses loadWeights, which fills weights through
 * WeightCollector, and pickWeightedIndex, which maps a random number to a word position.
 * findWordIndex and hasWord search the first three catalogs.
 */
package com.evrivo.deluxe.en.ru.catalog;

import android.content.Context;
import android.util.Pair;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.Dictionary;
import com.evrivo.core.Language;
import com.evrivo.core.WordBaseOpener;
import com.evrivo.core.WordItem;
import com.evrivo.core.persistent.FavoritesTable;
import com.evrivo.core.persistent.HistoryTable;
import com.evrivo.core.persistent.SpellStatistics;
import com.evrivo.deluxe.en.ru.BaseDownloadManager;
import com.evrivo.deluxe.en.ru.ContentState;
import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.evrivo_games.DictionaryHelper;
import com.evrivo.deluxe.en.ru.spell_game.SpellStatisticsEntry;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.ArrayList;

public final class WordSampler {
	private String language;
	private JNIEngine engine;
	private boolean unrestricted;

	public WordSampler(String language, Context context, boolean unrestricted) {
		this.language = language;
		this.engine = openEngine(context, language, unrestricted);
		this.unrestricted = unrestricted;
	}

	/**
	 * Walks the weighted ids in list order; each one spans as many units as its weight, and
	 * numbers past it shift down by weight - 1. With the single pair (5, 3.0), 3.2 gives 3 and 6.5
	 * falls in 5..8 and gives 5. 9.0 becomes 7 and, with no weights left from index 6, gives 7.
	 */
	private static int pickWeightedIndex(int min, float randomWord, ArrayList<Pair<Integer, Float>> weights) {
        int currentIndex = min;

		while (true) {
            ArrayList<Pair<Integer, Float>> viableWeights = new ArrayList<Pair<Integer, Float>>();

			for (Pair<Integer, Float> weight : weights) {
				if (currentIndex <= weight.first) {
					viableWeights.add(weight);
				}
			}

			if (viableWeights.size() == 0) {
				return (int)randomWord;
			}

			if (randomWord < viableWeights.get(0).first) {
				return (int)randomWord;
			}

			currentIndex = viableWeights.get(0).first;
			float currentWeight = viableWeights.get(0).second;

			if (randomWord > currentIndex && randomWord < currentIndex + currentWeight) {
				return currentIndex;
			} else {
				currentIndex += 1;
				randomWord = randomWord - (currentWeight - 1);
			}
		}
	}

	/**
	 * Any exception, including the one raised when no game item is found, leaves the restricted
	 * engine null.
	 */
	private static JNIEngine openEngine(Context context, String language, boolean unrestricted) {
		JNIEngine engine = null;
		Dictionary2 currentDictionary;

		if (!unrestricted) {
			try {

                currentDictionary= LaunchApplication.getCurrentProduct();

				ContentItem contentItem = Dictionary2.findGame(currentDictionary, language);
				if (contentItem != null) {
					String path;

					// Bases shipped in assets are opened by their file name, others from the path
					// the download manager recorded.
					if (BaseDownloadManager.getInstance().getBaseState(currentDictionary, contentItem) == ContentState.ASSETS) {
						path = contentItem.getFileName();
					} else {
						path = BaseDownloadManager.getInstance().getDownloadState(contentItem).filePath;
					}

					engine = new JNIEngine();

					if (!WordBaseOpener.openWordBase(context, path, engine, contentItem)) {
						engine = null;
					}
				}
				engine.selectWordList(0);

				engine.setLauncher(LaunchApplication.getInstance().getOrCreateSession());
			} catch (Exception e) {
				// No usable game base was found
				engine = null;
			}
		} else {
			if (DictionaryHelper.forLanguage(language).getEngine() != null) {
				engine = DictionaryHelper.forLanguage(language).getEngine();
				engine.selectWordList(0);
				return engine;
			} else {
				return null;
			}
		}

		return engine;
	}

    /**
     * Sets the catalog and reads word 0, so the engine's current global index is that of the first
     * word, and covers the catalog's global range from there. For 100 words starting at 500 that
     * is 500..599. The three tables are closed even if the scan throws.
     */
    private ArrayList<Pair<Integer, Float>> loadWeights(Context context, int catalogId) {
        final ArrayList<Pair<Integer, Float>> weights = new ArrayList<Pair<Integer, Float>>();
        SpellStatistics spellStatistics = new SpellStatistics(context).open();
        FavoritesTable favorites = (FavoritesTable) new FavoritesTable(context.getApplicationContext()).open();
        HistoryTable histories = (HistoryTable) new HistoryTable(context.getApplicationContext()).open();
        final Dictionary dictionary = DictionaryHelper.forLanguage(language);
        engine.setCatalog(catalogId);
        engine.getWordByIndex(0, 0);
		final int start = engine.getCurrentGlobalIndex();
        final int end = start + engine.getNumberOfWords() - 1;
        try {
            spellStatistics.forEachInRange(new WeightCollector(this, favorites, dictionary, histories, weights), start, end);
        } finally {
            spellStatistics.close();
            favorites.close();
            histories.close();
        }
        return weights;
    }

    /**
     * Removes every bullet (U+2022) and middle dot (U+00B7); neither is special in the regex that
     * replaceAll uses.
     */
    public static String stripBullets(String word) {
		String bullet = "\u2022";
		String smallBullet = "\u00B7";

		word = word.replaceAll(bullet, "");
		word = word.replaceAll(smallBullet, "");

		return word;
	}

	/**
	 * Searches catalogs 0 to 2, resetting to the top level before each, and returns the sound
	 * index of the first word whose first variant matches, or -1. German compares
	 * case-sensitively, other languages ignore case.
	 */
	public final int findWordIndex(String word) {
        int index = -1;
		int dicCount = 3;
		for (int i = 0; i < dicCount; i++) {
			engine.setCatalog(-1);
			engine.setCatalog(i);
			for (int j = 0; j < engine.getNumberOfWords(); j++) {
                boolean match;
                if (language.equals(Language.German.code)) {
					match = engine.compareStrings(engine.getWordByIndex(j, 0), word) == 0;
				} else {
					match = engine.compareStringsIgnoreCase(engine.getWordByIndex(j, 0), word) == 0;
				}
                if (match) {
                    index = engine.getCurrentWordSoundIndex();
                    break;
                }

            }

			if (index != -1) {
				break;
			}
		}

		return index;
	}

	public final ArrayList<Pair<String, Integer>> sampleWords(Context context, ArrayList<Integer> catalogIds, boolean statistics) {
		ArrayList<Pair<String, Integer>> mainSample = new ArrayList<Pair<String, Integer>>();

		// Draws statistics rows at random without replacement until catalogIds.get(0) distinct
		// words are taken or the rows run out. Non-Chinese words must be found by findWordIndex,
		// while Chinese ones are kept with index -1.
		if (statistics) {
			SpellStatistics db = new SpellStatistics(context).open();
			ArrayList<SpellStatisticsEntry> all = new ArrayList<SpellStatisticsEntry>();
			all.addAll(db.loadEntries(statistics));
			while (mainSample.size() < catalogIds.get(0).intValue() && !all.isEmpty()) {
				int idx = (int)(Math.random() * all.size());
				String word = all.remove(idx).word;

				int wordIdx = language.equals(Language.Chinese.code) ? -1 : findWordIndex(language.equals(Language.German.code) ? word : word.toLowerCase());

				if (wordIdx != -1 || language.equals(Language.Chinese.code)) {
					if (!mainSample.contains(new Pair<String, Integer>(word, wordIdx))) {
						mainSample.add(new Pair<String, Integer>(word, wordIdx));
					}
				}
			}
			db.close();
		} else {
			ArrayList<Pair<String, Integer>> dbSample;
			Dictionary currentDictionary = DictionaryHelper.forLanguage(language);
			float weightSum = 0.0f;
            // Each element of catalogIds is the number of distinct words to draw from the catalog
            // at that position.
            for (int i = 0; i < catalogIds.size(); i++) {
				if (catalogIds.size() > 1) {
					engine.setCatalog(i);
				}
				int count;
				if (Language.fromCode(language) == Language.Chinese) {
					count = currentDictionary.getCurrentListInfo().getCount();
				} else {
					count = engine.getNumberOfWords();
				}

                dbSample = new ArrayList<Pair<String, Integer>>();
				final ArrayList<Pair<Integer, Float>> localWeights = loadWeights(context, i);
				weightSum = 0.0f;

				// Unweighted words count once and weighted ones by their weight, so 100 words with
				// two weighted rows summing to 5 give a total of 100 - 2 + 5 = 103.
				for (Pair<Integer, Float> weight : localWeights) {
					weightSum = weightSum + weight.second;
				}

				// Unweighted words count once, weighted ones by their weight
				float total = count - localWeights.size() + weightSum;

				final int min = 0;

				// Words without a sound index or already drawn are skipped, so the loop ends only
				// after enough distinct words are found.
				while (dbSample.size() < catalogIds.get(i).intValue()) {
					float randomWord = (float)(total * Math.random());
					String word = null;
                    int idx = -1;

					int index = pickWeightedIndex(min, randomWord, localWeights);

					if (Language.fromCode(language) != Language.Chinese) {
						word = engine.getWordByIndex(index, 0);
						idx = engine.getCurrentWordSoundIndex();
					} else {
						WordItem item = currentDictionary.findWordItemWithFlags(null, index, false, true);
						if (item != null) {
							word = BrandSpecs.getInstance().getWordText(item);
							idx = item.getPosition();
						}
					}

					if (word != null) {
						word = stripBullets(word);
						if (idx != -1 && !dbSample.contains(new Pair<String, Integer>(word, idx))) {
                            dbSample.add(new Pair<String, Integer>(word, idx));
						}
					}
				}
				engine.setCatalog(-1);
				mainSample.addAll(dbSample);
			}
		}
		return mainSample;
	}

	/**
	 * Only a restricted engine is closed, since an unrestricted one is the language dictionary's
	 * own.
	 */
	public final void close() {
		if (engine != null && !unrestricted) {
			engine.close();
		}
	}

    public final boolean hasWord(WordItem wItem) {
		if (unrestricted) {
			return true;
		} else if (findWordIndex(wItem.getHeadword()) < 0) {
			return false;
        } else {
            return true;
        }
    }

    public final JNIEngine getEngine() {
        return engine;
    }
    public final String getLanguage() {
        return language;
    }
}
