/*
 * Holds fetchSound's output: data is a byte array when isError is false, otherwise a server error
 * String or Integer 0 or 1.
 */
package com.evrivo.lookup.sound;

final class SoundResult {
    final SoundDownloader owner;
    Object data;
    boolean isError;

    public SoundResult(SoundDownloader owner) {
        this.owner = owner;
        data = null;
        isError = false;
    }
}
