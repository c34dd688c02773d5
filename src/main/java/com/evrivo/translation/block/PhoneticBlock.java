/*
 * Sized block that also carries a media name; all sizing fields come from SizedBlock.
 */
package com.evrivo.translation.block;

public final class PhoneticBlock extends SizedBlock {
    public String mediaName;

    public PhoneticBlock(int styleIndex, BlockType blockType) {
        super(styleIndex, blockType);
    }

}
