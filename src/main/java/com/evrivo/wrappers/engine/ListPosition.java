package com.evrivo.wrappers.engine;

/** An entry's place in the engine: its list and its index in that list. */
public final class ListPosition {
    public final int list;
    public final int index;

    public ListPosition(int list, int index) {
        this.list = list;
        this.index = index;
    }
}
