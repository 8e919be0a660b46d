/*
 * Wraps AppBrain's own init ContentProvider. The constructor loads that class by reflection, and
 * if it cannot be found or instantiated it uses a do-nothing FallbackProvider, so the delegate is
 * never null once construction ends. Nearly every ContentProvider call is forwarded to the
 * delegate. Calls that exist only on newer Android versions are forwarded only when the running
 * SDK level has them; otherwise they fall back to the base class or return null. attachInfo
 * attaches both the wrapper and the delegate, and onCreate reports whether the real provider was
 * loaded.
 */
package ir.tapsell.sdk.plus.provider.appbrain;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.pm.ProviderInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import ir.tapsell.sdk.plus.base.helper.LogHelper;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.ArrayList;

public class TapsellPlusAppBrainInitProvider extends ContentProvider {
    /**
     * Assigned only in the constructor. Its finally block makes sure it is non-null by the time
     * construction finishes.
     */
    private ContentProvider delegate = null;

    public TapsellPlusAppBrainInitProvider() {
        // Instantiate the AppbrainInitProvider.
        try {
            // Needs an accessible no-argument constructor on the loaded class. The cast makes
            // every forwarded call below go through the ContentProvider API.
            delegate = (ContentProvider) Class.forName("com.appbrain.AppBrainInitProvider").newInstance();
            // The early return still runs the finally block, which sees a non-null delegate and
            // leaves it as it is.
            if (delegate != null) return;
        } catch (ClassNotFoundException e) {
            // A missing class is logged without a stack trace, while the two instantiation
            // failures below also print one.
            LogHelper.error("TapsellPlusAppBrainInitProvider", "Init provider not found ");
        } catch (IllegalAccessException e) {
            LogHelper.error("TapsellPlusAppBrainInitProvider", "could not instantiate appbrain init provider");
            e.printStackTrace();
        } catch (InstantiationException e) {
            LogHelper.error("TapsellPlusAppBrainInitProvider", "could not instantiate appbrain init provider");
            e.printStackTrace();
        } finally {
            // Runs on every exit path. After any of the three caught exceptions the delegate is
            // still null, so the fallback is installed.
            if (delegate == null) {
                delegate = new FallbackProvider();
            }
        }
    }

    @NonNull
    @Override
    public ContentProviderResult[] applyBatch(@NonNull ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        return delegate.applyBatch(operations);
    }

