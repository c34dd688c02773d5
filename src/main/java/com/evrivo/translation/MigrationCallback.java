package com.evrivo.translation;

import java.util.Queue;

import com.torvibex.api.client.model.ApiEndpoint;
import com.evrivo.migration.DrmResponse;
import com.evrivo.migration.ResponseListener;

final class MigrationCallback implements ResponseListener {
    final ApiClient client;
    final ApiEndpoint result;
    final Queue queue;

    MigrationCallback(ApiClient client, ApiEndpoint result, Queue queue) {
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
