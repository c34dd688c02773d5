/*
 * Builds a checksummed GET request for a sound clip and downloads it in the background, handing
 * the outcome to a Handler. requestSound finds the base's content item, fills a UrlQuery with the
 * request values plus an MD5 checksum over those values joined by "::", and starts a
 * FetchSoundTask. That task calls fetchSound on its worker thread, which stores either the
 * response body or the result of parseError in a SoundResult, and then posts it to the Handler.
 * playSound is a separate path that shows a first-time dialog before running PlaySoundRunnable.
 * versionOverrides is static and shared, and it can replace a base's version in the request by
 * baseId.
 */
package com.evrivo.lookup.sound;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.deluxe.en.ru.Dialogs;
import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;
import com.evrivo.licensing.DeviceIdentity;
import com.evrivo.prefs.PreferenceHelper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/* 
 * Класс выполняющий запросы на скачивание звука.
 * Запросы выполняются асинхронно, результат приходит в Handler.
 */
public final class SoundDownloader {
	/**
	 * Created on the first getInstance call and reused afterwards; creation takes no lock.
	 */
	private static SoundDownloader instance;
    // переопределения версий баз по baseId
    private static Map<String, String> versionOverrides = new TreeMap<String, String>();

	public static SoundDownloader getInstance() {
		if (instance == null) {
			instance = new SoundDownloader();
		}
		return instance;
	}

    /* Формируем запрос от которого ожидаем звук для воспроизведения  */
	public final void requestSound(Context ctx, String baseId, String soundText, Handler h) {
		UrlQuery query = new UrlQuery("http://sound.example/sound");

        // The item is looked up by base id in the current product, taking demo mode into account;
        // a null item means no request is made and only an error is logged.
        ContentItem dictItem = LaunchApplication.getCurrentProduct().findEntryByName(baseId, LaunchApplication.isDemoMode());


		String imei = null;
		if (dictItem != null) {
            String dictVersion = dictItem.getVersion();

            // An override for this baseId takes priority over the content item's own version.
            String fixedDictVersion = versionOverrides.containsKey(baseId) ? versionOverrides.get(baseId) : dictVersion;

			imei = DeviceIdentity.getInstallId(ctx);
            StringBuilder sb = new StringBuilder();
            // The checksum input is protocol, base id, version, sound text and install id joined
            // by "::"; for example base "b1", version "3", text "cat" and id "X" give
            // "1::b1::3::cat::X". The same five values are also sent as separate parameters.
            sb.append("1").append("::")
                    .append(baseId).append("::")
                    .append(fixedDictVersion).append("::")
                    .append(soundText).append("::")
                    .append(imei);



			// Parameters appear in the URL in the order they are added here.
			query.addParam("protocol", "1");
			query.addParam("base_id", baseId);
			query.addParam("base_version", fixedDictVersion);
			query.addParam("sound_text", soundText);
			query.addParam("imei", imei);
			query.addParam("checksum", UrlQuery.md5Hex(sb.toString()));
		} else {
            query = null;
        }

        final QueryHolder queryOrNull = query==null ? null : new QueryHolder(query);
        if (queryOrNull==null) {
            Log.e("shdd", "Slovosound : Cant create request for: " + " baseId = [" + baseId + "], soundText = [" + soundText + "], h = [" + h + "]");
        } else {
            new StringBuilder("Slovosound : ").append(queryOrNull.query.toUrl());
            // AsyncTask.execute must be called on the main thread; the result is later posted to h
            // from onPostExecute.
            new FetchSoundTask(this, h).execute(queryOrNull);
        }
	}
	
	
	/**
	 * Returns null only for a null query; for any other query it returns a SoundResult, with
	 * caught exceptions turned into error data.
	 */
	SoundResult fetchSound(UrlQuery query){
	    SoundResult res = new SoundResult(this); 
	    
            if (query != null) {
              HttpEntity httpEntity = null;
              InputStream inputStream = null;

              try {
                  HttpClient httpClient = new DefaultHttpClient();
                  HttpGet httpGet = new HttpGet(query.toUrl());
                  // таймауты чтения и соединения
                  HttpParams params = httpClient.getParams();
                  // Read and connect timeouts are both 5000 ms.
                  HttpConnectionParams.setSoTimeout(params, 5000);//5сек
                  HttpConnectionParams.setConnectionTimeout(params, 5000);//5сек

                  HttpResponse response = httpClient.execute(httpGet);
                  httpEntity = response.getEntity();
                  
                  int statusCode = response.getStatusLine().getStatusCode();
                  // The stream is taken before the status check so both the success and the error
                  // branch can read from it.
                  inputStream = httpEntity.getContent();
                  
                  // getContentLength returns -1 when the length is unknown, so a 200 response
                  // without a length header still counts as success; only an explicit length of 0
                  // is treated as an error.
                  if (statusCode==HttpStatus.SC_OK && httpEntity.getContentLength() != 0) {
                      // получили тело со звуком
                      res.data = readAll(inputStream);
                  } else {
                      // A non-200 status or an empty body is parsed as an XML error, giving a
                      // String, 1 or 0.
                      res.data =  parseError(inputStream);
                      res.isError = true;
                  }
              } catch (Exception e) {
                  // If the exception came before the stream was obtained, parseError gets null and
                  // returns 0, which SoundHandler shows as the internet error message.
                  res.data = parseError(inputStream);
                  res.isError = true;
              } finally {
                  try {
                      // The stream is closed first, then the entity is consumed; any IOException
                      // from either is dropped.
                      if (inputStream !=null) inputStream.close();
                      if (httpEntity != null) httpEntity.consumeContent();
                  } catch (IOException ignore) {}
              }
              return res;
            } 
            return null;
	}
	
	
	  /* Возвращает текст ошибки из ответа сервера, 0 если ответа нет, 1 если текст не найден */
	  private static Object parseError(InputStream ins) {
	        // Codes match SoundHandler: 0 is its INTERNET_ERROR, used when there is no stream, and
	        // 1 is its SERVER_ERROR.
	        if (ins == null) return 0;
	        Object result;
	        try {
	            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	            try {
	                // запрещаем DOCTYPE, чтобы не подгружались внешние сущности
	                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
	            } catch (ParserConfigurationException ignore) {
	            }
	            dbf.setIgnoringComments(true);
	            dbf.setIgnoringElementContentWhitespace(true);
	            DocumentBuilder db = dbf.newDocumentBuilder();

	            Document doc = db.parse(ins);
	            NodeList errors = doc.getElementsByTagName("error");
	            // Returns the trimmed value of the first child of the first error element that has
	            // one; an element child has a null value, so the trim throws and the catch leads
	            // to 1.
	            for (int i = 0; i < errors.getLength(); i++) {
	                Node errorNode = errors.item(i);
	                String error = null;
	                if (errorNode.hasChildNodes()) {
	                    NodeList nl = errorNode.getChildNodes();
	                    Node textNode = nl.item(0);
	                    String value = textNode.getNodeValue();
	                    error = value.trim();
	                }
	                if (error != null) {
	                    result = error;
	                    return result;
	                }
	            }
	        } catch (Exception e) {
	            //Invalid xml format of error message
	        }
	        // 1 is returned for unparsable XML or when no error element holds a text.
	        return 1;
	    }
	    
