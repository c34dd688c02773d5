/*
 * Receives the file once a download finishes; being Serializable, implementations should keep only
 * serializable state.
 */
package com.torvibex.dictionary;

import java.io.File;
import java.io.Serializable;

public interface FileCallback extends Serializable {
    void onFileReady(File file);
}
