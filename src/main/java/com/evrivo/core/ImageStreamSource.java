/*
 * Serves dictionary pictures as byte streams, keyed by an id string whose first
 * underscore-separated part is the engine picture number. When the fetched bytes are XML or SVG,
 * they are rendered to PNG using two optional numeric parameters from the id. Any missing
 * parameter defaults to 0. The stream wraps whatever bytes result, and getMimeType reports one
 * fixed type for every picture.
 */
package com.evrivo.core;

import com.evrivo.deluxe.en.ru.DictionaryUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

final class ImageStreamSource implements ImageSource {

    final Dictionary dictionary;

    private ImageStreamSource(Dictionary dictionary) {
        this.dictionary = dictionary;
    }

    // Package-level entry to the private constructor.
    ImageStreamSource(Dictionary dictionary, byte unused) {
        this(dictionary);
    }

    @Override
    public final InputStream openStream(String picId) {
        try {
            // Id format: "pictureId[_param1[_param2]]"
            String[] picIdParts = picId.split("_");
            // An id with no underscore, such as "42", yields a single part, so only the picture
            // number is read.
            byte[] pictureBytes = dictionary.getEngineBytes(Integer.parseInt(picIdParts[0]), 100);

            if (DictionaryUtils.isXmlOrSvg(pictureBytes)) {
                // For "42_1_300", sizeOption becomes 1 and sizeSpecifier 300; for "42", both stay
                // 0.
                int sizeOption = 0;
                if (picIdParts.length > 1) {
                    sizeOption = Integer.parseInt(picIdParts[1]);
                }
                int sizeSpecifier = 0;
                if (picIdParts.length > 2) {
                    sizeSpecifier = Integer.parseInt(picIdParts[2]);
                }
                pictureBytes = Dictionary.renderSvgToPng(pictureBytes, sizeOption, sizeSpecifier);
            }

            if (pictureBytes != null) {
                return new ByteArrayInputStream(pictureBytes);
            }
        } catch (NumberFormatException nfe) {
            // A non-numeric part ends up here, and the method returns null.
            nfe.printStackTrace();
        }
        return null;
    }

    @Override
    public final String getMimeType() {
        return "image/jpg";
    }
}
