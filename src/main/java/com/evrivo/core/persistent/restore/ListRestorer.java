/*
 * Moves word lists stored as serialized Java objects in the "Settings" shared preferences into the
 * controller's word-list tables. For each list it reads a Base64 string and deserializes it
 * through RemappingObjectInputStream into WordItem4xPhrasebook entries. It then looks each entry
 * up again in the current dictionary and adds the found word with a made-up timestamp. The
 * preference entry is removed after each attempt that found a stored string, whether or not the
 * attempt succeeded, so each list is processed at most once.
 */
package com.evrivo.core.persistent.restore;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.Base64Util;
import com.evrivo.core.Dictionary;
import com.evrivo.core.DictionaryManager;
import com.evrivo.core.WordItem;
import com.evrivo.core.WordLookupController;
import com.evrivo.core.persistent.WordListTable;
import com.evrivo.deluxe.en.ru.DictionaryUtils;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListRestorer {
	
    /**
     * Restores both lists only when the preferences object is non-null. The "History" entry goes
     * into the persistent store table and the "Favorites" entry into the persistent history table.
     */
    public static void restoreFromSettings(WordLookupController controller) {
    	DictionaryManager dictionary = controller.getEngine();

        SharedPreferences settings = LaunchApplication.getInstance().getSharedPreferences("Settings", Context.MODE_PRIVATE);
        if (settings != null) {
            restoreList(dictionary, controller.getPersistentStore(), settings, "History");
            restoreList(dictionary, controller.getPersistentHistory(), settings, "Favorites");
        }
    }
    
    private static void restoreList(DictionaryManager dictionary, final WordListTable list, SharedPreferences settings, 
    		String prefKey) {
    	// Keys are per product: the list name followed by the current product's code, so each
    	// product reads only its own saved list.
    	final String key = prefKey + LaunchApplication.getCurrentProduct().code;
        String listStr = settings.getString(key, null);
        // An absent key means there is nothing to move, and then the key removal below is skipped
        // too.
        if (listStr != null) {
            ObjectInputStream ois = null;
            try {
                byte[] serializedList = Base64Util.decode(listStr);
                ois = new RemappingObjectInputStream(new ByteArrayInputStream(serializedList));
                @SuppressWarnings("unchecked")
                List<WordItem4xPhrasebook> persistentList = (List<WordItem4xPhrasebook>)ois.readObject();
                // The list is reversed before adding, and together with the position-based
                // timestamps below this sets the order entries get in the new table.
                Collections.reverse(persistentList);
                for (WordItem4xPhrasebook wi : persistentList) {
                	// Entries with hierarchy are skipped and are not moved.
                	if (!wi.hasHierarhy()) {
                		ArrayList<Integer> indexLists = new ArrayList<Integer>();
                		Dictionary item;
                		// A path longer than one element marks a catalog entry, which is looked up
                		// only in the first catalog list. Its indexLists stays empty, so if the
                		// stored global index no longer points at the same word, the search below
                		// has no list to try and the entry is dropped.
                		if (wi.getPath().size() > 1) {
                			if (dictionary.getCatalogLists().isEmpty())
                				continue;
                			
                			item = dictionary.getSecondDictionary().setCurrentListIndex(dictionary.getCatalogLists().get(0).intValue());	
                		} else {
                			if (dictionary.getDictionaryLists().isEmpty())
                				continue;
                			
                			item = dictionary.getSecondDictionary();
                            // Collects every dictionary list whose language pair equals the
                            // entry's direction. The loop ends with the last index from
                            // getDictionaryLists() passed to setCurrentListIndex, and the
                            // global-index lookup below runs against that state.
                            for (int index : dictionary.getDictionaryLists()) {
                                item.setCurrentListIndex(index);
                                
                                if (wi.getDirection().equals(item.getCurrentLanguagePair())) {
                                	indexLists.add(index);
                                }
                            }
                            
                            if (indexLists.size() == 0)
                            	continue;
                        }                           	                		
                		

                		// Fast path: reads the word at the entry's stored global index and accepts
                		// it only if it compares equal to the stored word text; an empty result
                		// falls through to the search.
                		String w = item.getWordTextAt(item.goToGlobalIndex(item.getCurrentEngineIndex(), wi.getGlobalIndex()));
                		WordItem findWi; 
                        
                		if (!TextUtils.isEmpty(w) && item.compareWords(w, wi.getWord()) == 0) {
                			findWi = item.findWordItem(null, item.getResultCountOf(), false);
                		} else {                			
                			// Fallback: searches each matching list in turn for the stored word
                			// and stops at the first hit. A result of -1 means not found, and an
                			// entry found in no list is skipped.
                			int iW = -1;
                            for (int i = 0; i < indexLists.size(); i++) {
                            	item.setCurrentListIndex(indexLists.get(i));
                            	
                                iW = item.getEngine().getWordByVariants(new int[] { 0 }, new String[] { wi.getWord() }, true);
                                if (iW != -1)
                                	break;
                            }
                            
                            if (iW != -1) {
                                findWi = item.findWordItem(null, iW, false);
                            } else 
                            	continue;
                        }
                		
                		// Entries whose found word item reports itself cached are not added again.
                		if (findWi == null || !findWi.isCached()) {
                			WordLookupController session = LaunchApplication.getInstance().getOrCreateSession();
                			LaunchApplication.getInstance().getOrCreateSession();
                			
                			WordItem wordStr = session.normalizeWord(BrandSpecs.getInstance().resolveWordForDisplay(findWi));
	                		// With 3 entries after the reverse, indices 0, 1, 2 give positions 3,
	                		// 2, 1 and timestamps now-3000, now-2000 and now-1000 ms, so later
	                		// entries in the reversed list are newer. indexOf uses equals, so
	                		// entries that compare equal share the first one's position.
	                		int position = (persistentList.size() - persistentList.indexOf(wi));
	                		long timestamp = System.currentTimeMillis() - position*1000;
	                		
	                		list.addItemAt(wordStr, timestamp);
                		}
                	}
                }

            } catch (Exception e) {
                // Any exception from decoding, deserializing or lookup is only printed, and
                // entries already added stay in the table.
                e.printStackTrace();
            } finally {
                // Runs on both paths; ois is still null if decoding failed before the stream was
                // created.
                DictionaryUtils.closeQuietly(ois);
            }

            // Removed even after a failure, so a list that cannot be read is dropped rather than
            // tried again on the next start; commit writes synchronously.
            settings.edit().remove(key).commit();
        }
    }
}
