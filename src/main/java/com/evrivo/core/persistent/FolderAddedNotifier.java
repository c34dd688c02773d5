/*
 * Shows the "folder added" toast when an action completes, holding its Context only weakly.
 */
package com.evrivo.core.persistent;

import android.content.Context;

import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.util.ToastUtils;

import java.lang.ref.WeakReference;

final class FolderAddedNotifier implements ActionCallback {

    /**
     * Weak so that a pending callback does not keep an Activity alive; once the context is
     * collected, onComplete does nothing.
     */
    WeakReference<Context> contextRef;

    FolderAddedNotifier(Context context) {
        this.contextRef = new WeakReference<Context>(context);
    }

    @Override
    public final void onComplete() {
        Context context = contextRef.get();
        if (context != null) {
            ToastUtils.showMessage(context, context.getString(R.string.folder_added));
        }
    }
}
