/*
 * Starts downloading a content item for a product, given candidate storage locations, and returns
 * a Boolean result.
 */
package com.evrivo.deluxe.en.ru;

import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

public interface DownloadStarter {

    public Boolean start(Dictionary2 product,
                         StorageLocation[] locations,
                         ContentItem base);

}
