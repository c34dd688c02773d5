/*
 * Download observer extended with separate success and failure callbacks.
 */
package com.evrivo.deluxe.en.ru;

import com.torvibex.component.http_downloader.DownloadObserver;

public interface DownloadListener extends DownloadObserver {

    public void onSuccess();
    
    public void onFailure();
    
}
