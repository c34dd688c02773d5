package com.evrivo.translation.html;

import com.evrivo.translation.NavigationChain;
import com.evrivo.translation.block.BaseBlock;

import java.util.List;

public abstract class ArticleRenderer {
    protected NavigationChain chain;

    protected ArticleRenderer(NavigationChain chain) {
        this.chain = chain;
    }

    public final void setBlocks(NavigationChain chain) {
        this.chain = chain;
    }

    public final void start() {
        prepareBlocks();
    }

    public final void appendTags(List<String> words) {
        markSearchWords(words);
    }

    public final void finish() {
        writeBlocks();
    }

    public final void release() {
        reset();
    }

    public abstract void prepareBlocks();

    public abstract void writeBlock(BaseBlock block);

    public abstract void markSearchWords(List<String> words);

    public abstract void resolveSwitches();

    public void writeBlocks() {
        resolveSwitches();
    }

    public void reset() {
        chain = null;
    }
}
