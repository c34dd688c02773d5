package com.cyrilor.PenNative;

import android.util.Log;

final class Logger {
	static void log(String message) {
		Log.i("PenReader", message);
	}
}
