package com.evrivo.deluxe.en.ru;

import android.net.Uri;

import com.torvibex.dictionary.LaunchApplication;

/** A word of a dictionary list and the content uri ("list/index") that names it. */
final class DictionaryUri {
    final String name;
    final int id;
    final int listId;
    final Uri uri;

    DictionaryUri(String name, int id, int listId) {
        this.name = name;
        this.id = id;
        this.listId = listId;
        this.uri = new Uri.Builder().scheme("content").authority(LaunchApplication.getInstance().getPackageName())
                .appendPath(String.valueOf(listId)).appendPath(String.valueOf(id)).build();
    }
}
