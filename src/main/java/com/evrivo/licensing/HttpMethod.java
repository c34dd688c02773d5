/*
 * Lists the request methods; RequestBuilder.buildUrl supports only HTTP_GET.
 */
package com.evrivo.licensing;

public enum HttpMethod {
	HTTP_GET
}
