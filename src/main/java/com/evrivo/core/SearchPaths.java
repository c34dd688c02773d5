package com.evrivo.core;

import android.os.Environment;

import java.util.ArrayList;

public final class SearchPaths {

    /**
     * Read once when the class loads, from the primary external storage directory.
     */
    private static final String externalRoot = Environment.getExternalStorageDirectory().getPath();

    private static ArrayList<String> pendingList = new ArrayList<String>();

    private static ArrayList<String> pendingPaths = new ArrayList<String>();

    /**
     * These sizes are initial capacities only; the lists grow as items are added.
     */
    public static ArrayList<String> storageRoots = new ArrayList<String>(1);

    public static ArrayList<String> mediaRoots = new ArrayList<String>(1);

    public static ArrayList<String> storageDirs = new ArrayList<String>(2);

    public static int activeIndex = 0;
}
