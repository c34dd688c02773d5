/*
 * Callback through which a drop asks for one content item to be moved to a storage location, given
 * the affected storages; the Transformer goes to the implementation, and MoveBaseCallback reacts
 * to null, true and false values.
 */
package com.evrivo.deluxe.en.ru.dialogs;

import com.evrivo.deluxe.en.ru.StorageLocation;
import com.evrivo.deluxe.en.ru.Transformer;
import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

public interface MoveBasesHandler {
	//returns true on success, false on failure, null otherwise
	Boolean moveBases(StorageManageDialog dialog,
	                  Dictionary2 manager,
	                  StorageLocation[] bases,
	                  StorageLocation to,
	                  ContentItem item,
	                  final Transformer<Boolean, Void> callback);
}
