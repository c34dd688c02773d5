/*
 * Callback for a tap on an item, given its container and position.
 */
package com.evrivo.core.list;

public interface ItemClickHandler
{
    void onItemClick(final SelectionContainer container, final int position);
}
