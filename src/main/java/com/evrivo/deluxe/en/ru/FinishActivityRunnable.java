/*
 * Closes the catalogue fragment's selection action mode when run, if one is open.
 */
package com.evrivo.deluxe.en.ru;

final class FinishActivityRunnable implements Runnable {
	final CatalogoFragment fragment;


	FinishActivityRunnable(CatalogoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
        if (fragment.actionMode != null) {
        	fragment.actionMode.finish();
        }
	}

};
