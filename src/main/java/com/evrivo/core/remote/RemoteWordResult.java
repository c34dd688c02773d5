/*
 * Serializable word result. wordItem is transient, so it is null after deserialization.
 */
package com.evrivo.core.remote;

import com.evrivo.core.WordItem;

import java.io.Serializable;

public final class RemoteWordResult implements Serializable
{
    public transient WordItem wordItem = null;
    public String text = null;
    public boolean flagged = false;
    public String label = null;
    public int position;
}
