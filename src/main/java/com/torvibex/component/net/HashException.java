/*
 * Checked exception for hashing failures, with a message and optionally the cause.
 */
package com.torvibex.component.net;

public final class HashException extends Exception {

    public HashException(String detailMessage) {
        super(detailMessage);
    }

    public HashException(String detailMessage, Exception originalException) {
        super(detailMessage, originalException);
    }
}
