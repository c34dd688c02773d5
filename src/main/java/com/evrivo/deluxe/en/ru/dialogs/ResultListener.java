/*
 * Callback that receives a dialog's tag, the chosen action code and any extra arguments.
 */
package com.evrivo.deluxe.en.ru.dialogs;

import android.os.Bundle;

public interface ResultListener {
    void onResult(DialogTag dialogTag, int action, Bundle args);
}
