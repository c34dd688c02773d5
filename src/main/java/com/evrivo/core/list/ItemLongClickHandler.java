package com.evrivo.core.list;

public interface ItemLongClickHandler
{
    boolean onItemLongClick(final SelectionContainer p0, final int p1);
}
