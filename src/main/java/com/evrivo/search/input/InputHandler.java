/*
 * Contract for an input method: whether it can be used now, how to start it, and which SearchMode
 * it stands for.
 */
package com.evrivo.search.input;

import com.evrivo.search.SearchMode;

public interface InputHandler
{
    public boolean isAvailable();

    public void activate();

    public SearchMode getSearchType();
}
