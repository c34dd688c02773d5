package com.evrivo.migration;

/** What an older app's DRM informer service answered: whether it is a licensed (bought) copy. */
public final class DrmResponse {
    public final boolean licensed;

    public DrmResponse(boolean licensed) {
        this.licensed = licensed;
    }
}
