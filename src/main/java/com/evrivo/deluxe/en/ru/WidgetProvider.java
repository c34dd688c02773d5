/*
 * Read-only content provider that answers each query with one dictionary entry and its
 * translation, or with an empty one-column failure cursor. The first query opens the word base and
 * registers a TranslationListener as the engine callback. The session and the listener are kept in
 * fields and reused by later queries. The first URI path segment picks the word list, either as a
 * list position or as a multi-character numeric code matched against the product's language pairs.
 * The second segment picks the word, and a missing or out-of-range word index falls back to a
 * random word. The translation loses its leading headword, gets transparent spans over zero width
 * joiners, and is returned as a Base64-encoded parcel so its spans fit in a string column.
 */
package com.evrivo.deluxe.en.ru;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Parcel;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;

import com.evrivo.core.Dictionary;
import com.evrivo.core.DictionaryManager;
import com.evrivo.core.RegistrationMode;
import com.evrivo.core.Language;
import com.evrivo.core.Settings2;
import com.evrivo.core.WordBaseOpener;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductAttribute;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.deluxe.en.ru.util.DictionaryUtils;
import com.evrivo.translation.TranslationListener;
import com.evrivo.translation.source.ArticleSource;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.Random;

public class WidgetProvider extends ContentProvider {

    /**
     * Columns of the failure result; the cursor built from them never gets a row, so callers
     * receive an empty cursor.
     */
    private static final String[] failureColumns = new String[] {
        "failure"
    };
    /**
     * Columns of the single success row: the headword, the Base64 parcel of the styled
     * translation, and the entry's URI as a string.
     */
    private static final String[] columns = new String[] {
            "title",
            "definition",
            "dict_uri" };

