package com.torvibex.component.billing;

import org.apache.http.conn.scheme.SocketFactory;

/** What the IVS (serial activation) client needs from the host app: server, paths, device and stored values. */
public interface ClientConfig {
    String getLocale();

    String getValue(String key);

    void putValue(String key, String value);

    String getDeviceId();

    String getPlatformId();

    String getBackyardUrl();

    String getSerialPath();

    String getDevicePath();

    String getIapPath();

    /** also the salt of the password hash */
    String getDataFileSuffix();

    SocketFactory getSocketFactory();

    /** the newer server API: login or e-mail, hashed password */
    boolean supportsBookmarks();
}
