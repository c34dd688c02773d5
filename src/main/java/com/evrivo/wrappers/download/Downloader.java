package com.evrivo.wrappers.download;

import com.evrivo.wrappers.engine.JNIEngine;

/** A source of sound data whose engine a {@link WordMatcher} searches. */
public interface Downloader {

    JNIEngine getEngine();
}
