/*
 * Thread factory that names each thread "AsyncTask #n", counting up from 1.
 */
package com.torvibex.dictionary;

import android.support.annotation.NonNull;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class AsyncTaskThreadFactory implements ThreadFactory {

	/**
	 * Atomic, so threads created at the same time still get distinct numbers.
	 */
	private final AtomicInteger mCount = new AtomicInteger(1);

	@Override
	public final Thread newThread(@NonNull Runnable r) {
		return new Thread(r, "AsyncTask #" + mCount.getAndIncrement());
	}

}