    /**
     * Opened by the first query and reused afterwards; if opening returns null, the field stays
     * null and the next query tries again.
     */
    private DictionaryManager library;
    /**
     * Replaced on every query; it starts as the failure cursor so that every early return hands
     * that cursor back.
     */
    private Cursor lastCursor;
    /**
     * Created together with the library and set as the engine callback; query reads the translated
     * text from it after translateWordIndex.
     */
    private TranslationListener translationHelper;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    /**
     * Nothing is set up here; the word base is opened by the first query instead.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

	@Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        
        lastCursor = new MatrixCursor(failureColumns);
        
        boolean success = false;
        if (library != null) {
            //simple case - i.e., library already opened
            success = true;
        } else {
            Settings2.loadSettings(this.getContext());
            WordBaseOpener opener = new WordBaseOpener(this.getContext());
            opener.start();
            library = opener.getSession();
            if (library == null) {
                success = false;
            } else {
                JNIEngine engine = library.getFirstEngine();
                engine.setRegistrationMode(RegistrationMode.COUNT - 1);

                translationHelper = new TranslationListener(this.getContext(), new ArticleSource(library
                    .getActiveDictionary()));
                // query later reads the article text from this callback object through
                // translationHelper.getText().
                engine.setCallback(translationHelper);
                success = true;
            }
        }
        if (!success) {
            return lastCursor;
        }
        
        int listId = -1;
        int index = -1;
        
        // first, detect list id
        if (uri.getPathSegments().isEmpty()) {
            // With no path segments, the list comes from the saved active list index, or from the
            // first entry of the dictionary lists when the saved index is -1.
            listId = Settings2.getActiveListIndex();
            if (listId == -1) {
                listId = (Integer) library.getDictionaryLists().get(0);
            }
        }
        else {
            String segment = uri.getPathSegments().get(0);
            int segmentValue;
            try {
                segmentValue = Integer.parseInt(segment);
            } catch (NumberFormatException e) {
                return lastCursor;
            }
            // prcs are used instead
            if (segment.length() > 1) {
                // A multi-character segment such as "12" or "-1" is not a list position. Its int
                // value is turned into a four-character code and compared with the product's
                // comma-separated code;language pairs, of which only the first two are checked. If
                // neither pair matches, lang stays null and findDictionaryIndex returns -1.
                String prc = intToString(segmentValue);
                String prcs = ProductAttribute.getOldBasePrcs(
                        (Dictionary2)ProductCatalog.getInstance().getProductList().get(0));
                String [] prc_pairs = prcs.split(",");
                String lang = null;
                
                if (prc_pairs[0].length() > 0 && prc_pairs[0].split(";")[0].equals(prc)) {
                    lang = Language.fromCode(prc_pairs[0].split(";")[1]).code;
                }
                else if (prc_pairs.length > 1 && prc_pairs[1].length() > 0 && prc_pairs[1].split(";")[0].equals(prc)) {
                    lang = Language.fromCode(prc_pairs[1].split(";")[1]).code;
                }

                listId = findDictionaryIndex(lang);
            }
            else {
                // A single-character segment is a position in the dictionary lists; a value
                // outside 0..size-1 returns the failure cursor.
                if (segmentValue < 0 || segmentValue >= library.getDictionaryLists().size()) {
                    return lastCursor;
                }
                listId = (Integer) library.getDictionaryLists().get(segmentValue);
            }
        }

        // second, detect the internal word id within the dictionary
        if (uri.getPathSegments().size() > 1) {
            try {
                // A non-numeric word index is not fatal: it becomes -1, which triggers the random
                // pick below.
                index = Integer.valueOf(uri.getPathSegments().get(1));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                index = -1;
            }
        }

        // pick the word, a random one if the index is missing or out of range
        WidgetProvider.class.toString();
        new StringBuilder("query listId:").append(listId).append(", index:").append(index);
        Dictionary dictionary = library.getMainDictionary();
        dictionary.setCurrentListIndex(listId);
        // The count is read after switching to listId, so it is the size of that list; an empty
        // list returns the failure cursor.
        int resultCount = dictionary.getResultCount();
        if (resultCount <= 0) {
            return lastCursor;
        }
        if ((index < 0) || (index >= resultCount)) {
            // Seeding with the current time gives an index in 0..resultCount-1 that differs
            // between calls; for resultCount 5 it is one of 0 to 4.
            long currentTimeMillis = System.currentTimeMillis();
            Random generator = new Random(currentTimeMillis);
            index = Math.abs(generator.nextInt(resultCount));
        }
        String keyword = dictionary.getWordTextAt(index);
        DictionaryUri entry = new DictionaryUri(keyword, index, listId);
        // The text read next comes from translationHelper, which was registered as the engine
        // callback when the library was opened.
        dictionary.translateWordIndex(entry.id);

        SpannableStringBuilder result = translationHelper.getText();
        MatrixCursor newResult = new MatrixCursor(columns);
        newResult.addRow(new Object[] { entry.name, serializeHighlighted(result, entry.name, dictionary), entry.uri.toString() });
        lastCursor = newResult;
        
        return lastCursor;
    }

	/**
	 * Prefix test of text from startFrom against pattern; it uses the dictionary's own comparison
	 * when a dictionary is given and plain startsWith otherwise.
	 */
	private static boolean matchesAt(Dictionary dictionary, String text, String pattern, int startFrom) {
		if (dictionary != null)
			return dictionary.textsMatchPrefix(text.substring(startFrom), pattern);
		else
			return text.substring(startFrom).startsWith(pattern);
	}

	/**
	 * Characters treated as word boundaries when trimming the headword, including the combining
	 * acute accent U+0301.
	 */
	private static boolean isSeparator(char ch) {
		return ch == ' ' || ch == '\n' || ch == '\t' || ch == '.' || ch == ','
				|| ch == '!' || ch == '?' || ch == ';' || ch == ':' || ch == '~'
				|| ch == '/' || ch == '|' || ch == '\u0301';
	}
	/**
	 * Returns how many consecutive separators follow start, as a count rather than an absolute
	 * position; a start past the end scans the whole string from its beginning instead.
	 */
	private static int skipSeparators(String s, int start) {
		String rest = start <= s.length() ? s.substring(start) : s;
		int i = 0;
		while (i < rest.length() && isSeparator(rest.charAt(i)) ) {
			i++;
		}
		return i;
	}

