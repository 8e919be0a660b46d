/*
 * Stand-in for androidx.core's FileProvider (androidx.core is not served here): only
 * getUriForFile. A file under one of the app's own folders (files, cache, external files,
 * external cache) becomes content://<authority>/<folder>/<relative path>; any other file throws
 * IllegalArgumentException, as a FileProvider with no root for it does.
 */
package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

public class FileProvider {

    public static Uri getUriForFile(Context context, String authority, File file) {
        String path;
        try {
            path = file.getCanonicalPath();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
        }
        // These root names are fixed; the library reads them from the app's paths XML.
        String[] names = {"files", "cache", "external_files", "external_cache"};
        File[] roots = {context.getFilesDir(), context.getCacheDir(),
                context.getExternalFilesDir(null), context.getExternalCacheDir()};
        for (int i = 0; i < roots.length; i++) {
            if (roots[i] == null) {
                continue;
            }
            String root;
            try {
                root = roots[i].getCanonicalPath();
            } catch (IOException e) {
                continue;
            }
            if (path.startsWith(root + File.separator)) {
                return new Uri.Builder().scheme("content").authority(authority)
                        .appendPath(names[i])
                        .appendEncodedPath(Uri.encode(path.substring(root.length() + 1), "/"))
                        .build();
            }
        }
        throw new IllegalArgumentException("Failed to find configured root that contains " + path);
    }
}
