/*
 * Accumulates URL query parameters for a licence request and builds the final GET URL. addParam
 * appends name=value pairs in call order, optionally encrypting the value first. buildUrl joins
 * the configured base address with that query. The protocol field is only carried along so that
 * AsyncRequestTask can pick a parser.
 */
package com.evrivo.licensing;

import java.net.URLEncoder;
import java.nio.channels.UnsupportedAddressTypeException;

public final class RequestBuilder {
    private HttpMethod method;
    private StringBuffer query;
    private ProtocolVersion protocol;

    public RequestBuilder(HttpMethod method) {
        this.method = method;
        query = new StringBuffer();
    }

    public final ProtocolVersion getProtocol() {
        return protocol;
    }

    public final void setProtocol(ProtocolVersion protocol) {
        this.protocol = protocol;
    }

    /**
     * With encode set to true, the value is encrypted with DeviceIdentity and turned into a string
     * by StringCipher.encode before URL-encoding. If anything throws before appending, the
     * parameter is left out and the query stays unchanged.
     */
    public final void addParam(String name, String value, boolean encode) {
        try {
            if(encode) {
                value = StringCipher.encode(DeviceIdentity.encrypt(value));
            }

            // The separator goes only between pairs, so the first parameter gets no leading
            // ampersand: protocol=4 followed by p1=x gives protocol=4&p1=x.
            if(query.length() != 0) {
                query.append("&");
            }

            // The one-argument URLEncoder.encode uses the platform default charset.
            query.append(URLEncoder.encode(name));
            query.append("=");
            query.append(URLEncoder.encode(value));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any method other than HTTP_GET throws. An empty query still yields the base address followed
     * by a trailing question mark.
     */
    public final String buildUrl() {
        if(method != HttpMethod.HTTP_GET) {
            throw new UnsupportedAddressTypeException();
        }

        // the licence server's address is a setting (system property), so that tests can point it at a local server
        StringBuilder builder = new StringBuilder(System.getProperty("evrivo.license.url", "http://activation.example/fcgid/license.fcg") + "?");

        builder.append(query.toString());

        return builder.toString();
    }
}
