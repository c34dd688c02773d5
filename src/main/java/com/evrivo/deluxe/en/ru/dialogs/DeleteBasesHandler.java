/*
 * Callback through which the storage dialog asks for one content item to be deleted from the given
 * storage locations; DeleteBaseRunnable treats a true result as success.
 */
package com.evrivo.deluxe.en.ru.dialogs;

import com.evrivo.deluxe.en.ru.StorageLocation;
import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

public interface DeleteBasesHandler {
	Boolean deleteBases(StorageManageDialog dialog,
	                    Dictionary2 manager,
	                    StorageLocation[] sources,
	                    ContentItem type);
}
