package com.torvibex;

import android.app.Activity;

import java.lang.ref.WeakReference;

public interface ActivityVisitor {
	boolean visit(int index, WeakReference<Activity> reference);
}
