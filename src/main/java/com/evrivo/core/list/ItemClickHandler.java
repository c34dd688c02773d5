package com.evrivo.core.list;

public interface ItemClickHandler
{
    void onItemClick(final SelectionContainer p0, final int p1);
}
