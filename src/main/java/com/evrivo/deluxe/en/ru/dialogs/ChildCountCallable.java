/*
 * Counts the rows left across all storage views by summing the children of each view's content
 * group, so views holding 2 and 0 rows give 2; call only delegates to countChildren.
 */
package com.evrivo.deluxe.en.ru.dialogs;

import android.view.View;
import android.view.ViewGroup;

import com.evrivo.deluxe.en.ru.R;

import java.util.LinkedList;
import java.util.concurrent.Callable;

final class ChildCountCallable implements Callable<Integer> {
	final DeleteBaseRunnable owner;
	ChildCountCallable(final DeleteBaseRunnable owner) {
		this.owner = owner;
	}

	@Override
	public final Integer call() {
		return countChildren();
	}

	public final Integer countChildren() {
		int result = 0;
		// The list comes from the DeleteBaseClickListener that owns the runnable.
		for (View view : (LinkedList<View>)owner.owner.items) {
			final ViewGroup content = (ViewGroup) view.findViewById(R.id.content);
			result += content.getChildCount();
		}
		return result;
	}
}
