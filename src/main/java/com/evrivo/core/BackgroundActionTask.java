package com.evrivo.core;

final class BackgroundActionTask implements Runnable {

    final WordLookupController owner;

    BackgroundActionTask(WordLookupController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        LocalHttpServer.imageUri(owner.engine.getDictionary().getOrCreateMetadata());
    }
}
