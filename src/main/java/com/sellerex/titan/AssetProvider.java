/*
 * Opens asset files for content URIs: openAssetFile drops the path's leading slash and asks the
 * AssetManager for a file descriptor. Every other ContentProvider operation does nothing and
 * returns null or 0.
 */
package com.sellerex.titan;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves the app's assets, read only, at content://<package>.assetprovider/<path>: the sounds
 * that TimeAlarm's notifications play. Assets stored compressed can't be served this way.
 */
public class AssetProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String path = uri.getPath();
        // A path shorter than two characters, such as "/", names no asset; "/sounds/ding.ogg"
        // becomes "sounds/ding.ogg" after substring(1).
        if (path == null || path.length() < 2) {
            throw new FileNotFoundException(uri.toString());
        }
        try {
            return getContext().getAssets().openFd(path.substring(1));
        } catch (IOException e) {
            // The override may throw only FileNotFoundException, so a missing or unopenable asset
            // is reported as that, with the URI as its message.
            throw new FileNotFoundException(uri.toString());
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
