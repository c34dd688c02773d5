/*
 * Carries one download event: the content item, its status and the event type. It is either built
 * from a downloader state or rebuilt from a Bundle made by getBundle. Both constructors throw
 * NullPointerException if any of the three is missing, and the Bundle constructor first rejects an
 * empty bundle.
 */
package com.evrivo.deluxe.en.ru.download;

import android.os.Bundle;

import com.torvibex.component.http_downloader.DownloadEventType;
import com.torvibex.component.http_downloader.DownloadState;
import com.torvibex.component.http_downloader.DownloadStatus;
import com.evrivo.deluxe.en.ru.catalog2.ContentItem;

public final class DownloadInfo {

	public final ContentItem base;
	public final DownloadStatus status;
	public final DownloadEventType type;
	/**
	 * Not stored in the bundle, so an info rebuilt from getBundle starts unclaimed.
	 */
	private boolean taken;
	private Bundle bundle;

	public DownloadInfo(DownloadState ds, DownloadEventType type) {
		// The content item must have been put under "base" in the task extras.
		base = (ContentItem) ds.task.extras.get("base");
		status = ds.status;
		this.type = type;
		checkNonNull();

		bundle = new Bundle();
		bundle.putSerializable("base", base);
		bundle.putSerializable("status", status);
		bundle.putSerializable("type", this.type);
	}
	
	public DownloadInfo(Bundle bundle) {
		if (bundle.isEmpty()) {
			throw new IllegalArgumentException("Bundle is empty");
		}

		base = (ContentItem) bundle.getSerializable("base");
		status = (DownloadStatus) bundle.getSerializable("status");
		type = (DownloadEventType) bundle.getSerializable("type");

		this.bundle = bundle;
		checkNonNull();
	}

	private void checkNonNull() {
		final Object[] values = new Object[] {base, status, type};

		for (Object o : values) {
			if (o == null) {
				throw new NullPointerException();
			}
		}
	}

	public final Bundle getBundle() {
		return bundle;
	}

	// Marks this info and returns true only on the first call
	public final boolean claimFirst() {
		final boolean result;
		if (taken) {
			result = false;
		} else {
			taken = true;
			result = true;
		}
		return result;
	}

}
