/*
 * Closes the pen-reader download chain by calling onLoaded on the LoadCallback of the
 * PenReaderInputHandler that started the download.
 */
package com.evrivo.search.input;

final class DownloadCompleteRunnable implements Runnable
{
    final DownloadCompleteReceiver owner;

    DownloadCompleteRunnable(DownloadCompleteReceiver owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        owner.owner.owner.engine.onLoaded();
    }
}
