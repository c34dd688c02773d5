/*
 * Handler bound to the looper of the thread that constructs it. It turns numbered messages into
 * controller actions: 11 queues sound data, 12 prepares a word item, 13 resolves a word from a
 * list and then shows it or scrolls to it, and 14 posts an update built from a list id and a
 * position.
 */
package com.evrivo.core;

import android.os.Handler;
import android.os.Message;

import com.evrivo.branding.BrandSpecs;

import java.util.LinkedList;

public final class ResultHandler extends Handler {

    final WordLookupController owner;

    public ResultHandler(WordLookupController ctx) {
        super();
        owner = ctx;
    }

    /**
     * Sound tasks go through the owner's runSerial instead of being played on this handler's
     * thread.
     */
    public final synchronized void enqueueData(byte[] data, int frequency, int mode) {
        owner.runSerial(new ResourceSaveTask(owner, data, frequency, mode));
    }

    @Override
    public final void handleMessage(Message msg) {

        switch (msg.what) {

            case 11:
                byte[] data = msg.getData().getByteArray("data");
                int frequency = msg.getData().getInt("freq");
                // mode 2: play sound data
                enqueueData(data, frequency, 2);
                break;

            case 12:
                WordItem wordItem = (WordItem) msg.obj;
                owner.prepareWord(wordItem);
                break;

            case 13:
                Dictionary dic = owner.getCurrentDictionary();
                // The current path is saved and cleared before the brand lookup, then re-applied
                // through areListsEnabled, so the search runs without it while the lists on the
                // path are enabled again afterwards.
                LinkedList<Integer> path = dic.getCurrentPath();
                dic.clearCurrentPath();

                int listId = msg.getData().getInt("listId");
                String title = msg.getData().getString("word");
                // A missing wordId becomes -1 and is passed to findWordAt as the index.
                int index = msg.getData().getInt("wordId", -1);
                WordItem found = BrandSpecs.getInstance().findWordAt(dic, title, index, listId);
                dic.areListsEnabled(path);

                TranslateArgs buffer = (TranslateArgs) msg.getData().getSerializable("translateArgs");
                if (found != null && buffer != null) {
                    found.setBuffer(buffer);
                }
                // Only the presence of the "popup" key counts, so a false value still means popup.
                boolean isPopup = msg.getData().containsKey("popup");
                if (found != null && isPopup) {
                    found.setPinned(isPopup);
                }
                if (BrandSpecs.getInstance().isSplashSkipped()) {
                    // With the splash skipped, the listener is asked first, even when found is
                    // null. Returning false ends the handling with neither a show nor a scroll.
                    boolean handled = owner.getListener().onWordMatched(found, title);
                    if (!handled) break; // not handled by the listener, so skip showing
                }

                if (found != null) {

                    // Popup items lose verification, position (set to -1), expandability and
                    // swiping. When large text is off, they are also starred, flagged, completed
                    // and stripped of the brand default.
                    if (isPopup) {
                        found.setVerified(false);
                        if (!BrandSpecs.getInstance().isLargeTextEnabled()) {
                            found.starred = true;
                            found.markFlagged();
                            found.clearBrandDefault();
                            found.markCompleted();
                        }
                        found.setPosition(-1);
                        found.resetState();
                        found.disableExpandable();
                        found.getBuffer().setSwipeAllowed(false);
                    } else {
                        // A non-popup item is verified only if its min index is in neither the
                        // additional info lists nor the morphology lists; inflected is always the
                        // opposite.
                        boolean verified = !owner.getEngine().getAdditionalInfoLists().contains(found.getMinIndex())
                                && !owner.getEngine().getMorphologyLists().contains(found.getMinIndex());

                        found.setVerified(verified);
                        found.setInflected(!found.isVerified());
                    }

                    found.withPhonetic(msg.getData().getString("label"));

                    // A valid word is shown and handling stops. Otherwise, or when nothing was
                    // found, a non-popup message falls back to scrolling to listId and title.
                    if (BrandSpecs.getInstance().isWordValid(owner, found)) {

                        owner.showResolvedWord(found);
                        break;
                    }
                }
                if (!isPopup) {
                    owner.scrollToWord(listId, title);
                }

                break;

            // Builds a word item from the listId and position in the message bundle and posts it
            // as a word update.
            case 14: {
                owner.getDictionary();
                owner.postWordUpdate(Dictionary.createWordItem(msg.getData().getInt("listId"),
                        msg.getData().getInt("position")));
                break;
            }
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
