/*
 * Brand variant whose subtitle is null instead of the inherited text, and which turns on the
 * split-pane layout.
 */
package com.evrivo.branding;

import com.torvibex.ActionBarActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

public final class NullHintProvider extends BrandSpecs {
    @Override
    public final String getSubtitle(Dictionary dictionary, ActionBarActivity activity, WordItem item) {
        return null;
    }

    @Override
    public final boolean isSplitPane() {
        return true;
    }
}
