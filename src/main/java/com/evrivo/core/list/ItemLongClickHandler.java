/*
 * Long-press callback whose boolean result tells the list whether the press was consumed.
 */
package com.evrivo.core.list;

public interface ItemLongClickHandler
{
    boolean onItemLongClick(final SelectionContainer container, final int position);
}
