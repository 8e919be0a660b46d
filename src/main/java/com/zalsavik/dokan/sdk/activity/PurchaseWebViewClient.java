/*
 * Colors the scheme of each URL the WebView starts loading, puts the URL in the toolbar's text
 * field, and makes the toolbar visible.
 */
package com.zalsavik.dokan.sdk.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Keeps the toolbar showing the address of the page being loaded, its scheme in green as
 * PurchaseActivity shows it.
 */
public class PurchaseWebViewClient extends WebViewClient {
    private final Activity activity;
    private final EditText txtToolbar;
    private final LinearLayout llToolbar;

    public PurchaseWebViewClient(Activity activity, EditText txtToolbar, LinearLayout llToolbar) {
        this.activity = activity;
        this.txtToolbar = txtToolbar;
        this.llToolbar = llToolbar;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Spannable word = new SpannableString(url);
        int scheme = url.indexOf("://");
        if (scheme > 0) {
            word.setSpan(new ForegroundColorSpan(Color.parseColor("#7bb241")), 0, scheme + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        txtToolbar.setText(word);
        // Visibility is set on every page start, so the toolbar shows from the first load onward.
        llToolbar.setVisibility(View.VISIBLE);
    }
}
