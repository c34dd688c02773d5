/*
 * The two download modes: a normal download or an update.
 */
package com.evrivo.deluxe.en.ru;

public enum DownloadMode {
    NORMAL,
    UPDATE,
}
