/*
 * Keeps an append-only doubly linked chain of blocks, with firstChild linking forward and
 * secondChild linking back, plus a running sum of block lengths.
 */
package com.evrivo.translation;

import com.evrivo.translation.block.BaseBlock;

public final class NavigationChain {
    private BaseBlock first;
    private BaseBlock last;
    private int totalWeight = 0;

    /**
     * A null block is ignored and returned as is; otherwise it becomes the new tail, so appending
     * C after A,B sets B.firstChild to C and C.secondChild to B.
     */
    public final BaseBlock addEntry(BaseBlock block) {
        if (block != null) {
            if (this.first == null)
                this.first = block;
            BaseBlock secondChild = last;
            if (secondChild != null)
                secondChild.firstChild = block;
            block.secondChild = secondChild;
            this.last = block;
            this.totalWeight += block.length;
        }
        return block;
    }

    public final void clear() {
        BaseBlock curr = last;
        while (curr != null) {
            curr = curr.secondChild;
        }
        this.first = null;
        this.last = null;
    }

    public final BaseBlock getFirst() {
        return first;
    }

    public final BaseBlock getLast() {
        return last;
    }
}
