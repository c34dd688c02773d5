/*
 * Callback contract the search engine polls with an int status; SearchCallback implements it.
 */
package com.evrivo.core;

public interface CancelCheck {

    boolean shouldCancel(int state);
}
