/*
 * Immutable pair of a content state and the download target it applies to; both fields are set
 * once by either constructor.
 */
package com.evrivo.deluxe.en.ru;

public final class ContentEntry {

    public final ContentState state;
    public final DownloadTarget target;

    ContentEntry(ContentState state, DownloadTarget target) {
        this.state = state;
        this.target = target;

    }

    ContentEntry(ContentState state, DownloadTarget target, byte ignored) {
        this(state, target);
    }
}
