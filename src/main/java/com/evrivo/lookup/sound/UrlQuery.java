/*
 * Holds a base URL and ordered parameters and renders them as a GET URL with form-encoded UTF-8
 * keys and values. It also provides the static MD5 hex helper that SoundDownloader uses for its
 * checksum. toUrl appends the query only for queryStyle 0, the value it starts with.
 */
package com.evrivo.lookup.sound;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * URL запроса с GET-параметрами.
 *
 */
public final class UrlQuery {
    /**
     * Insertion order sets the URL order; adding an existing key replaces its value but keeps its
     * first position.
     */
    private LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
    private String baseUrl;

    private static boolean enabled = false;

    /**
     * 0 - параметры добавляются к URL (GET)
     */
    private int queryStyle = 0;


    /**
     * Leaves baseUrl null, so toUrl would begin with the text "null?" through string
     * concatenation.
     */
    public UrlQuery() {
        this((byte) 0);
    }

    private UrlQuery(byte unused) {
    }

    /**
     * Конструктор query по явно заданной url
     */
    public UrlQuery(String url) {
        baseUrl = url;
    }

    /**
     * Возвращает md5 хэш по заданной строке длиной 32 символа.
     *
     * @param src string to hash.
     * @return строка с хешем.
     */
    public static String md5Hex(String src) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new Error("Missing MD5 Algorithm", e);
        }
        // getBytes uses the platform default charset, so non-ASCII text is hashed in that
        // encoding.
        byte[] bytes = md5.digest(src.getBytes());
        char[] sym = new char[]{
                '0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

        String s = "";
        for (int i = 0; i < bytes.length; ++i) {
            // Each byte is split into its high and low nibble; for example 0xA7 = 167 gives 167/16
            // = 10 ('A') and 167%16 = 7, so "A7". Sixteen digest bytes give 32 uppercase hex
            // characters.
            int l = (0xFF & bytes[i]) / 16;
            int r = (0xFF & bytes[i]) % 16;
            s = s + sym[l] + sym[r];
        }

        return s;
    }

    private String buildQuery() {

        StringBuilder sb = new StringBuilder();
        {
            boolean first = true;
            for (Map.Entry<String, String> kv : this.params.entrySet()) {
                try {
                    if (first) {
                        first = false;
                    } else {
                        sb.append("&");
                    }
                    // URLEncoder does form encoding, so a space becomes "+"; for example "a b" is
                    // sent as "a+b".
                    sb.append(URLEncoder.encode(kv.getKey(), "UTF-8"))
                            .append("=")
                            .append(URLEncoder.encode(kv.getValue(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // Java platforms must support UTF-8, so this branch is not expected to run.
                    throw new Error("Unsupported Encoding Exception", e);
                }
            }
        }
        return sb.toString();
    }

    public final String toUrl() {
        String url = this.baseUrl;
        // The "?" is appended even with no parameters, giving "base?".
        if (this.queryStyle == 0) {
            // GET -style
            url = url + "?" + this.buildQuery();
        }
        return url;
    }

    public final void addParam(String key, String value) {
        params.put(key, value);
    }

    @Override
    public final String toString() {
        return this.toUrl();
    }
}
