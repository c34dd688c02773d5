/*
 * Forwards cancellation of the export progress dialog to its VocabularyExportTask, which then
 * drops its activity and cancels itself.
 */
package com.evrivo.deluxe.en.ru.flashcard;

import android.content.DialogInterface;

final class ExportCancelListener implements DialogInterface.OnCancelListener {
    final VocabularyExportTask owner;

    ExportCancelListener(VocabularyExportTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        owner.cancelExport();
    }
}
