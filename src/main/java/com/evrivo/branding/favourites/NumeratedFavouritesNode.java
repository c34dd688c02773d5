/*
 * Tree node for the numerated loader; it counts as naming a word when its values hold both the
 * Text and SpeechPart keys, read through the stored loader.
 */
package com.evrivo.branding.favourites;

public final class NumeratedFavouritesNode extends DictNode {
    final NumeratedFavouritesLoader loader;

    public NumeratedFavouritesNode(NumeratedFavouritesLoader loader, DictNode parent) {
        super(loader, parent);
        this.loader = loader;
    }

    @Override
    public boolean hasWordKeys() {
        return values.containsKey(loader.textKey) && values.containsKey(loader.speechPartKey);
    }
}
