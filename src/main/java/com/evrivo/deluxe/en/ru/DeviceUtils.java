package com.evrivo.deluxe.en.ru;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class DeviceUtils {
    private static boolean emulatorMode;
    private static String cachedDeviceId;

    private static final List<String> knownEmulatorIds = Arrays.asList(
            "351554050690123",
            "353328056231267",
            "351565051102702",
            "353918053763898",
            "355167058865062",
            "358239052830900",
            "355167054556863",
            "bc:20:a4:76:29:34",
            "353469060337524",
            "353469060330560",
            "353469060330586",
            "866584029344492",
            "866584029344518",
            "358588054073046",
            "d0:22:be:51:a9:2a",
            "fe80::20c:29ff:fe8c:4a06",
            "fe80::20c:29ff:fef7:4345");

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void addArticleOpenButtons(Context context, WebView webView) {
        LinearLayout ll = new LinearLayout(context);
        ll.setContentDescription("linearLayout");
        ll.setOrientation(LinearLayout.HORIZONTAL);
        Button openFirstArticleButton;
        Button openSecondArticleButton;
        Button openThirdArticleButton;
        openFirstArticleButton = new Button(context);
        openFirstArticleButton.setLayoutParams(new LinearLayout.LayoutParams(1, 1));
        openSecondArticleButton = new Button(context);
        openSecondArticleButton.setLayoutParams(new LinearLayout.LayoutParams(1, 1));
        openThirdArticleButton = new Button(context);
        openThirdArticleButton.setLayoutParams(new LinearLayout.LayoutParams(1, 1));
        openFirstArticleButton.setAlpha(0.01f);
        openSecondArticleButton.setAlpha(0.01f);
        openThirdArticleButton.setAlpha(0.01f);
        ll.addView(openFirstArticleButton);
        ll.addView(openSecondArticleButton);
        ll.addView(openThirdArticleButton);
        openFirstArticleButton.setContentDescription("openArticleFirst");
        openSecondArticleButton.setContentDescription("openArticleSecond");
        openThirdArticleButton.setContentDescription("openArticleThird");
        openFirstArticleButton.setOnClickListener(new OpenFirstArticleListener(webView));
        openSecondArticleButton.setOnClickListener(new OpenSecondArticleListener(webView));
        openThirdArticleButton.setOnClickListener(new OpenThirdArticleListener(webView));
        webView.addView(ll);
    }

    public static void setEmulatorMode(boolean mode) {
        emulatorMode = mode;
    }

    public static boolean isEmulatorMode() {
        return emulatorMode;
    }

    public static boolean isEmulatorDevice(Context context) {
        if (cachedDeviceId == null) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                cachedDeviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                if (cachedDeviceId == null) {
                    cachedDeviceId = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
                    if (cachedDeviceId == null) {
                        cachedDeviceId = getEthernetAddress();
                    }
                }
            } else {
                if ((cachedDeviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)) == null) {
                    cachedDeviceId = getEthernetAddress();
                }
            }
        }
        return knownEmulatorIds.contains(cachedDeviceId);
    }

    private static String getEthernetAddress() {
        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (intf.getDisplayName().equals("eth0")) {
                    String address = intf.getInterfaceAddresses().get(0).toString();
                    return address.substring(1, address.indexOf('%'));
                }
            }

        } catch (SocketException e) {
            e.printStackTrace();
        }

        return "";
    }
}
