/*
 * For the product with code "9113", swaps in a words screen with voice and pen-reader input, turns
 * static words off, marks the screen blocked and reports the GRAMMATIK brand mode. For any other
 * product, each of these hooks returns the BrandSpecs default. The first three hooks check the
 * running product from LaunchApplication, while getBrandMode checks the product passed to it.
 */
package com.evrivo.branding;

import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.LoadCallback;
import com.torvibex.dictionary.WordsActivity;
import com.evrivo.core.ProductType;
import com.evrivo.core.WordLookupController;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.search.input.InputHandler;
import com.evrivo.search.input.PenReaderInputHandler;
import com.evrivo.search.input.VoiceInputHandler;

import java.util.Collection;
import java.util.LinkedList;

public final class Branding9113Features extends BrandSpecs {
    @Override
    public final Collection<InputHandler> createWordsBehaviors(WordsActivity activity, WordLookupController lookupController, LoadCallback callback) {
        Collection<InputHandler> behaviors;
        if (LaunchApplication.getCurrentProduct().code.equals("9113")) {
            // A LinkedList keeps the handlers in insertion order, so the voice handler comes
            // before the pen-reader handler.
            behaviors = new LinkedList<InputHandler>();
            behaviors.add(new VoiceInputHandler(activity, lookupController));
            behaviors.add(new PenReaderInputHandler(callback, activity, lookupController));
        } else {
            behaviors = super.createWordsBehaviors(activity, lookupController, callback);
        }

        return behaviors;
    }

    @Override
    public final boolean isStaticWords() {
        return !LaunchApplication.getCurrentProduct().code.equals("9113") && super.isStaticWords();
    }

    @Override
    public final boolean isBlocked() {
        return LaunchApplication.getCurrentProduct().code.equals("9113") || super.isBlocked();
    }

    @Override
    public final ProductType getBrandMode(Dictionary2 product) {
        return product.code.equals("9113") ? ProductType.GRAMMATIK : super.getBrandMode(product);
    }
}
