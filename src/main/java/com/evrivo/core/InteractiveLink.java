package com.evrivo.core;

/** A link from an article to an entry of an interactive-info list. */
public final class InteractiveLink {
    public final int listIndex;
    public final int index;

    public InteractiveLink(int listIndex, int index) {
        this.listIndex = listIndex;
        this.index = index;
    }
}
