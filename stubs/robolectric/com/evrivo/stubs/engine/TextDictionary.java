// Stand-in for the data side of the native dictionary engine (libnative_engine.so): a dictionary
// read from a plain UTF-8 text file (format in stubs/data/demo/ENRU.sdc), parsed once per file slice.
package com.evrivo.stubs.engine;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class TextDictionary {

    static final int TYPE_DICTIONARY = 1;
    static final int VARIANT_HEADWORD = 0;
    static final int VARIANT_TRANSCRIPTION = 3;
    static final int VARIANT_PART_OF_SPEECH = 9;

    private static final Map<String, TextDictionary> opened = new ConcurrentHashMap<String, TextDictionary>();
    private static final Pattern keyValue = Pattern.compile("(\\w+)=(.*?)(?=\\s+\\w+=|$)");

    static final class Entry {
        final String headword;
        final String transcription;
        final String partOfSpeech;
        final List<String> translations;
        final String key;
        /** The hideable blocks of the article ({label, text}), from the entry's @hide lines. */
        final List<String[]> hideBlocks = new ArrayList<String[]>();

        Entry(String headword, String transcription, String partOfSpeech, List<String> translations) {
            this.headword = headword;
            this.transcription = transcription;
            this.partOfSpeech = partOfSpeech;
            this.translations = translations;
            this.key = fold(headword);
        }

        String variant(int type) {
            switch (type) {
                case VARIANT_HEADWORD:
                    return headword;
                case VARIANT_TRANSCRIPTION:
                    return transcription;
                case VARIANT_PART_OF_SPEECH:
                    return partOfSpeech;
                default:
                    return null;
            }
        }
    }

    static final class WordList {
        final Map<String, String> header;
        final int type;
        final int languageFrom;
        final int languageTo;
        final List<Entry> entries = new ArrayList<Entry>();
        final List<Integer> variantTypes = new ArrayList<Integer>();

        WordList(Map<String, String> header) {
            this.header = header;
            this.type = Integer.parseInt(header.get("type"));
            this.languageFrom = languageCode(header.get("from"));
            this.languageTo = languageCode(header.get("to"));
        }
    }

    final Map<String, String> header;
    final Map<Integer, String> languageNames = new HashMap<Integer, String>();
    final List<WordList> lists = new ArrayList<WordList>();

    private TextDictionary(Map<String, String> header) {
        this.header = header;
    }

    /** Opens the dictionary stored in {@code path}, or in its slice {@code [offset, offset + length)} when a length is given. */
    static TextDictionary open(String path, long offset, long length) throws IOException {
        RandomAccessFile file = new RandomAccessFile(path, "r");
        try {
            long size = length > 0 ? length : file.length() - offset;
            String key = path + ':' + offset + ':' + size + ':' + new java.io.File(path).lastModified();
            TextDictionary dictionary = opened.get(key);
            if (dictionary == null) {
                byte[] data = new byte[(int) size];
                file.seek(offset);
                file.readFully(data);
                dictionary = parse(new String(data, StandardCharsets.UTF_8));
                opened.put(key, dictionary);
            }
            return dictionary;
        } finally {
            file.close();
        }
    }

    static TextDictionary parse(String text) throws IOException {
        TextDictionary dictionary = null;
        WordList list = null;
        for (String line : text.split("\r?\n")) {
            if (line.startsWith("@end")) {
                break;
            } else if (line.startsWith("@dictionary")) {
                dictionary = new TextDictionary(parseHeader(line));
            } else if (line.isEmpty() || line.startsWith("#")) {
                continue;
            } else if (dictionary == null) {
                throw new IOException("not a text dictionary: " + line);
            } else if (line.startsWith("@language")) {
                String[] parts = line.split("\\s+", 3);
                dictionary.languageNames.put(languageCode(parts[1]), parts[2]);
            } else if (line.startsWith("@list")) {
                list = new WordList(parseHeader(line));
                dictionary.lists.add(list);
            } else if (line.startsWith("@hide") && list != null && !list.entries.isEmpty()) {
                String[] block = line.substring("@hide".length()).trim().split("\t", 2);
                list.entries.get(list.entries.size() - 1).hideBlocks.add(block);
            } else if (list != null) {
                String[] columns = line.split("\t", -1);
                List<String> translations = new ArrayList<String>();
                if (columns.length > 2 && !columns[2].isEmpty()) {
                    Collections.addAll(translations, columns[2].split("\\\\n"));
                }
                list.entries.add(new Entry(columns[0], field(columns, 1), field(columns, 3), translations));
            }
        }
        if (dictionary == null) {
            throw new IOException("no @dictionary header");
        }
        for (WordList wordList : dictionary.lists) {
            Collections.sort(wordList.entries, new EntryOrder());
            wordList.variantTypes.add(VARIANT_HEADWORD);
            for (int type : new int[]{VARIANT_TRANSCRIPTION, VARIANT_PART_OF_SPEECH}) {
                for (Entry entry : wordList.entries) {
                    if (entry.variant(type) != null) {
                        wordList.variantTypes.add(type);
                        break;
                    }
                }
            }
        }
        return dictionary;
    }

    private static String field(String[] columns, int index) {
        return columns.length > index && !columns[index].trim().isEmpty() ? columns[index].trim() : null;
    }

    private static Map<String, String> parseHeader(String line) {
        Map<String, String> header = new LinkedHashMap<String, String>();
        Matcher m = keyValue.matcher(line.substring(line.indexOf(' ') + 1).trim());
        while (m.find()) {
            header.put(m.group(1), m.group(2).trim());
        }
        return header;
    }

    String header(String name) {
        String value = header.get(name);
        return value == null ? "" : value;
    }

    String languageName(int code) {
        String name = languageNames.get(code);
        return name == null ? "" : name;
    }

    /** The 4-character language or dictionary code packed as the engine hands it out (first char in the low byte). */
    static int languageCode(String code) {
        int packed = 0;
        for (int i = 0; i < 4 && code != null && i < code.length(); i++) {
            packed |= (code.charAt(i) & 0xff) << (8 * i);
        }
        return packed;
    }

    /** The comparison key: lower case, no accents, ё as е, only letters and digits. */
    static String fold(String text) {
        if (text == null) {
            return "";
        }
        String decomposed = Normalizer.normalize(text.toLowerCase(java.util.Locale.ROOT).replace('ё', 'е'), Normalizer.Form.NFD);
        StringBuilder key = new StringBuilder(decomposed.length());
        for (int i = 0; i < decomposed.length(); i++) {
            char ch = decomposed.charAt(i);
            if (Character.isLetterOrDigit(ch)) {
                key.append(ch);
            }
        }
        return key.toString();
    }

    static boolean isDelimiter(int ch) {
        return !Character.isLetterOrDigit(ch);
    }

    /** Case-sensitive order consistent with the lists: by folded key, then by the text itself. */
    static int compare(String a, String b) {
        a = a == null ? "" : a;
        b = b == null ? "" : b;
        int result = fold(a).compareTo(fold(b));
        return result != 0 ? result : a.compareTo(b);
    }

    static final class EntryOrder implements Comparator<Entry> {
        @Override
        public int compare(Entry a, Entry b) {
            return TextDictionary.compare(a.headword, b.headword);
        }
    }
}
