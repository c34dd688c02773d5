/*
 * Maps folder paths to database row ids so WordListTable can skip repeated per-level queries.
 */
package com.evrivo.core.persistent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class FolderIdCache {

    private Map<List<String>, Integer> folderIds = new HashMap<List<String>, Integer>();

    public final void cacheFolderId(List<String> inPath, Integer result) {
        // The key is copied, so later changes to the caller's list cannot alter a stored key; a
        // null id, as for the root, is stored too.
        folderIds.put(new ArrayList<String>(inPath), result);
    }

    public final boolean lookupFolderId(List<String> inPath, Integer[] bufRef) {
        // containsKey rather than a null check tells a cached null (the root) apart from a missing
        // path.
        if (folderIds.containsKey(inPath)) {
            bufRef[0] = folderIds.get(inPath);
            return true;
        }
        return false;
    }

}
