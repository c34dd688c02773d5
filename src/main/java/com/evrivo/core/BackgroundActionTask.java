/*
 * Runnable that, when run, calls LocalHttpServer.getServer with the metadata source of the owner's
 * dictionary.
 */
package com.evrivo.core;

final class BackgroundActionTask implements Runnable {

    final WordLookupController owner;

    BackgroundActionTask(WordLookupController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        LocalHttpServer.getServer(owner.getDictionary().getMetadataSource());
    }
}
