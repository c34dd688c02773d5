package com.evrivo.translation.source;

import android.text.SpannableStringBuilder;

import com.evrivo.core.Dictionary;
import com.evrivo.translation.block.BaseBlock;
import com.evrivo.translation.block.BlockType;
import com.evrivo.translation.builder.HtmlBuilder;

/**
 * Builds the plain text of an article (for the widget) from the engine's blocks.
 */
public final class ArticleSource extends HtmlBuilder {
    private final Dictionary dictionary;
    private SpannableStringBuilder text;

    public ArticleSource(Dictionary dictionary) {
        this.dictionary = dictionary;
    }

    @Override
    public HtmlBuilder startBuilding() {
        reset();
        text = new SpannableStringBuilder();
        return this;
    }

    @Override
    public boolean handleBlock(BaseBlock block) {
        super.handleBlock(block);
        if (text != null && block.text != null
                && (block.type == BlockType.BlockTypeText || block.type == BlockType.BlockTypePhonetic)) {
            text.append(block.text);
        }
        return true;
    }

    @Override
    public HtmlBuilder endBuilding() {
        return this;
    }

    @Override
    public String getResult() {
        return text == null ? null : text.toString();
    }

    @Override
    public SpannableStringBuilder getSpannable() {
        return text;
    }
}
