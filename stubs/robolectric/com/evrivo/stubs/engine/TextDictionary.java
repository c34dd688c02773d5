// Stand-in for the data side of the native dictionary engine (libnative_engine.so): a dictionary
// read from a plain UTF-8 text file (format in stubs/data/demo/ENRU.sdc), parsed once per file slice.
package com.evrivo.stubs.engine;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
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
    /** The type of the slots after the first in a list with {@code slots=plain}: the data names no type for them. */
    static final int VARIANT_UNTYPED = -1;

    private static final Map<String, TextDictionary> opened = new ConcurrentHashMap<String, TextDictionary>();
    private static final Pattern keyValue = Pattern.compile("(\\w+)=(.*?)(?=\\s+\\w+=|$)");

    static final class Entry {
        final String headword;
        final String transcription;
        final String partOfSpeech;
        final List<String> translations;
        final String key;
        /** The variants slot by slot, in a list with {@code slots=plain}; else null. */
        final List<String> slots;
        /** The topic (its global index) this entry belongs to, -1 at the top level; a topic is a folder. */
        final int parent;
        final boolean folder;
        /** Index of the entry's clip in {@link TextDictionary#sounds} and of its picture in {@link TextDictionary#pictures}, or -1. */
        int sound = -1;
        int picture = -1;
        /** The hideable blocks of the article ({label, text}), from the entry's @hide lines. */
        final List<String[]> hideBlocks = new ArrayList<String[]>();

        Entry(String headword, String transcription, String partOfSpeech, List<String> translations) {
            this(headword, transcription, partOfSpeech, translations, null, -1, false);
        }

        private Entry(String headword, String transcription, String partOfSpeech, List<String> translations,
                List<String> slots, int parent, boolean folder) {
            this.headword = headword;
            this.transcription = transcription;
            this.partOfSpeech = partOfSpeech;
            this.translations = translations;
            this.key = fold(headword);
            this.slots = slots;
            this.parent = parent;
            this.folder = folder;
        }

        /** An entry whose tab-separated fields are its variant slots (an empty field is no variant). */
        static Entry ofSlots(String[] fields, int parent, boolean folder) {
            List<String> slots = new ArrayList<String>();
            for (int i = 0; i < fields.length; i++) {
                slots.add(field(fields, i));
            }
            return new Entry(fields[0], null, null, new ArrayList<String>(), slots, parent, folder);
        }

        /** The variant in {@code slot}, whose type the list gives in {@code types}. */
        String slot(int slot, List<Integer> types) {
            if (slots != null) {
                return slot < slots.size() ? slots.get(slot) : null;
            }
            return variant(types.get(slot));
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
        final boolean plainSlots;
        /** Whether the list has topics (@topic lines): then its entries keep the file's order. */
        boolean hierarchy;

        WordList(Map<String, String> header) {
            this.header = header;
            this.type = Integer.parseInt(header.get("type"));
            this.languageFrom = languageCode(header.get("from"));
            this.languageTo = languageCode(header.get("to"));
            this.plainSlots = "plain".equals(header.get("slots"));
        }

        /** The global indexes of the entries in topic {@code parent} (-1: the top level), or null when the list has no topics. */
        List<Integer> level(int parent) {
            if (!hierarchy) {
                return null;
            }
            List<Integer> level = new ArrayList<Integer>();
            for (int i = 0; i < entries.size(); i++) {
                if (entries.get(i).parent == parent) {
                    level.add(i);
                }
            }
            return level;
        }

        /** In a list with topics: the position of entry {@code global} in its topic, after those of the topics above it. */
        LinkedList<Integer> path(int global) {
            LinkedList<Integer> path = new LinkedList<Integer>();
            for (int g = global; g >= 0 && g < entries.size(); g = entries.get(g).parent) {
                path.addFirst(level(entries.get(g).parent).indexOf(g));
            }
            return path;
        }
    }

    final Map<String, String> header;
    final Map<Integer, String> languageNames = new HashMap<Integer, String>();
    final List<WordList> lists = new ArrayList<WordList>();
    /** The clips and pictures of the entries (@sound and @picture lines), by index. */
    final List<byte[]> sounds = new ArrayList<byte[]>();
    final List<byte[]> pictures = new ArrayList<byte[]>();

    private TextDictionary(Map<String, String> header) {
        this.header = header;
    }

    /** Opens the dictionary stored in {@code path}, or in its slice {@code [offset, offset + length)} when a length is given. */
    static TextDictionary open(String path, long offset, long length) throws IOException {
        java.io.File file = new java.io.File(path);
        String key = path + ':' + offset + ':' + (length > 0 ? length : file.length() - offset) + ':' + file.lastModified();
        TextDictionary dictionary = opened.get(key);
        if (dictionary == null) {
            dictionary = parse(new String(read(path, offset, length), StandardCharsets.UTF_8));
            opened.put(key, dictionary);
        }
        return dictionary;
    }

    /** The bytes stored in {@code path}, or in its slice {@code [offset, offset + length)} when a length is given. */
    static byte[] read(String path, long offset, long length) throws IOException {
        RandomAccessFile file = new RandomAccessFile(path, "r");
        try {
            byte[] data = new byte[(int) (length > 0 ? length : file.length() - offset)];
            file.seek(offset);
            file.readFully(data);
            return data;
        } finally {
            file.close();
        }
    }

    static TextDictionary parse(String text) throws IOException {
        TextDictionary dictionary = null;
        WordList list = null;
        int topic = -1;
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
            } else if (line.startsWith("@sound") || line.startsWith("@picture")) {
                String[] parts = line.split("\t");
                boolean sound = line.startsWith("@sound");
                List<byte[]> media = sound ? dictionary.sounds : dictionary.pictures;
                for (Entry entry : list.entries) {
                    if (entry.headword.equals(parts[1]) && sound) {
                        entry.sound = media.size();
                    } else if (entry.headword.equals(parts[1])) {
                        entry.picture = media.size();
                    }
                }
                media.add(Base64.getDecoder().decode(parts[2]));
            } else if (line.startsWith("@list")) {
                list = new WordList(parseHeader(line));
                dictionary.lists.add(list);
                topic = -1;
            } else if (line.startsWith("@topic") && list != null) {
                list.hierarchy = true;
                list.entries.add(Entry.ofSlots(line.substring("@topic".length()).trim().split("\t", -1), -1, true));
                topic = list.entries.size() - 1;
            } else if (list != null && list.plainSlots) {
                list.entries.add(Entry.ofSlots(line.split("\t", -1), topic, false));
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
            if (!wordList.hierarchy) {
                Collections.sort(wordList.entries, new EntryOrder());
            }
            wordList.variantTypes.add(VARIANT_HEADWORD);
            for (Entry entry : wordList.entries) {
                while (entry.slots != null && wordList.variantTypes.size() < entry.slots.size()) {
                    wordList.variantTypes.add(VARIANT_UNTYPED);
                }
            }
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
