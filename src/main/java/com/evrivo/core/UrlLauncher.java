package com.evrivo.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class UrlLauncher {

    private static Uri sanitizeUri(Uri uri) {
        // keep only characters below U+00FF, dropping spaces
        String uriString = uri.toString();
        int len = uriString.length();
        // The buffer is as long as the input because the output can only be shorter; targetIndex
        // counts the characters kept.
        char chostaque[] = new char[len];

        int targetIndex = 0;
        for (int charIndex = 0; charIndex < len; charIndex++) {
            if (uriString.charAt(charIndex) < 255 && uriString.charAt(charIndex) != ' ') {
                chostaque[targetIndex++] = uriString.charAt(charIndex);
            }
        }
        return Uri.parse(new String(chostaque, 0, targetIndex));
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(sanitizeUri(Uri.parse(url)));
        // startActivity throws ActivityNotFoundException when no app handles the intent.
        context.startActivity(intent);
    }
}
