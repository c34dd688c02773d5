/*
 * Listener for one license check in a chain driven by ApiClient. A licensed response stores the
 * candidate product info as the client's api and stops. A null or unlicensed response asks
 * ApiClient to process the next entry of the shared queue.
 */
package com.evrivo.translation;

import java.util.Queue;

import com.torvibex.dictionary.info.ProductInfo;
import com.evrivo.migration.DrmResponse;
import com.evrivo.migration.ResponseListener;

final class MigrationCallback implements ResponseListener {
    final ApiClient client;
    final ProductInfo result;
    final Queue queue;

    MigrationCallback(ApiClient client, ProductInfo result, Queue queue) {
        this.client = client;
        this.result = result;
        this.queue = queue;
    }

    @Override
    public final void onResult(DrmResponse response) {
        if (response != null && response.licensed) {
            this.client.api = result;
            return;
        }
        ApiClient.processNext(this.client, this.queue);
    }
}
