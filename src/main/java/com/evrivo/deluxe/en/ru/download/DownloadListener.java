/*
 * Listener for download events, with a broadcast action name built from the package name.
 */
package com.evrivo.deluxe.en.ru.download;

import com.torvibex.dictionary.LaunchApplication;

public interface DownloadListener {

	String receiverAction = LaunchApplication.getInstance().getPackageName() + ".DownloadBroadcast";

	void onDownloadUpdate(DownloadInfo info);

}
