/*
 * Posted by FavouritesImporter to the main looper; it reads progress and totalCount when it runs,
 * not when it was posted.
 */
package com.evrivo.branding.favourites;

final class ProgressTask implements Runnable {

    final FavouritesImporter owner;

    ProgressTask(FavouritesImporter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.listener.onProgress(owner.progress, owner.totalCount);
    }
}
