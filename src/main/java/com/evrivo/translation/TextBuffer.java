/*
 * In-memory TranslationOutput that collects everything in one StringBuilder pre-sized to 60,000
 * characters. Every write, zoom and mode values included, is appended as text. findIndex and
 * setParams edit that text in place, and getText returns the builder itself, so later writes show
 * through any reference returned earlier.
 */
package com.evrivo.translation;

import java.util.Iterator;
import java.util.Map;

public final class TextBuffer implements TranslationOutput {

    private static final int INITIAL_BUFFER_SIZE = 60000;  // 60K

    private static final int OBF_CHAR_OFFSET = 6;

    private StringBuilder buffer;

    public TextBuffer() {
        buffer = new StringBuilder(INITIAL_BUFFER_SIZE);
    }

    @Override
    public void clear() {
        // Drops the last six characters, never going below an empty buffer.
        int idx = buffer.length() - OBF_CHAR_OFFSET;
        buffer.setLength(idx < 0 ? 0 : idx);
    }

    @Override
    public void appendChar(char c) {
         buffer.append(c);
    }

    @Override
    public void append(String str) {
        buffer.append(str);
    }

    @Override
    public void setZoom(float f) {
        // The float is appended as decimal text, so 1.5f adds "1.5"; no zoom state is kept.
        buffer.append(f);
    }

    @Override
    public void setMode(int i) {
        buffer.append(i);
    }

    @Override
    public void appendRange(CharSequence cs, int begin, int end) {
        buffer.append(cs, begin, end);
    }

    @Override
    public int findIndex(String begin, String end, String val) {
        // Only the first begin marker and the first end marker after it count, and both markers
        // are replaced together with the text between them: "a<b>x</b>c" with "<b>", "</b>" and
        // "Y" becomes "aYc".
        int beginPos = buffer.indexOf(begin);
        if (beginPos < 0) {
            return ReplaceStatus.NO_BEGIN;
        }
        beginPos += begin.length();

        int endPos = buffer.indexOf(end, beginPos);
        if (endPos < 0) {
            return ReplaceStatus.NO_END;
        }
        buffer.replace(beginPos - begin.length(), endPos + end.length(), val);
        return ReplaceStatus.REPLACED;
    }

    @Override
    public void setParams(Map<String, String> params, String key) {
        int pos = 0;
        // With a key, the search starts right after its first occurrence, and nothing changes if
        // the key is absent. Each parameter then replaces only its first match at or after that
        // start, which stays fixed while the replacements shift the text.
        if (key != null) {
            pos = buffer.indexOf(key);
            if (pos < 0) {
                return;
            }
            pos += key.length();
        }

        Iterator<String> iterator = params.keySet().iterator();
        while (iterator.hasNext()) {
            key = iterator.next();
            String val = params.get(key);
            int idx = buffer.indexOf(key, pos);
            if (idx >= 0) {
                buffer.replace(idx, idx + key.length(), val);
            }
        }
    }

    @Override
    public CharSequence getText() {
        return buffer;
    }
}
