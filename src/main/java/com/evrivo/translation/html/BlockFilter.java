/*
 * Predicate over media container blocks, where accept returns true for blocks that pass.
 */
package com.evrivo.translation.html;

import com.evrivo.translation.block.MediaContainerBlock2;

public interface BlockFilter {
    boolean accept(MediaContainerBlock2 block);
}
