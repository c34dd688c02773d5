/*
 * Loads the translation text for the word quiz's current word off the UI thread and shows it as
 * the question. onPreExecute runs first on the UI thread, creating the RemoteEngine that
 * doInBackground reads and setting it as the JNI engine's callback.
 */
package com.evrivo.deluxe.en.ru.games;

import android.os.AsyncTask;
import android.widget.TextView;

import com.evrivo.core.RegistrationMode;
import com.evrivo.core.remote.RemoteEngine;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.wrappers.engine.JNIEngine;

final class QuestionLoadTask extends AsyncTask
{
    final WordQuizActivity activity;
    RemoteEngine wordFetcher;

    QuestionLoadTask(WordQuizActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        activity.dictionary.translateWordIndex(activity.currentIndex);
        return wordFetcher.getTranslationText();
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        String result = (String)obj;
        super.onPostExecute(obj);
        TextView quizQuestion = (TextView)activity.findViewById(R.id.question);
        quizQuestion.setText(result);
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        // This lookup uses currentIndex minus one, while doInBackground translates currentIndex
        // itself.
        activity.dictionary.findWordItemWithFlags(null, activity.currentIndex - 1, false, false);
        wordFetcher = new RemoteEngine(activity, activity.dictionary);
        JNIEngine jniEngine = activity.engine;
        // Without an engine, the fetcher is never set as the callback.
        if (jniEngine != null)
        {
            jniEngine.setRegistrationMode(RegistrationMode.COUNT - 1);
            jniEngine.setCallback(wordFetcher);
        }
    }
}
