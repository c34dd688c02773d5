/*
 * Describes one call to the backend server: a URL plus a map of parameters, built by one of three
 * factory methods for login, device registration or purchase reporting. Every factory starts from
 * the same base parameters and joins the server address with an endpoint path taken from the
 * configuration. The object is then passed to HttpExecutor, which fills in the status code and
 * response body, so those stay null until a request has run.
 */
package com.torvibex.component.net;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import com.torvibex.component.billing.ClientConfig;
import com.torvibex.component.billing.model.Credentials;
import com.torvibex.component.billing.model.PurchaseRecord;

public final class ApiRequest {
  private URL url;
  private Map<String, String> params;
  /**
   * Null until HttpExecutor records the response status.
   */
  private Integer statusCode;
  private String body;

  public static ApiRequest forLogin(ClientConfig config, Credentials credentials) throws MalformedURLException {
    ApiRequest request = new ApiRequest();

    request.params = buildParams(config, credentials);
    request.url = buildUrl(serverUrl(config), config.getSerialPath());

    return request;
  }

  public static ApiRequest forPurchase(ClientConfig config, Credentials credentials, PurchaseRecord purchase)
      throws MalformedURLException {
    ApiRequest request = new ApiRequest();
    // Starts from the shared identity and login parameters; the purchase fields are added on top,
    // with numeric fields written as decimal strings.
    Map<String, String> params = buildParams(config, credentials);

    params.put("orderId", purchase.orderId);
    params.put("productId", purchase.productId);
    params.put("purchaseToken", purchase.token);
    params.put("packageName", purchase.packageName);
    params.put("purchaseTime", Long.toString(purchase.time));
    params.put("purchaseState", Long.toString(purchase.state));
    params.put("ivs-id", Long.toString(purchase.ivsId));

    request.params = params;
    request.url = buildUrl(serverUrl(config), config.getIapPath());

    return request;
  }

  // the server address can be set by the system property evrivo.ivs.url (tests point it at a local server)
  private static String serverUrl(ClientConfig config) {
    return System.getProperty("evrivo.ivs.url", config.getBackyardUrl());
  }

  private static URL buildUrl(String url, String endpoint) throws MalformedURLException {
    if (url.endsWith("/")) {
      url = url.substring(0, url.length() - 1);
    }

    if (!endpoint.startsWith("/")) {
      endpoint = "/" + endpoint;
    }

    return new URL(url + endpoint);
  }

  public static ApiRequest forRegister(ClientConfig config, Credentials credentials) throws MalformedURLException {
    ApiRequest request = new ApiRequest();

    request.params = buildParams(config, credentials);
    request.url = buildUrl(serverUrl(config), config.getDevicePath());

    return request;
  }

  /**
   * Builds the parameters common to every request. The config's bookmark flag chooses the key
   * names: loginOrEmail and pwd-hash when set, login and pwd otherwise. Auth method 0 adds the
   * password hash, 1 adds the token, and any other value adds no secret at all.
   */
  private static Map<String, String> buildParams(ClientConfig config, Credentials credentials) {
    String login = credentials.getLogin();
    Map<String, String> params = new HashMap<>();

    params.put("device-id", config.getDeviceId());
    params.put("platform-id", config.getPlatformId());
    params.put("lang", config.getLocale());

    if (config.supportsBookmarks()) {
      params.put("loginOrEmail", login);
    } else {
      params.put("login", login);
    }

    switch (credentials.getAuthMethod()) {
      case 0: // password
        params.put(config.supportsBookmarks() ? "pwd-hash" : "pwd", credentials.getPassHash());
        break;
      case 1: // Facebook token
        params.put("fb-token", credentials.getFbToken());
        break;
    }

    return params;
  }

  public final String getBody() {
    return body;
  }

  final void setStatusCode(Integer statusCode) {
    this.statusCode = statusCode;
  }
  
  final void setBody(String s) {
	  this.body = s;
  }

  public final Integer getStatusCode() {
    return statusCode;
  }

  public final URL getUrl() {
    return url;
  }

  public final Map<String, String> getParams() {
    return params;
  }

  @Override
  public final String toString() {
    return "IvsRequest ( " + url + params + " )";
  }
}
