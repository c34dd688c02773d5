/*
 * Raw comparator that orders FlashCardLinkBlock items by ascending cardCount; any other argument
 * type fails the cast.
 */
package com.evrivo.core;

import com.evrivo.translation.block.FlashCardLinkBlock;

import java.util.Comparator;

final class ItemOrderComparator implements Comparator {

    final Dictionary dictionary;

    ItemOrderComparator(Dictionary dictionary) {
        this.dictionary = dictionary;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        FlashCardLinkBlock left = (FlashCardLinkBlock) o1;
        FlashCardLinkBlock right = (FlashCardLinkBlock) o2;
        // For counts 3 and 7 this gives -4, so the block with 3 cards sorts first.
        return left.cardCount - right.cardCount;
    }
}
