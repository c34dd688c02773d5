package com.evrivo.translation.text;

import com.evrivo.core.Dictionary;
import com.evrivo.translation.TextBuffer;
import com.evrivo.translation.TranslationOutput;
import com.evrivo.translation.block.BaseBlock;
import com.evrivo.translation.block.BlockType;

/**
 * Collects the plain text of an article.
 */
public final class TextTranslationBuilder {
    private final Dictionary dictionary;
    private TextBuffer output = new TextBuffer();

    public TextTranslationBuilder(Dictionary dictionary) {
        this.dictionary = dictionary;
    }

    public void begin() {
        output = new TextBuffer();
    }

    public void append(BaseBlock block) {
        if (block.text != null && (block.type == BlockType.BlockTypeText || block.type == BlockType.BlockTypePhonetic)) {
            output.append(block.text);
        }
    }

    public TranslationOutput getOutput() {
        return output;
    }

    public void clear() {
        output = new TextBuffer();
    }
}
