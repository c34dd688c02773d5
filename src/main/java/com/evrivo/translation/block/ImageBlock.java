/*
 * Image block that measures its picture from raw bytes. SVG or XML data is parsed and rendered to
 * a Picture, while other data is decoded for bounds only, and either way the pixel size goes into
 * showWidthPx and showHeightPx. It also keeps image indexes starting at -1, metadata keys and size
 * strings, and it is renderable only with a CSS entry while not closed.
 */
package com.evrivo.translation.block;

import android.graphics.BitmapFactory;
import android.graphics.Picture;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.evrivo.deluxe.en.ru.DictionaryUtils;
import com.evrivo.jni.engine.TMetadataExtKey;

import org.apache.http.util.EncodingUtils;

public final class ImageBlock extends BaseBlock {
    public boolean isClosed;
    public int imageIndex = -1;
    public int fullImageIndex = -1;
    public int showWidthPx;
    public int showHeightPx;
    public String showWidthStr;
    public String showHeightStr;
    public TMetadataExtKey extKey;
    public TMetadataExtKey fullExtKey;
    private Picture parsedImage;

    public ImageBlock(int styleIndex, BlockType blockType) {
        super(styleIndex, null, blockType);
    }

    public final void loadImage(byte[] imageBytes) {
        // Null bytes leave the block unchanged.
        if (imageBytes != null) {
            if (DictionaryUtils.isXmlOrSvg(imageBytes)) {
                try {
                    this.parsedImage = SVG.getFromString(EncodingUtils.getString(imageBytes, "utf-8")).renderToPicture();
                } catch (SVGParseException ex) {
                    // On a parse error the stack trace is printed and the method returns, leaving
                    // the sizes and picture as they were.
                    ex.printStackTrace();
                    return;
                }
                this.showWidthPx = this.parsedImage.getWidth();
                this.showHeightPx = this.parsedImage.getHeight();
                return;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decoding reads the image header without allocating a bitmap; data that
            // cannot be decoded yields -1 for both sizes.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
            this.showWidthPx = options.outWidth;
            this.showHeightPx = options.outHeight;
        }
    }

    @Override
    public boolean isRenderable() {
        return hasCssEntry() && !this.isClosed;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ImageBlock { closeFlag : ").append(this.isClosed).append(" imageIndex : ").append(this.imageIndex).append(" fullImageIndex : ").append(this.fullImageIndex).append(" showWidthPx : ").append(this.showWidthPx).append(" showHeightPx : ").append(this.showHeightPx).append(" showWidthStr : ").append(this.showWidthStr).append(" showHeightStr : ").append(this.showHeightStr).append(" extKey : ").append(this.extKey).append(" fullExtKey : ").append(this.fullExtKey).append(" }");
        return sb.toString();
    }
}
