package com.evrivo.migration;

public interface ResponseListener {
    void onResult(DrmResponse response);
}
