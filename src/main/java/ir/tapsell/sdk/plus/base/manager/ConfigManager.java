/*
 * Builds the request URL from the server base, the app key and the user id, sends it
 * asynchronously with OkHttp, and parses a successful body with Gson into a ConfigResponse.
 * Replacing the current config and notifying the observers are posted together to the main looper,
 * so observers run on the main thread and see the new config both as the argument and through
 * getConfig. A network failure or an HTTP error is only logged and leaves the previous config in
 * place.
 */
package ir.tapsell.sdk.plus.base.manager;

import android.os.Handler;
import android.os.Looper;

import ir.tapsell.sdk.plus.base.helper.JsonHelper;
import ir.tapsell.sdk.plus.base.helper.LogHelper;
import ir.tapsell.sdk.plus.response.ConfigResponse;

import java.io.IOException;
import java.util.Observable;
import java.util.Observer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the app key's mediation config from the config server. When one arrives it becomes the
 * current config, and the observers are told on the main thread with it as the argument. Until
 * then getConfig answers an empty config.
 */
public class ConfigManager extends Observable {
    private static final String TAG = "ConfigManager";
    /**
     * The config server; examples and tests point it at a stand-in.
     */
    private static String configUrl = "https://mediation.example/";

    private final String appKey;
    private final String userId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because the main thread writes it and any thread may read it. It starts as an empty
     * config, so callers before the first fetch get one whose provider info is null.
     */
    private volatile ConfigResponse config = new ConfigResponse();

    ConfigManager(String appKey, String userId) {
        this.appKey = appKey;
        this.userId = userId;
    }

    /**
     * Static, so it changes the URL of every manager's later fetches but not of a request already
     * sent.
     */
    public static void setConfigUrl(String url) {
        configUrl = url;
    }

    public ConfigResponse getConfig() {
        return config;
    }

    public void addConfigObserver(Observer observer) {
        addObserver(observer);
    }

    void fetchConfig() {
        HttpUrl url = HttpUrl.get(configUrl).newBuilder()
                .addPathSegment("config")
                .addPathSegment(appKey)
                .addQueryParameter("userId", userId)
                .build();
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogHelper.error(TAG, "fetching config failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful()) {
                        LogHelper.error(TAG, "fetching config failed, code: " + response.code());
                        return;
                    }
                    final ConfigResponse newConfig = JsonHelper.getGson().fromJson(response.body().string(), ConfigResponse.class);
                    // Posting keeps the write and the notification on the same thread. Without
                    // setChanged just before it, notifyObservers would tell no one.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            config = newConfig;
                            LogHelper.debug(TAG, "config received");
                            setChanged();
                            notifyObservers(newConfig);
                        }
                    });
                } finally {
                    // Closing in finally releases the response both on the early return for an
                    // HTTP error and when parsing throws.
                    response.close();
                }
            }
        });
    }
}
