/*
 * Base for word adapters tied to a section index. The index is fixed at construction, and the
 * activity and dictionary go to WordAdapter.
 */
package com.evrivo.core.list;

import com.torvibex.ActionBarActivity;
import com.evrivo.core.Dictionary;

public abstract class SizedListAdapter extends WordAdapter {
    public final int sectionIndex;

    public SizedListAdapter(ActionBarActivity activity, Dictionary dictionary, int sectionIndex) {
        super(activity, dictionary);
        this.sectionIndex = sectionIndex;
    }
}
