/*
 * VocabularyExportTask variant for FCMainActivity that tells the activity the import has finished
 * once the base class has shown its result.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

import android.support.v4.app.FragmentActivity;

import com.evrivo.deluxe.en.ru.flashcard.VocabularyExportTask;

final class MainImportTask extends VocabularyExportTask {
    final FCMainActivity activity2;

    MainImportTask(FCMainActivity activity, FragmentActivity activity1) {
        super(activity1);
        activity2 = activity;
    }

    @Override
    protected final void showResult(Exception e) {
        super.showResult(e);
        FCMainActivity.onImportFinished(activity2);
    }

    @Override
    protected final void onPostExecute(Object o) {
        // The task's result is expected to be an Exception or null; anything else fails the cast.
        showResult((Exception) o);
    }
}
