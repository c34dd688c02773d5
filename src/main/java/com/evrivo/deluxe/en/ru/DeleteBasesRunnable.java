/*
 * Runs a bulk delete from the catalogue's selection mode. One action clears all downloads, and any
 * other action passes the selected dictionaries to the manager. The selection mode is then closed
 * and the result is shown in a toast.
 */
package com.evrivo.deluxe.en.ru;

import android.widget.Toast;

import java.util.LinkedList;

final class DeleteBasesRunnable implements Runnable {
	final CatalogoFragment fragment;
	final int action;
	
	DeleteBasesRunnable(CatalogoFragment fragment, int action) {
		this.fragment = fragment;
		this.action = action;
	}

	@Override
	public final void run() {
	    boolean ret;
        // Only R.id.delete_all clears everything; any other action id is treated as deleting the
        // selected dictionaries.
        if( action == R.id.delete_all )
        	ret = BaseDownloadManager.getInstance().clearDownloads();
        else
        	ret = BaseDownloadManager.getInstance().downloadAllBases(new LinkedList<>(fragment.selectedDictionaries));
        // The selection mode may already be closed, in which case this step is skipped.
        if (fragment.actionMode != null) {
        	fragment.actionMode.finish();
        }
        Toast.makeText(fragment.activity, ret ? R.string.delete_bases_success : R.string.delete_bases_failure, Toast.LENGTH_SHORT).show();
        if (ret) {
            fragment.activity.getDrawerController().refresh();
        }
	}
}
