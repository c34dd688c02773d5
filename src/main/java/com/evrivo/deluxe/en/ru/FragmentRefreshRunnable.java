/*
 * Redraws the catalogue list by telling the adapter that its data changed and asking the view to
 * lay itself out again.
 */
package com.evrivo.deluxe.en.ru;

final class FragmentRefreshRunnable implements Runnable {
	final CatalogoFragment fragment;
	
	FragmentRefreshRunnable(CatalogoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.adapter.notifyDataSetChanged();
		fragment.catalogView.requestLayout();
	}
}
