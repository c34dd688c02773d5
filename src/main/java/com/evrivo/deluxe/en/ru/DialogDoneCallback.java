/*
 * Button listener for simple message dialogs; it runs onDone when that field is set and otherwise
 * takes no action for any button.
 */
package com.evrivo.deluxe.en.ru;

import com.evrivo.deluxe.en.ru.dialogs.ButtonListener;
import com.evrivo.deluxe.en.ru.dialogs.ButtonType;

final class DialogDoneCallback implements ButtonListener {
    final Runnable onDone = null;

    @Override
    public final void onSelect(ButtonType buttonType) {
        if (this.onDone != null) {
            this.onDone.run();
        }
    }
}
