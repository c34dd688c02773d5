/*
 * Runs SoundDownloader.fetchSound off the main thread and, back on the main thread, turns its
 * SoundResult into a message for the given Handler. The message's what field tells SoundHandler
 * whether obj holds sound bytes or error data.
 */
package com.evrivo.lookup.sound;

import android.os.AsyncTask;
import android.os.Handler;

final class FetchSoundTask extends AsyncTask<QueryHolder, Void, SoundResult> {
    final SoundDownloader owner;

    public FetchSoundTask(SoundDownloader owner, Handler h) {
        super();
        this.owner = owner;
        this.h = h;
    }

    private Handler h;

    @Override
    protected SoundResult doInBackground(QueryHolder... params) {
        // A null holder or a null query inside it gives a null result without any network call.
        UrlQuery query = params[0]==null ? null : params[0].query;
        return query==null ? null : owner.fetchSound(query);
    }

    @Override
    protected void onPostExecute(SoundResult res) {
        super.onPostExecute(res);
        
        if (res == null) {
            // Here obj is Integer 2; SoundHandler maps only the integers 0 and 1 to texts, so this
            // message reaches its dialog with a null text.
            h.obtainMessage(SoundHandler.FETCH_FAIL, Integer.valueOf(SoundHandler.FETCH_FAIL)).sendToTarget();
        } else {
            Object o;
            int action;
            // For errors, data is a server error string or the Integer 0 or 1 from parseError.
            if (res.isError) {
                o = res.data;
                action = SoundHandler.FETCH_FAIL;
            } else {
               o = res.data;
               action = SoundHandler.SOUND_SUCCESS;
            }
            h.obtainMessage(action, o).sendToTarget();    
        }
    }
}
