/*
 * Value pairing either a word or a folder name with the folder path it belongs to; each
 * constructor leaves the other member null, and FavouritesImporter checks whether word is non-null
 * to decide how to save it.
 */
package com.evrivo.branding.favourites;

import com.evrivo.core.WordItem;

import java.util.List;

final public class FavouriteItem {

    public List<String> folder;
    public WordItem word;
    public String folderName;

    public FavouriteItem(WordItem word, List<String> folder) {
        this.folder = folder;
        this.word = word;
        this.folderName = null;
    }

    public FavouriteItem(String folderName, List<String> folder) {
        this.folderName = folderName;
        this.folder = folder;
        this.word = null;
    }

    @Override
	public final String toString() {
        StringBuilder builder = new StringBuilder();
        if (word != null) {
            builder.append(" word:").append(word.getHeadword());
        }
        if (folderName != null) {
            builder.append(" folderName:").append(folderName);
        }
        if (folder != null) {
            builder.append(" folder:");
            for (String f : folder) {
                builder.append(f).append(" >> ");
            }
        }
        // The identity hash is prefixed so that separate items with equal data stay
        // distinguishable; each path segment is followed by " >> ".
        return "PFI [" + hashCode() + "]" + builder.toString();
    }
}
