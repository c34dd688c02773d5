/*
 * Views that can show a half-selected state, plus the drawable-state set for it.
 */
package com.evrivo.core.list;

import com.evrivo.deluxe.en.ru.R;

public interface HalfSelectable
{
    public static final int[] stateHalfSelection = { R.attr.state_half_selection };
    void setHalfSelection(final boolean halfSelected);
}
