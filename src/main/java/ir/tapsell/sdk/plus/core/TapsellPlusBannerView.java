/*
 * Hosts one mediated banner ad inside a FrameLayout, for a zone id read from an XML attribute or
 * set in code. Construction reads the attributes, tries a load at once, and registers the view for
 * initialization and config notifications. Those notifications arrive through update, which checks
 * again whether a load can start. loadAd sends the request to the mediation manager with a
 * RequestAdCallback, whose outcomes clear the loading flag, retry if a new config came in
 * meanwhile, and pass the result to the optional TapsellPlusBannerListener. The loading and loaded
 * flags keep at most one request in flight and stop further loads once a banner is shown.
 */
package ir.tapsell.sdk.plus.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import ir.tapsell.sdk.plus.NoProguard;
import ir.tapsell.sdk.plus.R;
import ir.tapsell.sdk.plus.TapsellPlus;
import ir.tapsell.sdk.plus.callback.TapsellPlusBannerListener;
import ir.tapsell.sdk.plus.callback.internal.BannerViewListener;
import ir.tapsell.sdk.plus.response.ConfigResponse;

import java.util.Observable;
import java.util.Observer;

public class TapsellPlusBannerView extends FrameLayout implements NoProguard, Observer {
    private static final String TAG = "TapsellMediationBanner";

    private TapsellPlusBannerListener listener;
    private String zoneId;
    /**
     * Set once this view is registered as a config observer, so registration happens at most once;
     * it stays false if TapsellPlus was not yet initialized when checked.
     */
    private boolean addedListener = false;
    /**
     * Marks a config update not yet acted on; it stays set while a request is in flight and is
     * consumed by loadIfNewConfig once loading is false.
     */
    private boolean newConfig = false;
    /**
     * Becomes true when a banner is filled and is not cleared here, so after that loadAd,
     * loadIfPossible and loadIfNewConfig do nothing.
     */
    private boolean loaded = false;
    private boolean loading = false;

    public TapsellPlusBannerView(@NonNull Context context) {
        super(context);
        initialize(context, null, 0);
    }

    public TapsellPlusBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs, 0);
    }

    public TapsellPlusBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    private void addConfigListenerIfNeeded() {
        if (!hasListener() && TapsellPlus.isInitialized()) {
            TapsellPlus.getMediationManager().getConfigManager().addConfigObserver(this);
            addedListener = true;
        }
    }

    /**
     * Non-throwing gate: it needs a non-empty zone id, no request in flight, no banner shown yet
     * and an initialized SDK.
     */
    private boolean canLoadAd() {
        return validate(false) && !loading && !loaded && TapsellPlus.isInitialized();
    }

    private boolean hasListener() {
        return addedListener;
    }

    private void initialize(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        // Attributes are read first so an XML zone id is in place before loadIfPossible checks it.
        if (attrs != null) {
            setViewAttributes(context, attrs, defStyleAttr);
        }
        loadIfPossible();
        TapsellPlus.addInitializeListener(this);
        addConfigListenerIfNeeded();
    }

    private void loadIfNewConfig() {
        if (newConfig && canLoadAd()) {
            // Cleared before loadAd so the same config update is not acted on twice.
            newConfig = false;
            loadAd();
        }
    }

    private void loadIfPossible() {
        if (canLoadAd()) {
            loadAd();
        }
    }

    private void setViewAttributes(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.TapsellPlusBannerView, defStyle, 0);

        zoneId = a.getString(R.styleable.TapsellPlusBannerView_tapsell_mediator_zone_id);
        a.recycle();
    }

    private boolean validate(boolean throwException) {
        if (zoneId == null || zoneId.isEmpty()) {
            if (throwException) {
                throw new RuntimeException("zone Id cannot be empty");
            } else {
                return false;
            }
        }
        return true;
    }

    public String getZoneId() {
        return zoneId;
    }

    /**
     * load banner.
     */
    public void loadAd() {
        // Calls made while a request is pending or after a banner is shown are ignored without
        // throwing.
        if (!loading && !loaded) {
            if (!TapsellPlus.isInitialized()) {
                throw new RuntimeException("must initialize TapsellPlus before loading banner");
            }
            // Registration is repeated here because the constructor may have run before
            // TapsellPlus was initialized.
            addConfigListenerIfNeeded();
            validate(true);
            loading = true;
            // The view's context must be an Activity, since it is cast here and in update.
            TapsellPlus.getMediationManager().requestBanner((Activity) getContext(), zoneId, new RequestAdCallback());
        }
    }

    public void setListener(TapsellPlusBannerListener listener) {
        this.listener = listener;
    }

    /**
     * for dynamic banner load setZoneId to this class to load.
     * for static banner you dont need to call this method.
     */
    public void setZoneId(String zoneId) {
        // Setting the zone id starts no request; a later loadAd or notification must follow.
        this.zoneId = zoneId;
    }

    // A new config triggers a reload; any other notification only tries a first load.
    @Override
    public void update(Observable o, final Object arg) {
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (arg == null || !(arg instanceof ConfigResponse)) {
                    loadIfPossible();
                } else {
                    // If a request is in flight, the flag stays set and the reload runs when that
                    // request ends in onError, onNoAdAvailable or onNoNetwork.
                    newConfig = true;
                    loadIfNewConfig();
                }
            }
        });
    }


    private class RequestAdCallback implements BannerViewListener {

        @Override
        public void onError(int errorCode) {
            loading = false;
            // loading is cleared first so a config that arrived during this request can start a
            // new one; in the reverse order canLoadAd would still see loading and skip it.
            loadIfNewConfig();
            Log.e(TAG, "onError");

            if (listener != null) {
                listener.onError(errorCode);
            }
        }

        @Override
        public void onNoAdAvailable() {
            loading = false;
            loadIfNewConfig();

            if (listener != null) {
                listener.onNoAdAvailable();
            }
            Log.e(TAG, "onNoAdAvailable");
        }

        @Override
        public void onNoNetwork() {
            loading = false;
            loadIfNewConfig();

            if (listener != null) {
                listener.onNoNetwork();
            }
            Log.e(TAG, "onNoNetwork");
        }

        @Override
        public void onRequestFilled(View view) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            // Earlier children are removed so only the new ad view remains, centered horizontally
            // at its own size.
            removeAllViews();
            addView(view, layoutParams);

            loading = false;
            loaded = true;

            if (listener != null) {
                listener.onRequestFilled();
            }
        }
    }

}
