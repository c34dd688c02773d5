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
  
  ContentLengthTask(String paramString, Transformer paramTransformer)
  {
    url = paramString;
    callback = paramTransformer;
  }
  
  private Integer fetchContentLength()
  {
    try
    {
      Object localObject = new URL(url).openConnection();
      ((URLConnection)localObject).connect();
      int i = ((URLConnection)localObject).getContentLength();
      if ((localObject instanceof HttpURLConnection)) {
        ((HttpURLConnection)localObject).disconnect();
      }
      localObject = Integer.valueOf(i);
      return (Integer)localObject;
    }
    catch (IOException localIOException) {}
    return null;
  }
  
  @Override
  protected final Integer doInBackground(Void... paramVarArgs)
  {
    return fetchContentLength();
  }
  
  @Override
  protected final void onPostExecute(Integer paramInteger)
  {
    super.onPostExecute(paramInteger);
    callback.transform(paramInteger == null ? 0 : paramInteger.intValue());
  }
}
