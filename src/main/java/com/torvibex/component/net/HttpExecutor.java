/*
 * Sends an ApiRequest over HTTP and writes the status code and body back into it. Each of get,
 * post and delete copies the request parameters into headers, then runs the request through one
 * shared method that configures a new Apache client, applies any HTTPS socket factory set
 * beforehand, and turns every status other than 200 into an ApiException. That exception is
 * rethrown without being declared, so callers of the public methods get it without a throws
 * clause. The same ApiRequest instance is returned.
 */
package com.torvibex.component.net;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

import com.torvibex.component.billing.ClientConfig;

public final class HttpExecutor {
    private SocketFactory socketFactory;
    protected ClientConfig config;

    public HttpExecutor(ClientConfig config) {
        this.config = config;
    }

    /**
     * Call before get, post or delete; when left null, HTTPS uses the library's default SSL
     * factory. Returns this so calls can be chained.
     */
    public final HttpExecutor setSocketFactory(SocketFactory socketFactory) {
        this.socketFactory = socketFactory;

        return this;
    }

    // Request parameters are sent as HTTP headers.
    private static void addHeaders(ApiRequest request, HttpRequestBase httpRequestBase) {
        Map<String, String> params = request.getParams();

        // A request with no parameters still gets the encoding header below.
        if (params != null) {
            Iterator<String> paramsKeysIterator = params.keySet().iterator();

            while (paramsKeysIterator.hasNext()) {
                String key = paramsKeysIterator.next();
                String value = params.get(key);

                httpRequestBase.addHeader(new BasicHeader(key, value));
            }
        }

        // Asks for the body without content encoding, so the entity is read as plain text.
        httpRequestBase.addHeader(new BasicHeader("Accept-Encoding", "identity"));
    }

    /**
     * Stores the status and body on apiRequest before checking the status, so both are available
     * to callers even when an exception follows. A new connection manager and client are built on
     * each call, so requests share no connections.
     */
    private void execute2(HttpRequestBase httpRequestBase, ApiRequest apiRequest) {
        try {
            try {
                BasicHttpParams params = new BasicHttpParams();
                HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
                HttpProtocolParams.setContentCharset(params, "UTF-8");
                // connection timeout 5 s, socket timeout 20 s
                HttpConnectionParams.setConnectionTimeout(params, 5000);
                HttpConnectionParams.setSoTimeout(params, 20000);
                SchemeRegistry schemeRegistry = new SchemeRegistry();
                schemeRegistry.register(new Scheme("http", PlainSocketFactory
                        .getSocketFactory(), 80));

                // A factory given through setSocketFactory takes over https on port 443.
                if (socketFactory != null) {
                    schemeRegistry.register(new Scheme("https", socketFactory, 443));
                } else {
                    schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
                }

                ThreadSafeClientConnManager clientConnManager = new ThreadSafeClientConnManager(params,
                    schemeRegistry);
                DefaultHttpClient httpClient = new DefaultHttpClient(clientConnManager, params);
                HttpResponse httpResponse = httpClient.execute(httpRequestBase);
                apiRequest.setStatusCode(httpResponse.getStatusLine().getStatusCode());
                // A response with no entity is recorded as an empty body, which matches no keyword
                // in ErrorCodeMap.
                apiRequest.setBody(httpResponse.getEntity() == null ? "" : EntityUtils.toString(httpResponse.getEntity()));

                // 401 and 403 take a refined code from the body: "WRONG_PASSWORD" on a 401 gives
                // the password code, any other body the plain 401 code. Every other status except
                // 200, including 201 or 204, goes to throwUnhandled.
                switch (apiRequest.getStatusCode()) {
                    case 200:
                        break;
                    case 401:
                      throw new ApiException(ErrorCodeMap.lookupErrorCode(apiRequest.getBody(), ErrorCode.HTTP_CODE_401_UNAUTHORIZED), httpResponse.getStatusLine().getReasonPhrase());
                    case 403:
                      throw new ApiException(ErrorCodeMap.lookupErrorCode(apiRequest.getBody(), ErrorCode.HTTP_CODE_403_FORBIDDEN), httpResponse.getStatusLine().getReasonPhrase());
                    default:
                      ApiException.throwUnhandled(apiRequest.getStatusCode(), httpResponse.getStatusLine().getReasonPhrase());
                      break;
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                throw new ApiException(ErrorCode.HTTP_DATA_ERROR, e2);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Blocks until the response arrives; the request must already hold a URL, as every factory in
     * ApiRequest sets one.
     */
    public final ApiRequest get(ApiRequest apiRequest) {
        HttpGet httpGet = new HttpGet(apiRequest.getUrl().toString());
        addHeaders(apiRequest, httpGet);
        execute2(httpGet, apiRequest);

        return apiRequest;
    }

    public final ApiRequest delete(ApiRequest apiRequest) {
        HttpDelete httpDelete = new HttpDelete(apiRequest.getUrl().toString());
        addHeaders(apiRequest, httpDelete);
        execute2(httpDelete, apiRequest);
        return apiRequest;
    }

    public final ApiRequest post(ApiRequest apiRequest) {
        HttpPost httpPost = new HttpPost(apiRequest.getUrl().toString());
        addHeaders(apiRequest, httpPost);
        execute2(httpPost, apiRequest);

        return apiRequest;
    }

    // Rethrows a checked ApiException without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
