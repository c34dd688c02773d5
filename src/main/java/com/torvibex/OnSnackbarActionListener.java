package com.torvibex;

import java.io.Serializable;

/** Told when the user taps a toast or the action of a snackbar. */
public interface OnSnackbarActionListener {
	void onAction(int id, Serializable argument);
}
