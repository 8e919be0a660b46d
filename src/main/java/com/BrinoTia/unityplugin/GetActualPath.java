package com.BrinoTia.unityplugin;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns a Uri picked in the gallery into a file path that Unity can open: a file Uri gives its
 * path, a media document Uri (e.g. document id "image:41") the _data column of its MediaStore row,
 * another content Uri the _data column its provider answers; anything else gives null.
 */
public class GetActualPath {
    private static final String MEDIA_DOCUMENTS = "com.android.providers.media.documents";

    /**
     * uri must be non-null. The checks run in order file, media document, content, so a media
     * document Uri never reaches the generic content query.
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (MEDIA_DOCUMENTS.equals(uri.getAuthority())) {
            // A document id "image:41" splits into ["image", "41"]. An id without ':' makes
            // split[1] throw ArrayIndexOutOfBoundsException.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            // Only image and video ids map to a MediaStore table; any other kind returns null.
            Uri media = "image".equals(split[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    : "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : null;
            return media == null ? null
                    : getDataColumn(context, media, MediaStore.MediaColumns._ID + " = ?", new String[]{split[1]});
        }
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    /**
     * Returns _data of the first row. Null cursor, missing column or no rows give null, and the
     * cursor is closed on every path.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
        if (cursor != null) {
            try {
                // getColumnIndex gives -1 when the provider has no _data column.
                int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (column >= 0 && cursor.moveToFirst()) {
                    return cursor.getString(column);
                }
            } finally {
                cursor.close();
            }
        }
        return null;
    }
}