	/**
	 * Returns the length, relative to start, of the word found there plus the separators after it.
	 * For "cat, a pet" from 0, three letters are followed by ", ", so the result is 5.
	 */
	private static int findEndOfWord(String s, int start) {
		String rest = s.substring(start);
		int i = 0;
		while (i < rest.length() && !isSeparator(rest.charAt(i)) ) {
   			i++;
		}
		i += skipSeparators(rest, i);
		return i;
	}

	/**
	 * Cuts the leading headword from the translation when the text starts with pattern once
	 * leading separators are skipped. A pattern containing a tab is also tried with its two
	 * tab-separated parts swapped. The cut ends after the prefix shared with the pattern, the rest
	 * of that word and the separators that follow. The builder passed in is edited in place,
	 * because SpannableStringBuilder.delete returns the same object.
	 */
	private static String serializeHighlighted(SpannableStringBuilder text, String pattern, Dictionary dictionary) {
		int length = -1;
		if (text != null && pattern != null) {
			String local_text = text.toString();
			int full_length = local_text.length();
			int offset = skipSeparators(local_text, 0);
			boolean fullPattern = false;
			if (!pattern.contains("\t"))
				fullPattern = matchesAt(dictionary, local_text, pattern, offset);
			else {
				String[] arr = pattern.split("\t");
				String pattern1 = arr[1] + "\t" + arr[0];
				fullPattern = matchesAt(dictionary, local_text, pattern, offset) || matchesAt(dictionary, local_text, pattern1, offset);
			}
			// A length of -1 means nothing is cut: either only separators remain or the text does
			// not start with the headword.
			if (offset >= full_length || !fullPattern) {
				length = -1;
			} else {
				int patternPos = dictionary.commonPrefixLength(local_text.substring(offset), pattern);
				patternPos += offset;
				length = patternPos + findEndOfWord(local_text, patternPos);
			}
		}

		SpannableStringBuilder highlighted = text;
		if (length != -1) 
			highlighted = highlighted.delete(0, length);
		// hide zero width joiners
		for (int i = 0; i < highlighted.length(); i++) {
			// 8205 is U+200D, the zero width joiner; a transparent foreground span hides it
			// without changing the text.
			if (highlighted.charAt(i) == 8205)
				highlighted.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), i, i + 1,
					0xFF000000);
		}
		// Writing through TextUtils keeps the spans, and Base64 without line wraps turns the
		// parcel bytes into a single string; a reader unmarshalls it into a Parcel and reads it
		// back with TextUtils.CHAR_SEQUENCE_CREATOR.
		Parcel parcel = Parcel.obtain();
		TextUtils.writeToParcel(highlighted, parcel, 0);
		byte [] data = parcel.marshall();
		parcel.recycle();
		return new String(Base64.encode(data, Base64.NO_WRAP));
	}

    /**
     * Maps a language code to the index of the first engine word list of type DICTIONARY or IN_APP
     * whose primary language matches; a null, empty or unmatched code gives -1.
     */
    private int findDictionaryIndex(String lang) {
        if (lang != null && lang.length() > 0) {
            JNIEngine engine = library.getMainDictionary().getEngine();
            for (int i = 0; i < engine.getNumberOfLists(); i++) {
                int headword = engine.getWordList(i).getPrimaryLanguage();
                // The stored language value is byte-swapped before Language.fromCode reads it.
                String language = Language.fromCode(DictionaryUtils.swapBytes(headword)).code;
                boolean isDictionary = engine.getWordList(i).getType().isOneOf(
                    JNIEngine.eWordListType.DICTIONARY,
                    JNIEngine.eWordListType.IN_APP);
                if (isDictionary && language.equals(lang))
                    return i;
            }
        }

        return -1;
    }
    
    /**
     * Unpacks an int into four chars, one per byte from the most significant down. shift runs 24,
     * 16, 8, 0, so 0x41424344 becomes "ABCD".
     */
    private static String intToString(int prc) {
        int shift;
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            shift = 32 - (i + 1) * 8;
            result.append((char)((prc >> shift) & 0xff));
        }
        return result.toString();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

}