	  /**
	   * The flag defaults to true, so the first call shows a dialog with the demo or regular
	   * message and hands it the runnable; once the runnable has cleared the flag, later calls run
	   * it at once. whiteActionBarColor becomes the runnable's code.
	   */
	  public static void playSound(FragmentActivity activity, int whiteActionBarColor, String baseId, String soundText) {
		    boolean firstDialogSlovo = PreferenceHelper.getFlag("KEY_FIRST_DLG_SLOVOSOUND", true);
		        PlaySoundRunnable runnable = new PlaySoundRunnable(activity, baseId, whiteActionBarColor, soundText);
		        if (firstDialogSlovo) {
		            String msg = "";
		            if (LaunchApplication.isDemoMode()) {
		                msg = ResourceUtils.getStringValue("extsound_dialog_msg_demo");
		            } else {
		                msg = ResourceUtils.getStringValue("extsound_dialog_msg");
		            }
		            Dialogs.showMessageWithAction(activity, msg, runnable);
		        } else {
		            runnable.run();
		        }
		    }

	/* Читает весь inputStream и возвращет его контеты в виде массива байтов */
	private static byte[] readAll(InputStream ins) throws IOException {
		// Copies in 8192-byte chunks until read returns -1; closing the given stream is left to
		// the caller's finally block.
		BufferedInputStream in = new BufferedInputStream(ins);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[8192];
			int read = 0;
			while ((read = in.read(buffer, 0, buffer.length)) != -1) {
				out.write(buffer, 0, read);
			}
			return out.toByteArray();
		} finally {
			out.close();
		}
	}
}