    /**
     * Both the wrapper and the delegate get the context and provider info; the delegate has no
     * other way to be attached, and attaching runs its onCreate, once, with that context.
     */
    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        super.attachInfo(context, info);
        // super runs first, so the wrapper's own onCreate runs before the delegate is attached.
        // Its result depends only on the delegate's type.
        delegate.attachInfo(context, info);
    }

    @Override
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {
        return delegate.bulkInsert(uri, values);
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        return delegate.call(method, arg, extras);
    }

    @Nullable
    @Override
    public Uri canonicalize(@NonNull Uri url) {
        // canonicalize was added in KITKAT, so older devices get the base-class behaviour and the
        // delegate's method is never called there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return delegate.canonicalize(url);
        } else {
            return super.canonicalize(url);
        }
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return delegate.delete(uri, selection, selectionArgs);
    }

    @Override
    public void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        // The delegate is used from JELLY_BEAN_MR2 onward; older levels use the wrapper's base
        // implementation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            delegate.dump(fd, writer, args);
        } else {
            super.dump(fd, writer, args);
        }
    }

    @Nullable
    @Override
    public String[] getStreamTypes(@NonNull Uri uri, @NonNull String mimeTypeFilter) {
        return delegate.getStreamTypes(uri, mimeTypeFilter);
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return delegate.getType(uri);
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return delegate.insert(uri, values);
    }

    @Override
    protected boolean isTemporary() {
        // Not forwarded: isTemporary is protected and delegate is typed as plain ContentProvider,
        // so Java does not allow this subclass to call it on that reference.
        return super.isTemporary();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only the delegate is notified; the wrapper's own base implementation is not called.
        delegate.onConfigurationChanged(newConfig);
    }

    /**
     * Not forwarded: the delegate's onCreate runs when attachInfo attaches it. The result is false
     * only with the fallback.
     */
    @Override
    public boolean onCreate() {
        // Decided by the delegate's type alone, not by what the delegate's own onCreate returned.
        return !(delegate instanceof FallbackProvider);
    }

    @Override
    public void onLowMemory() {
        delegate.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        delegate.onTrimMemory(level);
    }

    @Nullable
    @Override
    public AssetFileDescriptor openAssetFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
        return delegate.openAssetFile(uri, mode);
    }

    @Nullable
    @Override
    public AssetFileDescriptor openAssetFile(@NonNull Uri uri, @NonNull String mode, @Nullable CancellationSignal signal) throws FileNotFoundException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return delegate.openAssetFile(uri, mode, signal);
        } else {
            return super.openAssetFile(uri, mode, signal);
        }
    }

    @Nullable
    @Override
    public ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
        return delegate.openFile(uri, mode);
    }

    @Nullable
    @Override
    public ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode, @Nullable CancellationSignal signal) throws FileNotFoundException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return delegate.openFile(uri, mode, signal);
        } else {
            return super.openFile(uri, mode, signal);
        }
    }

    @NonNull
    @Override
    public <T> ParcelFileDescriptor openPipeHelper(@NonNull Uri uri, @NonNull String mimeType, @Nullable Bundle opts, @Nullable T args, @NonNull PipeDataWriter<T> func) throws FileNotFoundException {
        return delegate.openPipeHelper(uri, mimeType, opts, args, func);
    }

    @Nullable
    @Override
    public AssetFileDescriptor openTypedAssetFile(@NonNull Uri uri, @NonNull String mimeTypeFilter, @Nullable Bundle opts) throws FileNotFoundException {
        return delegate.openTypedAssetFile(uri, mimeTypeFilter, opts);
    }

    @Nullable
    @Override
    public AssetFileDescriptor openTypedAssetFile(@NonNull Uri uri, @NonNull String mimeTypeFilter, @Nullable Bundle opts, @Nullable CancellationSignal signal) throws FileNotFoundException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return delegate.openTypedAssetFile(uri, mimeTypeFilter, opts, signal);
        } else {
            return super.openTypedAssetFile(uri, mimeTypeFilter, opts, signal);
        }
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable Bundle queryArgs, @Nullable CancellationSignal cancellationSignal) {
        // The Bundle-based query exists from O onward. Below that this returns null instead of
        // falling back to the base class, unlike canonicalize.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return delegate.query(uri, projection, queryArgs, cancellationSignal);
        } else {
            return null;
        }
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return delegate.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder, @Nullable CancellationSignal cancellationSignal) {
        // The overload taking a CancellationSignal is forwarded from JELLY_BEAN onward and returns
        // null below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return delegate.query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal);
        } else {
            return null;
        }
    }

    @Override
    public boolean refresh(Uri uri, @Nullable Bundle args, @Nullable CancellationSignal cancellationSignal) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // refresh exists from O onward. Earlier levels use the base-class version.
            return delegate.refresh(uri, args, cancellationSignal);
        } else {
            return super.refresh(uri, args, cancellationSignal);
        }
    }

    @Override
    public void shutdown() {
        // Only the delegate is shut down; the wrapper's base shutdown is not called.
        delegate.shutdown();
    }

    @Nullable
    @Override
    public Uri uncanonicalize(@NonNull Uri url) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return delegate.uncanonicalize(url);
        } else {
            return super.uncanonicalize(url);
        }
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return delegate.update(uri, values, selection, selectionArgs);
    }

    /**
     * Stands in when the real provider cannot be loaded. Queries, getType and insert return null,
     * delete and update report 0 rows, and the wrapper's onCreate treats its presence as failure.
     */
    private static class FallbackProvider extends ContentProvider {

        @Override
        public boolean onCreate() {
            // It is still attached through the wrapper's attachInfo, so this runs as well. Its
            // false result is not what the wrapper's onCreate checks.
            return false;
        }

        @Override
        public int delete(@NonNull Uri url, @Nullable String selection, @Nullable String[] selectionArgs) {
            return 0;
        }

        @Nullable
        @Override
        public String getType(@NonNull Uri url) {
            return null;
        }

        @Nullable
        @Override
        public Uri insert(@NonNull Uri url, @Nullable ContentValues values) {
            return null;
        }

        @Nullable
        @Override
        public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
            return null;
        }

        @Override
        public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
            return 0;
        }
    }


}
