/*
 * Contract for a text sink that receives translation output. Characters, strings and ranges are
 * appended to it; zoom, mode and parameters configure it; getText returns the accumulated text.
 */
package com.evrivo.translation;

import java.util.Map;

public interface TranslationOutput {
    int findIndex(String text, String start, String prefix);

    void clear();

    void appendChar(char c);

    void setZoom(float zoom);

    void setMode(int mode);

    void appendRange(CharSequence text, int start, int end);

    void append(String s);

    void setParams(Map<String, String> params, String base);

    CharSequence getText();
}
