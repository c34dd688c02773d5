/*
 * Connects the pen reader's input interface to a GridListener: it answers word queries from the
 * listener's dictionary and forwards touch events to the listener. Word queries go through the
 * synchronized lookupPenWord, which records each queried text in a pending list. That list is
 * emptied on the first query after informListBegsEnd. Language codes use the first language of the
 * current pair. The ISO code reads the listener's dictionary fresh on each call, while lookups and
 * getPenReaderDictData use the dictionary captured at construction.
 */
package com.evrivo.core;

import android.content.Context;
import android.view.MotionEvent;

import com.cyrilor.PenNative.IPenreaderInput;
import com.cyrilor.PenNative.PenReaderDictData;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.search.input.PenReaderInputHandler;

import java.util.LinkedList;
import java.util.List;

public final class PenInputAdapter implements IPenreaderInput {

    /**
     * Only added to and cleared inside the synchronized lookupPenWord.
     */
    private List<String> pending;
    private GridListener source;
    /**
     * Volatile because informListBegsEnd may set it on a different thread from the one that reads
     * and resets it in lookupPenWord.
     */
    private volatile boolean listEnded;
    private Dictionary dictionary;
    private Context context;

    public PenInputAdapter(Context context, GridListener source) {

        pending = new LinkedList<String>();
        listEnded = false;
        this.source = source;
        dictionary = source.getDictionary();
        this.context = context;
    }

    @Override
    public final String getLanguageIsoCode() {
        return source.getDictionary().getCurrentLanguagePair().getFirst().code;
    }

    // Returns 0 (not found), 1 (found), 2 (partial) or 255 for any other result.
    @Override
    public final int hasWordsStartingWith(String word, boolean isCodeOCR) {
        // Starts at 255 for any lookup result outside the three known cases. lookupPenWord only
        // yields FOUND or NOT_FOUND, so calls here return 1 or 0.
        int value = 0xFF;
        int found = lookupPenWord(word);
        switch (found) {
        case PenResult.NOT_FOUND:
            value = 0;
            break;

        case PenResult.FOUND:
            value = 1;
            break;

        case PenResult.PARTIAL:
            value = 2;
            break;
        default:
            break;
        }
        return value;
    }

    /**
     * A change of translation direction releases the listener.
     */
    @Override
    public final void informPenReaderTranslateDirectionChanged() {
        source.release();
    }

    /**
     * Perform immediate search for word
     * 
     * @param text
     * @return
     */
    private synchronized int lookupPenWord(String text) {
        // The text is added before the end check, so on the first query after a list end the
        // just-added text is cleared as well and the list is left empty.
        pending.add(text);

        if (listEnded) {
            listEnded = false;
            pending.clear();
        }

        int value;
        try {
            // The word at the nearest found position counts as found when textsMatchPrefix accepts
            // it against the query. Example: the query "hou" landing on "house" is FOUND if that
            // prefix test passes.
            int position = dictionary.findWordByText(text);
            String result = dictionary.getWordTextAt(position);
            if (dictionary.textsMatchPrefix(result, text)) {
                value = PenResult.FOUND;
            } else {
                value = PenResult.NOT_FOUND;
            }

        } catch (Exception e) {
            // Any failure in the dictionary calls is printed and reported as NOT_FOUND instead of
            // being thrown to the pen reader.
            e.printStackTrace();
            value = PenResult.NOT_FOUND;
        }
        return value;
    }

    @Override
    public final void callPenReaderSettings() {
    }

    /**
     * Only sets the flag; the pending list is cleared lazily by the next lookupPenWord.
     */
    @Override
    public final void informListBegsEnd() {
        listEnded = true;
    }

    // On touch up, sends a synthetic down event followed by the original event.
    @Override
    public final void dispatchTouchEvent(MotionEvent motionEvent) {

        // Only ACTION_UP events are forwarded; every other action is dropped.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

            MotionEvent old = motionEvent;
            // The synthetic ACTION_DOWN keeps the up event's position, pressure, size, meta state
            // and device. Its down time is 1500 ms before the original down time, and its event
            // time is 1000 ms before the up event.
            long downTime = old.getDownTime() - 1500;
            long eventTime = old.getEventTime() - 1000;
            int action = MotionEvent.ACTION_DOWN;
            float x = old.getX();
            float y = old.getY();
            float pressure = old.getPressure();
            float size = old.getSize();
            int metaState = old.getMetaState();
            float xPrecision = old.getXPrecision();
            float yPrecision = old.getYPrecision();
            int deviceId = old.getDeviceId();
            int edgeFlags = old.getEdgeFlags();
            motionEvent = MotionEvent.obtain(downTime, eventTime, action, x, y, pressure, size, metaState, xPrecision, yPrecision, deviceId, edgeFlags);

            // The down event goes first, so the listener sees a complete down and up pair at the
            // same point.
            source.onTouch(motionEvent);
            source.onTouch(old);

            return;
        }
    }

    @Override
    public final PenReaderDictData getPenReaderDictData() {
        PenReaderDictData result = null;
        Dictionary2 current = LaunchApplication.getCurrentProduct();
        // Returns null when the current product has no content item for the first language. The
        // demo flag is true whenever the item has any demo suffix, including an empty one.
        ContentItem item = PenReaderInputHandler.findItemByLanguage(current, dictionary.getCurrentLanguagePair().getFirst().code);

        if (item != null)
            result = new PenReaderDictData(item.getDataFileName(), item.getDemoSuffix() != null);
        return result;
    }

    @Override
    public final int hasWord(String word) {
        // Always 0, whatever the word.
        return 0;
    }

}
