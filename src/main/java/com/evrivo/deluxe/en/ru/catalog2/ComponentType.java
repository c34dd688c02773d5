/*
 * Content kinds that the ContentItem subclasses pass to their superclass constructor.
 */
package com.evrivo.deluxe.en.ru.catalog2;

public enum ComponentType {
    DICT, PICT, SOUND, WORDFORM, GAME, MORPHO, PENREADER
}
