/*
 * Background task that connects to the URL, reads the content length the server reports and hands
 * it to the callback on the UI thread.
 */
package com.torvibex.dictionary;

import android.os.AsyncTask;

import com.evrivo.deluxe.en.ru.Transformer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

final class ContentLengthTask
  extends AsyncTask<Void, Void, Integer>
{
  final String url;
  final Transformer callback;
  
  ContentLengthTask(String url, Transformer callback)
  {
    this.url = url;
    this.callback = callback;
  }
  
  private Integer fetchContentLength()
  {
    try
    {
      URLConnection connection = new URL(url).openConnection();
      connection.connect();
      // getContentLength gives -1 when the length is unknown, and that value is passed through
      // unchanged.
      int length = connection.getContentLength();
      if ((connection instanceof HttpURLConnection)) {
        ((HttpURLConnection)connection).disconnect();
      }
      return Integer.valueOf(length);
    }
    catch (IOException ignored) {}
    return null;
  }
  
  @Override
  protected final Integer doInBackground(Void... params)
  {
    return fetchContentLength();
  }
  
  @Override
  protected final void onPostExecute(Integer length)
  {
    super.onPostExecute(length);
    // A null from a failure reaches the callback as 0, while an unknown length arrives as -1.
    callback.transform(length == null ? 0 : length.intValue());
  }
}
