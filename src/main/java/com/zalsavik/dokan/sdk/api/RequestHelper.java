package com.zalsavik.dokan.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.zalsavik.dokan.sdk.callback.GetUserCallback;
import com.zalsavik.dokan.sdk.exception.TokenNotFoundException;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The purchase screen's server calls. The user's token comes from the extra TOKEN_EXTRA of the
 * intent that started the screen; answers are delivered on the main thread.
 */
public class RequestHelper {
    public static final String TOKEN_EXTRA = "token";
    /**
     * The store's address; examples and tests point it at a stand-in.
     */
    private static String baseUrl = "https://store.example/";
    /**
     * Built on first use for the current address, and shared by every call.
     */
    private static DokanService service;

    /**
     * Dropping the service forces the next call to build one for the new address; calls already
     * enqueued keep the old one. Retrofit requires the address to end in "/".
     */
    public static synchronized void setBaseUrl(String url) {
        baseUrl = url;
        service = null;
    }

    private static synchronized DokanService service() {
        if (service != null) {
            return service;
        }
        // Retrofit callbacks are posted to the main thread, so GetUserCallback may touch views.
        final Handler handler = new Handler(Looper.getMainLooper());
        service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        handler.post(command);
                    }
                })
                .build()
                .create(DokanService.class);
        return service;
    }

    public static String getToken(Activity activity) throws TokenNotFoundException {
        // A null token and an empty token both throw, so no request is sent without one.
        String token = activity.getIntent().getStringExtra(TOKEN_EXTRA);
        if (token == null || token.isEmpty()) {
            throw new TokenNotFoundException();
        }
        return token;
    }

    public static void getUser(Activity activity, GetUserCallback callback) throws TokenNotFoundException {
        // service() runs first, then getToken, so a missing token throws after the service is
        // built but before anything is enqueued.
        service().getUser(getToken(activity)).enqueue(callback);
    }

    public static void registerUser(Activity activity, GetUserCallback callback) throws TokenNotFoundException {
        service().registerUser(getToken(activity)).enqueue(callback);
    }

    public static void setupWebView(Activity activity, WebView webView) {
        // DOM storage is enabled so pages that use localStorage work.
        webView.getSettings().setDomStorageEnabled(true);
    }
}
