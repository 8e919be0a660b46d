/*
 * Hosts a purchase web page in a WebView. onCreate first checks connectivity, then asks the server
 * for the user tied to the stored token, and only then loads a page whose address joins that token
 * and the user id, attaching two JavaScript bridges and a page client. The static purchaseCallback
 * gets onCancel when no token exists or the user backs out past the first page. Contact picking
 * uses request code 10001 for both the permission request and the picker, and the chosen number
 * and name are sent back into the page through setPhoneNumber.
 */
package com.zalsavik.dokan.sdk.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalsavik.dokan.common.dto.ResponseDto;
import com.zalsavik.dokan.common.dto.UserInformationDto;
import com.zalsavik.dokan.sdk.R;
import com.zalsavik.dokan.sdk.api.RequestHelper;
import com.zalsavik.dokan.sdk.bridge.DokanJsBridge;
import com.zalsavik.dokan.sdk.bridge.PurchaseJsBridge;
import com.zalsavik.dokan.sdk.callback.GetUserCallback;
import com.zalsavik.dokan.sdk.callback.PurchaseCallback;
import com.zalsavik.dokan.sdk.exception.TokenNotFoundException;
import com.zalsavik.dokan.sdk.util.NetworkUtils;

public class PurchaseActivity extends Activity {
    /**
     * Static, so it is shared by every instance and must be set through setPurchaseCallback before
     * launch. The missing-token path and onKeyDown call onCancel on it directly.
     */
    public static PurchaseCallback purchaseCallback;
    /**
     * Keeps a reference to the activity for the anonymous callbacks, where this would mean the
     * callback object.
     */
    final PurchaseActivity activity = this;

    public static void setPurchaseCallback(PurchaseCallback callback) {
        purchaseCallback = callback;
    }

    /**
     * Opens the system picker over phone-number rows; the chosen row comes back to
     * onActivityResult under request code 10001.
     */
    private void launchContactPicker() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(intent, 10001);
    }

    /**
     * Without READ_CONTACTS it only requests the permission; the picker then opens from
     * onRequestPermissionsResult once the permission is granted. If the permission is already
     * held, the picker opens at once.
     */
    public void pickContactWithPermission(){
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 10001);
            return;
        } else {
            launchContactPicker();
        }
    }
    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data){
        // Cancelled picks and other request codes are ignored.
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            WebView webview = findViewById(R.id.wvPurchase);
            Uri returnUri = data.getData();
            // The cursor is closed by try-with-resources; any exception from the query or the
            // reads below is only printed, and nothing is sent to the page.
            try (Cursor c = getContentResolver().query(returnUri, null, null, null, null)) {

                if (c != null) {
                    // Only the first row is read.
                    c.moveToFirst();
                    int numberColumnIndex = c
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int nameColumnIndex = c.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);

                    String number = c.getString(numberColumnIndex);
                    String personName = c.getString(nameColumnIndex);
                    number = number.replace(" ", "").trim();
                    // Keeps the last ten characters: "+44 20 7946 0000" becomes "+442079460000"
                    // (13 characters) and then "2079460000". A number of exactly ten or fewer
                    // characters becomes an empty string.
                    if (number.length() > 10)
                        number = number.substring(number.length() - 10);
                    else
                        number = "";

                    // escape the contact name so it cannot break out of the JavaScript string literal
                    if (personName != null)
                        personName = personName.replace("\\", "\\\\").replace("'", "\\'")
                                .replace("\n", "\\n").replace("\r", "\\r");

                    // Calls the page's setPhoneNumber with both values as single-quoted literals;
                    // a null name is concatenated as the text null.
                    webview.loadUrl("javascript:setPhoneNumber(" + "'" + number + "'" + ", " + "'" + personName + "'" + ")");

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    @SuppressLint("JavascriptInterface")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When offline, the activity shows a toast and finishes without calling purchaseCallback.
        if (NetworkUtils.isOnline(this)) {
            // requestWindowFeature must run before setContentView, which follows below.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // setStatusBarColor exists only from API 21 onward.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.setStatusBarColor(Color.parseColor("#185500"));
            }
            setContentView(R.layout.activity_purchase);
            if (getActionBar() != null)
                getActionBar().hide();
            WebView wvPurchase = findViewById(R.id.wvPurchase);
            EditText txtToolbar = findViewById(R.id.txtToobar);
            LinearLayout llToolbar = findViewById(R.id.llToolbar);
            RequestHelper.setupWebView(this, wvPurchase);
            wvPurchase.getSettings().setJavaScriptEnabled(true);
            wvPurchase.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            try {
                // The page is loaded only after getUser answers; a null result, from a network
                // failure, or a reply without a user (an unknown token) leaves the WebView empty.
                RequestHelper.getUser(activity, new GetUserCallback() {
                    @Override
                    public void onResponse(ResponseDto<UserInformationDto> result) {
                        // Only a reply that carries a user entity goes on to register and load the
                        // page.
                        if (result != null && result.getEntity() != null) {
                            try {
                                // registerUser's reply is ignored, and the page loads without
                                // waiting for it.
                                RequestHelper.registerUser(activity, new GetUserCallback() {
                                    @Override
                                    public void onResponse(ResponseDto<UserInformationDto> result) {

                                    }
                                });
                                // purchase page address is built from the token and the user id
                                String url = "https://store.example/purchase/index/" + RequestHelper.getToken(activity) + "/" + result.getEntity().getUserId();
                                Spannable word = new SpannableString(url);
                                word.setSpan(new ForegroundColorSpan(Color.parseColor("#7bb241")), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                txtToolbar.setText(word);
                                wvPurchase.loadUrl(url);
                                // Exposes the bridges to page scripts as PurchaseBridge and
                                // DokanBridge. PurchaseJsBridge receives purchaseCallback as it
                                // stands at this moment.
                                wvPurchase.addJavascriptInterface(new PurchaseJsBridge(activity, purchaseCallback), "PurchaseBridge");
                                wvPurchase.addJavascriptInterface(new DokanJsBridge(activity), "DokanBridge");
                                wvPurchase.setWebViewClient(new PurchaseWebViewClient(activity, txtToolbar, llToolbar));
                            } catch (TokenNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } catch (TokenNotFoundException e) {
                // With no token there is no page to load: the purchase ends as cancelled.
                e.printStackTrace();
                purchaseCallback.onCancel();
                finish();
            }

        } else {
            Toast.makeText(this, "اتصال به اینترنت برقرار نیست!", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history first; only on the first page does it cancel the
        // purchase and close. Returning true consumes the key, so the default back handling does
        // not also run.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    WebView wvPurchase = findViewById(R.id.wvPurchase);
                    if (wvPurchase.canGoBack()) {
                        wvPurchase.goBack();
                    } else {
                        purchaseCallback.onCancel();
                        finish();
                    }
                    return true;
                }
                // Other back-key actions and all other keys fall through to the default handling.
                break;
        }


        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 10001 is handled. A denial or an empty result array does nothing, so
        // no picker opens.
        switch (requestCode) {
            case 10001: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchContactPicker();
                }
            }
        }
    }
}
