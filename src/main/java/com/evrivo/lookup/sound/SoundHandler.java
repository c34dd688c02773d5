/*
 * Handles FetchSoundTask messages on the handler's thread. SOUND_SUCCESS hands the byte array to
 * the callback. FETCH_FAIL turns an integer code or a server error text into a dialog message.
 * Messages with a null obj are dropped. The callback and the activity are held weakly, so once
 * they are collected, or the activity is finishing, nothing is delivered.
 */
package com.evrivo.lookup.sound;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.deluxe.en.ru.Dialogs;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;

import java.lang.ref.WeakReference;

/*
 * Хендлер обрабатывает результат загрузки звука
 */
public final class SoundHandler extends Handler {

    /**
     * Weak references keep this handler from holding the activity or callback alive while a
     * download is pending.
     */
    private final WeakReference<SoundCallback> callbackRef;
    private final WeakReference<FragmentActivity> activityRef;

    public SoundHandler(FragmentActivity activity, SoundCallback callback) {
        this.callbackRef = new WeakReference<SoundCallback>(callback);
        this.activityRef = new WeakReference<FragmentActivity>(activity);
    }

    /**
     * These are message what codes; SERVER_ERROR and INTERNET_ERROR are codes inside obj, so for
     * example what 2 with obj Integer 1 shows the server error text.
     */
    public final static int SOUND_SUCCESS = 1;
    public final static int FETCH_FAIL = 2;
    private final static int SERVER_ERROR = 1;
    private final static int INTERNET_ERROR = 0;

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        Object obj = msg.obj;
        if (obj == null) return;

        switch (msg.what) {
            case SOUND_SUCCESS: {
                // The cast relies on FetchSoundTask sending SOUND_SUCCESS only with the byte array
                // from readAll.
                byte[] bytes = (byte[]) obj;
                SoundCallback cb = this.callbackRef.get();
                if (cb != null) {
                    cb.onSoundLoaded(bytes);
                }
                break;
            }
            case FETCH_FAIL: {
                final String resMessage;
                // 0 picks the internet message, with a demo variant, and 1 picks the server
                // message; any other integer, such as 2, gives a null message.
                if (obj instanceof Integer) { // код ошибки
                    switch ((Integer) obj) {
                        case SERVER_ERROR:
                            resMessage = ResourceUtils.getStringValue("extsound_dialog_error_server_msg");
                            break;
                        case INTERNET_ERROR:
                            if (LaunchApplication.isDemoMode()) {
                                resMessage = ResourceUtils.getStringValue("extsound_dialog_error_internet_msg_demo");
                            } else {
                                resMessage = ResourceUtils.getStringValue("extsound_dialog_error_internet_msg");
                            }
                            break;
                        default:
                            resMessage = null;
                    }
                } else if (obj instanceof String) { // текст ошибки от сервера
                    resMessage = (String) obj;
                } else {
                    resMessage = null;
                }

                FragmentActivity activity = this.activityRef.get();
                // The dialog is shown only while the activity still exists and is not finishing.
                if (activity != null && !activity.isFinishing()) {
                    Dialogs.showMessage(activity, resMessage);
                }
                break;
            }
            default:
                break;
        }
    }
}
