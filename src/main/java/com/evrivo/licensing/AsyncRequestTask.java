/*
 * Performs one licence request over HTTP GET and turns the response into a ParseResult. The static
 * performRequest does all the work synchronously. It takes the URL and protocol from a
 * RequestBuilder, picks the parser that matches that protocol, and lets the parser read the body.
 * It then records either the parser or an error code. When the class runs as an AsyncTask,
 * doInBackground calls the same method off the calling thread.
 */
package com.evrivo.licensing;

import android.os.AsyncTask;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

final class AsyncRequestTask extends AsyncTask<RequestBuilder, Void, ParseResult> {
    private Handler handler = null;
    final ResponseHolder holder;

    public AsyncRequestTask(ResponseHolder holder) {
        super();
        this.holder = holder;
    }

    /**
     * Both timeouts are 5000 ms, so each phase blocks for at most about that long. A non-200
     * status, a zero Content-Length, a null body or any exception other than IOException yields
     * RESULT_ERROR_INTERNAL. Only an IOException yields RESULT_ERROR_IO.
     */
    public static ParseResult performRequest(RequestBuilder reqBuilder) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(reqBuilder.buildUrl());
		httpGet.setHeader("User-Agent", "EvriVo");

        HttpConnectionParams.setSoTimeout(httpClient.getParams(), 5000);
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 5000);

        ParseResult result = new ParseResult();

        HttpResponse response;
        HttpEntity entity = null;

        try
		{
			response = httpClient.execute(httpGet);
			entity = response.getEntity();

			// getContentLength returns -1 when the length is unknown, and -1 still passes this
			// test; only an explicit zero is rejected.
			if(response.getStatusLine().getStatusCode() == 200 && entity.getContentLength() != 0) {
				InputStream content = entity.getContent();
				LicenseParser parser = null;
				ProtocolVersion protocolVersion = reqBuilder.getProtocol();

				if (content != null) {
					switch (protocolVersion) {
						case V3:
							parser = new PlainTextLicenseParser();
							break;

						case V4:
							parser = new XmlLicenseParser();
							break;

                        case V5:
                            parser = new ExtendedLicenseParser();
                            break;
					}

					if (parser != null)
						parser.parse(content);
				}

				if (parser != null) {
					result.setParser(parser);
				} else {
					result.setResultCode(ParseResult.RESULT_ERROR_INTERNAL);
				}
			} else {
				result.setResultCode(ParseResult.RESULT_ERROR_INTERNAL);
			}
		} catch (IOException e) {
			e.printStackTrace();
			result.setResultCode(ParseResult.RESULT_ERROR_IO);
		} catch (Exception e) {
			e.printStackTrace();
			result.setResultCode(ParseResult.RESULT_ERROR_INTERNAL);
		} finally {
			if(entity != null) {
				try {
					// Releases the entity so the connection is freed, both on success and on every
					// error path that got a response.
					entity.consumeContent();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
    }

    @Override
    protected final ParseResult doInBackground(RequestBuilder... reqBuilder)
    {
        // Only the first builder is used; any others passed to execute are ignored.
        return performRequest(reqBuilder[0]);
    }

    @Override
    protected final void onPostExecute(ParseResult result) {
        super.onPostExecute(result);

            this.handler.obtainMessage(1, result).sendToTarget();
    }
}
