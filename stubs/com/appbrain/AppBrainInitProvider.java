/* Stand-in for the AppBrain SDK (not served here): only what the adapter and its init provider call. See ir.tapsell.sdk.plus.standin.AdNetworks. */
package com.appbrain;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/** Starts AppBrain when the app starts; it serves no data. */
public class AppBrainInitProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        AppBrain.init(getContext());
        return true;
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
