/*
 * Runs PurchaseActivity under Robolectric against a local StoreServer and reports through the
 * static PurchaseCallback, which here appends to outcomes. The activity takes the token from its
 * intent and gets the user id from the server, which appears in the page address it loads into the
 * WebView. Tests then act as the page by calling the JavaScript interfaces the activity registered
 * (PurchaseBridge, DokanBridge) and its installed WebViewClient. Because the server answers on
 * another thread, tests poll and idle the main looper before asserting.
 */
package com.zalsavik.dokan.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;

import com.zalsavik.dokan.sdk.R;
import com.zalsavik.dokan.sdk.api.RequestHelper;
import com.zalsavik.dokan.sdk.bridge.DokanJsBridge;
import com.zalsavik.dokan.sdk.bridge.PurchaseJsBridge;
import com.zalsavik.dokan.sdk.callback.PurchaseCallback;
import com.zalsavik.dokan.standin.StoreServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** An app starts the purchase screen; the page calls the bridges it registered. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityTest {
    /** A token as the store hands them out, with a '/' that the request must carry encoded. */
    private static final String TOKEN = "Qm9i/ZGFu+aWQ=";
    /**
     * Started in setUp and shut down in tearDown; its requestCount is how each test checks which
     * calls the activity made.
     */
    private final StoreServer server = new StoreServer();
    /**
     * Each callback adds one entry, "status resultUrl" on completion or "cancel", so a single list
     * comparison checks both order and count.
     */
    private final List<String> outcomes = new ArrayList<>();
    /**
     * The address returned by server.start; it is also the expected prefix of the completed
     * purchase's result URL.
     */
    private String base;

    /** The contacts app's data: one phone number. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{
                    ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.PhoneLookup.DISPLAY_NAME});
            // The number has a country prefix and spaces, and the name contains single quotes. The
            // page later receives 9123456789 and the name with each quote escaped by a backslash.
            cursor.addRow(new Object[]{"+98 912 345 6789", "Ali 'Ace'"});
            return cursor;
        }
        /**
         * The other provider operations do nothing and return null or zero.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        base = server.start();
        // Points the activity's requests at the local server.
        RequestHelper.setBaseUrl(base);
        // The callback is static on PurchaseActivity, so each test installs a new one bound to its
        // own outcomes list.
        PurchaseActivity.setPurchaseCallback(new PurchaseCallback() {
            @Override public void onComplete(String resultUrl, int status) { outcomes.add(status + " " + resultUrl); }
            @Override public void onCancel() { outcomes.add("cancel"); }
        });
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * A null token leaves the extra out altogether, which gives the no-token case rather than an
     * empty token.
     */
    private PurchaseActivity start(String token) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (token != null) {
            intent.putExtra(RequestHelper.TOKEN_EXTRA, token);
        }
        // setup() takes the activity through create, start and resume, so an immediate finish or a
        // request has already started when this returns.
        return Robolectric.buildActivity(PurchaseActivity.class, intent).setup().get();
    }

    /** Retrofit answers on its own thread and posts to the main looper: idle until the page loads. */
    private static ShadowWebView loadedPage(Activity activity) throws InterruptedException {
        ShadowWebView page = shadowOf((WebView) activity.findViewById(R.id.wvPurchase));
        // Polls up to 500 rounds of 10 ms, about five seconds, idling the looper each round; on
        // timeout it still returns the page, and the caller's URL assertion then fails.
        for (int i = 0; i < 500 && page.getLastLoadedUrl() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return page;
    }

    @Test
    public void purchaseLoadsTheUsersPageAndEndsWithThePagesResult() throws Exception {
        // register returns the user id the server will report for this token; it forms the last
        // segment of the expected page address.
        String userId = server.register(TOKEN);
        PurchaseActivity activity = start(TOKEN);
        ShadowWebView page = loadedPage(activity);
        String address = "https://store.example/purchase/index/" + TOKEN + "/" + userId;
        assertEquals(address, page.getLastLoadedUrl());
        EditText toolbar = activity.findViewById(R.id.txtToobar);
        assertEquals(address, toolbar.getText().toString());

        // Calling the installed client directly simulates navigation; the toolbar must follow each
        // page that starts loading.
        page.getWebViewClient().onPageStarted(null, "https://store.example/purchase/pay", null);
        assertEquals("https://store.example/purchase/pay", toolbar.getText().toString());

        // Once the server marks the token paid, finishPurchasePage drives the registered
        // PurchaseBridge. The activity then reports status 200 with the result URL under base and
        // finishes, after two server requests in all.
        server.markPaid(TOKEN);
        server.finishPurchasePage((PurchaseJsBridge) page.getJavascriptInterface("PurchaseBridge"), TOKEN);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("200 " + base + "purchase/result/" + TOKEN), outcomes);
        assertTrue(activity.isFinishing());
        assertEquals(2, server.requestCount());
    }

    @Test
    public void anUnknownTokenLeavesThePageEmptyAndBackCancels() throws Exception {
        PurchaseActivity activity = start("unknown-token");
        // No page loads for an unknown token, so the test waits for the request to arrive instead,
        // then 100 ms more for its answer before idling.
        for (int i = 0; i < 500 && server.requestCount() == 0; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf((WebView) activity.findViewById(R.id.wvPurchase)).getLastLoadedUrl());
        assertEquals(1, server.requestCount());

        // Back is consumed (returns true), reports one cancel and finishes the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(Collections.singletonList("cancel"), outcomes);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutATokenNothingLoadsAndThePurchaseIsCancelled() throws Exception {
        // Without a token the activity cancels and finishes during setup and never contacts the
        // server.
        PurchaseActivity activity = start(null);
        assertNull(shadowOf((WebView) activity.findViewById(R.id.wvPurchase)).getLastLoadedUrl());
        assertEquals(0, server.requestCount());
        assertEquals(Collections.singletonList("cancel"), outcomes);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineShowsTheToastAndFinishes() {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // With no active network the activity shows its toast and finishes before any request is
        // made.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PurchaseActivity activity = start(TOKEN);
        assertEquals("اتصال به اینترنت برقرار نیست!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(0, server.requestCount());
    }

    @Test
    public void contactPickAsksForThePermissionThenFillsThePhoneNumber() throws Exception {
        // Routes the contacts authority to the Contacts provider above so the activity's query of
        // the picked URI resolves.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        server.register("tok-2");
        PurchaseActivity activity = start("tok-2");
        ShadowWebView page = loadedPage(activity);
        DokanJsBridge bridge = (DokanJsBridge) page.getJavascriptInterface("DokanBridge");

        // The permission is not yet granted, so pickContact asks for READ_CONTACTS; the next
        // started activity is the system permission request, not the picker.
        bridge.pickContact();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_CONTACTS), Arrays.asList(asked.requestedPermissions));
        // the system's permission dialog opens, not the picker
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        // Granting in the shadow and delivering the result by hand makes the activity start the
        // picker on the phone-number content URI.
        shadowOf(activity).grantPermissions(Manifest.permission.READ_CONTACTS);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, picker.intent.getData());

        // A picked data URI makes the activity query it and pass the number and name to the page
        // through a javascript: URL.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, "5")));
        assertEquals("javascript:setPhoneNumber('9123456789', 'Ali \\'Ace\\'')", page.getLastLoadedUrl());
    }
}
