package com.evrivo.deluxe.en.ru.ivs;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvibex.component.billing.ClientConfig;
import com.torvibex.component.billing.model.Platform;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.licensing.DeviceIdentity;

import org.apache.http.conn.scheme.SocketFactory;

/**
 * IVS client configuration taken from app resources, branding and the component's own preferences.
 */
public final class IvsSettings implements ClientConfig {
    /**
     * Static, so all instances share the last value read. The stored preference is still read on
     * every call.
     */
    private static String deviceId;
    private SharedPreferences prefs;
    private Context context;

    public IvsSettings(Context context) {
        this.context = context;
        // The component keeps its own preference file, apart from the "IVS" file used by the
        // pending tasks.
        prefs = this.context.getSharedPreferences("ivs-component", Context.MODE_MULTI_PROCESS);
    }

    /**
     * Get current app locale from the host app resources.
     */
    @Override
    public final String getLocale() {
        return context.getString(R.string.locale);
    }

    /**
     * Retrieve a value stored by calling {@link IvsSettings#putValue(String, String)} with the same key.
     */
    @Override
    public final String getValue(String key) {
        // Returns null for a key that was never stored.
        return prefs.getString(key, null);
    }

    /**
     * Store a value in the component preferences. To retrieve it use {@link IvsSettings#getValue(String)}.
     */
    @Override
    public final void putValue(String key, String value) {
        // apply() writes to disk asynchronously, but getValue sees the new value at once.
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Get the stored device ID, generating it with {@linkplain DeviceIdentity#getInstallId(Context)} and saving it on first use.
     */
    @Override
    public final String getDeviceId() {
        // A new ID is generated only when none is stored. Later calls return the same ID until the
        // component preferences are cleared.
        if ((deviceId = getValue("deviceId")) == null) {
            deviceId = DeviceIdentity.getInstallId(context);
            putValue("deviceId", deviceId);
        }
        return deviceId;
    }

    /**
     * Platform ID for Android.
     */
    @Override
    public final String getPlatformId() {
        return String.valueOf(Platform.ANDROID.id);
    }

    /**
     * Server URL from branding.
     */
    @Override
    public final String getBackyardUrl() {
        return BrandSpecs.getInstance().getBackyardUrl();
    }

    /**
     * Serial path from branding.
     */
    @Override
    public final String getSerialPath() {
        return BrandSpecs.getInstance().getSerialLabel();
    }

    /**
     * Serial path from branding with "/device" appended.
     */
    @Override
    public final String getDevicePath() {
        // For example, a serial label of "serial" gives "serial/device".
        return BrandSpecs.getInstance().getSerialLabel() + "/device";
    }

    /**
     * Path used for in-app purchases.
     */
    @Override
    public final String getIapPath() {
        return "iap";
    }

    /**
     * Data file suffix from branding.
     */
    @Override
    public final String getDataFileSuffix() {
        return BrandSpecs.getInstance().getDataFileSuffix();
    }

    /**
     * Socket factory from branding.
     */
    @Override
    public final SocketFactory getSocketFactory() {
        return BrandSpecs.getInstance().getSocketFactory();
    }

    /**
     * Flag from branding.
     */
    @Override
    public final boolean supportsBookmarks() {
        return BrandSpecs.getInstance().supportsBookmarks();
    }
}
