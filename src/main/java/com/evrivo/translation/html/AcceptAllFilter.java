/*
 * Block filter that accepts every media container block, so nothing is excluded.
 */
package com.evrivo.translation.html;

import com.evrivo.translation.block.MediaContainerBlock2;

final class AcceptAllFilter implements BlockFilter {
    @Override
    public final boolean accept(final MediaContainerBlock2 block) {
        return true;
    }
}
