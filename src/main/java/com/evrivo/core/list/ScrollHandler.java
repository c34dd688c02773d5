/*
 * Receives the first visible position on scroll, and scroll-state changes.
 */
package com.evrivo.core.list;

public abstract interface ScrollHandler
{
    public void onScroll(int firstVisibleItem);
    public void onScrollStateChanged(int scrollState);
}
