/*
 * Derives a per-install identifier and holds the symmetric transform used for licence traffic.
 * getInstallId computes a UUID once per process from the first usable device value and caches it
 * in a static field. encrypt and transform run StringCipher with a key built the same way on every
 * call. Data transformed with encrypt set to true can therefore be reversed with encrypt set to
 * false.
 */
package com.evrivo.licensing;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public final class DeviceIdentity
{
	/**
	 * Cached after the first call; later calls return it without reading the context.
	 */
	protected static UUID installId;

	public static String getInstallId(Context context)
	{
		if(installId == null)
		{
			TelephonyManager telephony = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = telephony.getDeviceId();

			try
			{
				// An absent, empty or all-zero device id counts as missing, and the code moves on
				// to the Wi-Fi MAC address.
				if(imei == null || imei.equals("0000000000000") || TextUtils.isEmpty(imei))
				{
					WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
					String macAddr = null;

					if(wifiManager != null && wifiManager.getConnectionInfo() != null && (macAddr = wifiManager.getConnectionInfo().getMacAddress()) != null)
					{
						// nameUUIDFromBytes is deterministic, so the same source string gives the
						// same UUID in every process.
						installId = UUID.nameUUIDFromBytes(macAddr.getBytes("utf8"));
					}
					else
					{
						String androidId = null;
						// ANDROID_ID is used unless it is null or equals the single excluded
						// value.
						if((androidId = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID)) != null && !"9774d56d682e549c".equals(androidId))
						{
							installId = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
						}
						else
						{
							// The random UUID is not stored anywhere outside the static field, so
							// a new process produces a different id.
							installId = UUID.randomUUID();
						}
					}
				}
				else
				{
					installId = UUID.nameUUIDFromBytes(imei.getBytes("utf8"));
				}
			}
			catch(Exception e)
			{
				installId = UUID.randomUUID();
			}
		}

		return installId.toString();
	}

	public static byte[] encrypt(String data)
	{
		byte[] raw = null;

		try
		{
			raw = transform(data.getBytes("UTF-8"), true);
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}

		return raw;
	}

	/**
	 * Returns null when the cipher throws, and callers receive that null.
	 */
	public static byte[] transform(byte[] data, boolean encrypt)
	{
		byte[] ret = null;

        StringCipher cipher = new StringCipher();
		try
		{
			// Key bytes: (i^3 - 2*i^2 + 7*i) mod 256 for key index i.
			byte[] key = new byte[56];
			for (int i = 0; i < 56; i++)
				key[i] = (byte)((i*i*i - i*2*i + 7*i) % 256);

            cipher.setKey(key);
            ret = cipher.process(data, encrypt);
		}
        catch(CipherException e)
		{
			e.printStackTrace();
		}
        catch(Exception e)
        {
            e.printStackTrace();
        }

		return ret;
	}
}
