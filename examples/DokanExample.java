/*
 * Runs the purchase screen end to end under Robolectric and prints what it sees. A local store
 * server is started, and its address replaces the store address that RequestHelper uses. A
 * contacts provider with one row is registered, and PurchaseActivity is launched with the
 * registered token in its intent. The test then plays the page by calling its two JavaScript
 * bridges directly: first DokanJsBridge, answered with a granted permission and a picked contact,
 * then PurchaseJsBridge through the store server. The main looper is idled after each step so that
 * posted work runs before its effect is printed.
 */
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.webkit.WebView;
import android.widget.EditText;

import com.zalsavik.dokan.sdk.R;
import com.zalsavik.dokan.sdk.activity.PurchaseActivity;
import com.zalsavik.dokan.sdk.api.RequestHelper;
import com.zalsavik.dokan.sdk.bridge.DokanJsBridge;
import com.zalsavik.dokan.sdk.bridge.PurchaseJsBridge;
import com.zalsavik.dokan.sdk.callback.PurchaseCallback;
import com.zalsavik.dokan.standin.StoreServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

/**
 * Plays an app that opens the purchase screen, and the store's purchase page inside it, against
 * the store stand-in: prints the page loaded, the contact the page asked for, and the outcome.
 */
@RunWith(RobolectricTestRunner.class)
public class DokanExample {

    /** The device's contacts app. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Answers every query with the same single row, whatever the Uri, projection or selection,
         * so any contact lookup resolves to it.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{
                    ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.PhoneLookup.DISPLAY_NAME});
            // Values follow the cursor's column order: the number first, then the display name.
            cursor.addRow(new Object[]{"0912 345 6789", "Sara"});
            return cursor;
        }
        /**
         * Nothing in the run writes contacts, so the write methods change nothing and report null
         * or 0 rows.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void run() throws Exception {
        StoreServer store = new StoreServer();
        // setBaseUrl also drops the cached Retrofit service, so the next server call builds one
        // for this address.
        RequestHelper.setBaseUrl(store.start());
        store.register("player-token");
        // Registering under ContactsContract.AUTHORITY routes content-resolver queries on contacts
        // Uris to the Contacts class above.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);

        // The app's part: set the callback, start the screen with the user's token.
        PurchaseActivity.setPurchaseCallback(new PurchaseCallback() {
            @Override
            public void onComplete(String resultUrl, int status) {
                System.out.println("onComplete: " + resultUrl + " status " + status);
            }

            @Override
            public void onCancel() {
                System.out.println("onCancel");
            }
        });
        // RequestHelper.getToken reads this extra and throws TokenNotFoundException if it is
        // missing or empty.
        Intent intent = new Intent().putExtra(RequestHelper.TOKEN_EXTRA, "player-token");
        PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class, intent).setup().get();
        ShadowWebView page = shadowOf((WebView) activity.findViewById(R.id.wvPurchase));
        // Polls at most 500 times, 10 ms apart (about 5 seconds). Server answers are posted to the
        // main looper, so they only run when it is idled here. If time runs out, null is printed.
        for (int i = 0; i < 500 && page.getLastLoadedUrl() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("page loaded: " + page.getLastLoadedUrl());
        System.out.println("toolbar: " + ((EditText) activity.findViewById(R.id.txtToobar)).getText());

        // The page's part: pick a contact through DokanBridge; the user grants the permission.
        ((DokanJsBridge) page.getJavascriptInterface("DokanBridge")).pickContact();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        System.out.println("permission asked: " + String.join(",", asked.requestedPermissions));
        // Pops any start-for-result that is already queued, so the read after the grant returns
        // the picker.
        shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Granting on the shadow does not call the activity back, so its handler is called by hand
        // with the request's own code and permissions.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        System.out.println("picker opened: " + picker.intent.getData());
        // The reply's data Uri ends in row id "1"; the Contacts provider above returns its single
        // row for it.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, "1")));
        // The activity answers the page by loading a URL into the WebView, so the last loaded URL
        // shows what was sent back.
        System.out.println("page called: " + page.getLastLoadedUrl());

        // The page is done: it reports the order's result through PurchaseBridge.
        store.finishPurchasePage((PurchaseJsBridge) page.getJavascriptInterface("PurchaseBridge"), "player-token");
        shadowOf(Looper.getMainLooper()).idle();
        // PurchaseJsBridge.onComplete calls the callback and then finish(), so after the idle
        // above this prints true.
        System.out.println("screen finishing: " + activity.isFinishing());
        store.shutdown();
    }
}
