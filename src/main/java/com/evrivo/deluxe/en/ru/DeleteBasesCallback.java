/*
 * Hands a dictionary, a base item and that base's current storage locations to
 * BaseDownloadManager.downloadTo, which here serves to drop the base from those locations. A short
 * toast then reports success or failure, and on success the navigation drawer is refreshed when
 * the activity has one.
 */
package com.evrivo.deluxe.en.ru;

import android.widget.Toast;

import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

import java.util.Arrays;

final class DeleteBasesCallback implements DownloadStarter {
	final CatalogoFragment fragment;

	DeleteBasesCallback(CatalogoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final Boolean start(Dictionary2 dictionary, StorageLocation[] oldStorages, ContentItem baseItem) {

		boolean ret = BaseDownloadManager.getInstance().downloadTo( dictionary, baseItem, Arrays.asList(oldStorages) );
		Toast.makeText(fragment.activity, ret ? R.string.delete_bases_success : R.string.delete_bases_failure,
				Toast.LENGTH_SHORT).show();
		if ( ret && fragment.activity.getDrawerController() != null ) { // a child screen (the manage list) has no drawer
			fragment.activity.getDrawerController().refresh();
		}
		// Returns true whatever the manager reported; the manager's result only chooses the toast
		// text and whether the drawer is refreshed.
		return true;
	}
}
