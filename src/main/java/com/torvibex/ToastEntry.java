package com.torvibex;

import java.lang.ref.WeakReference;

/** A registered toast: its click listener and how often it was shown. */
final class ToastEntry {
	WeakReference<OnSnackbarActionListener> listener;
	int shownCount;
}
