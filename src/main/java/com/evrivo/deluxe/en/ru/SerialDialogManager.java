/*
 * Process-wide coordinator for serial checks: it keeps the result listeners and at most one
 * running task. startSerialCheck cancels any earlier task before creating and starting a
 * ProgressSerialTask. cancel marks the task finished before stopping it, so a result arriving
 * later is dropped. SerialResultTask reads listeners and clears currentTask itself when it
 * delivers a result.
 */
package com.evrivo.deluxe.en.ru;

import android.app.Dialog;

import com.torvibex.ActionBarActivity;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

import java.util.HashSet;
import java.util.LinkedList;

public final class SerialDialogManager {
    private static SerialDialogManager instance;
    HashSet<ResultListener> listeners;
    /**
     * Null when no check is running; SerialResultTask.onResult sets it to null when the task that
     * completes is still current.
     */
    SerialResultTask currentTask;

    private SerialDialogManager() {
        listeners = new HashSet(2);
    }

    public static SerialDialogManager getInstance() {
        if (instance == null) {
            instance = new SerialDialogManager();
        }
        return instance;
    }

    /**
     * Starting a new check always stops the previous one, so two results never race.
     */
    public final void startSerialCheck(ActionBarActivity activity, Dialog dialog, LinkedList<Dictionary2> products, String serial) {
        cancel();
        currentTask = new ProgressSerialTask(activity, dialog, products, serial);
        currentTask.startTask();
    }

    public final void addListener(ResultListener listener) {
        listeners.add(listener);
    }

    /**
     * Does nothing when no task is current.
     */
    public final void cancel() {
        if (currentTask != null) {
            // Set before stopTask so that if the worker still delivers, onResult ignores it.
            currentTask.finished = true;
            currentTask.stopTask();
            currentTask = null;
        }
    }

    public final void removeListener(ResultListener listener) {
        listeners.remove(listener);
    }
}
