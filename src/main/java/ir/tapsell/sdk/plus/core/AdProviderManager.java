/*
 * Routes each ad request and show to the provider named in the zone's ZoneProviderInfo, so callers
 * deal with a single AdProvider. At construction, a provider is registered by name only when its
 * dependency classes load. Registered providers are then initialized lazily from the config entry
 * with the same name: once right away, and again whenever the ConfigManager notifies its
 * observers. Each request records the activity, makes sure the provider is initialized, refreshes
 * its info from the current config, and runs the provider call on the main thread. A provider that
 * is unregistered, has no config entry or stays uninitialized gets error 104 (300 for showAd) on
 * the callback instead.
 */
package ir.tapsell.sdk.plus.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import ir.tapsell.sdk.plus.base.manager.ConfigManager;
import ir.tapsell.sdk.plus.base.helper.LogHelper;
import ir.tapsell.sdk.plus.base.helper.StringHelper;
import ir.tapsell.sdk.plus.callback.internal.AdRequestCallback;
import ir.tapsell.sdk.plus.callback.internal.BannerRequestCallback;
import ir.tapsell.sdk.plus.callback.internal.NativeBannerRequestCallback;
import ir.tapsell.sdk.plus.callback.internal.ShowAdCallback;
import ir.tapsell.sdk.plus.provider.adcolony.AdColonyAdProvider;
import ir.tapsell.sdk.plus.provider.admob.AdmobAdProvider;
import ir.tapsell.sdk.plus.provider.appbrain.AppBrainAdProvider;
import ir.tapsell.sdk.plus.provider.chartboost.ChartboostAdProvider;
import ir.tapsell.sdk.plus.provider.mopub.MoPubAdProvider;
import ir.tapsell.sdk.plus.provider.tapsell.TapsellAdProvider;
import ir.tapsell.sdk.plus.provider.traxnet.TraxnetAdProvider;
import ir.tapsell.sdk.plus.provider.unity.UnityAdsAdProvider;
import ir.tapsell.sdk.plus.provider.vungle.VungleAdProvider;
import ir.tapsell.sdk.plus.response.ad.AdProvidersInfo;
import ir.tapsell.sdk.plus.response.ad.AdProviderResponse;
import ir.tapsell.sdk.plus.response.ad.ZoneProviderInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class AdProviderManager extends AdProvider {
    private ConfigManager configManager;
    /**
     * Bound to the main looper; runOnMainThread posts to it when it is called off the main thread.
     */
    private Handler handler;

    /**
     * Held weakly, so the manager doesn't keep an activity alive; each request replaces it, and
     * the config observer uses it to rerun initialization.
     */
    private WeakReference<Activity> lastActivity;
    /**
     * Keyed by provider name exactly as the config's provider map keys it, for example "AdMob"; a
     * name here with no config entry is never initialized.
     */
    private Map<String, AdProvider> providerMap = new HashMap<>();

    AdProviderManager(Activity activity, ConfigManager configManager) {
        this.configManager = configManager;
        this.handler = new Handler(Looper.getMainLooper());
        lastActivity = new WeakReference<>(activity);
        // Providers must be registered first, because initializeAdProviders only looks up names
        // that are already in providerMap.
        addDefaultProviders();
        initializeAdProviders(activity);
        // Added last, so the constructor runs the first initialization pass and later passes come
        // only from config changes.
        addConfigObserver();
    }

    private void addConfigObserver() {
        configManager.addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // Skipped when the activity has been collected; initialization then waits for the
                // next request, which calls getInitializedProvider itself.
                if (lastActivity != null && lastActivity.get() != null) {
                    initializeAdProviders(lastActivity.get());
                }
            }
        });
    }

    /**
     * Each provider is added only if every class name in its Dependencies array loads, so a
     * missing SDK library drops just that provider.
     */
    private void addDefaultProviders() {
        addIfDependencyExists("Tapsell", TapsellAdProvider.Dependencies, TapsellAdProvider.class);
        addIfDependencyExists("Traxnet", TraxnetAdProvider.Dependencies, TraxnetAdProvider.class);
        addIfDependencyExists("AdMob", AdmobAdProvider.Dependencies, AdmobAdProvider.class);
        addIfDependencyExists("Unity", UnityAdsAdProvider.Dependencies, UnityAdsAdProvider.class);
        addIfDependencyExists("Vungle", VungleAdProvider.Dependencies, VungleAdProvider.class);
        addIfDependencyExists("Chartboost", ChartboostAdProvider.Dependencies, ChartboostAdProvider.class);
        addIfDependencyExists("MoPub", MoPubAdProvider.Dependencies, MoPubAdProvider.class);
        addIfDependencyExists("AppBrain", AppBrainAdProvider.Dependencies, AppBrainAdProvider.class);
        addIfDependencyExists("AdColony", AdColonyAdProvider.Dependencies, AdColonyAdProvider.class);
    }

    /**
     * An unknown name yields null, and an already initialized provider comes back untouched. An
     * uninitialized provider is initialized from its config entry, or turned into null if it has
     * none; initialize can still leave it uninitialized, so callers check isInitialized again.
     */
    private AdProvider getInitializedProvider(String adProviderName, Activity activity) {
        AdProvider adProvider = providerMap.get(adProviderName);
        if (adProvider != null && !adProvider.isInitialized()) {
            AdProviderResponse adProviderResponse = getProviderInfo(adProviderName);
            if (adProviderResponse == null) {
                LogHelper.debug("AdProviderManager", "Provider not found: " + adProviderName);
                adProvider = null;
            } else {
                adProvider.initialize(activity, adProviderResponse);
            }
        }
        return adProvider;
    }

    /**
     * Returns null when there is no config yet, or it has no provider map or no entry for this
     * name.
     */
    private AdProviderResponse getProviderInfo(String adProviderName) {
        AdProvidersInfo adProvidersInfo = configManager.getConfig().getAdProvidersInfo();
        if (adProvidersInfo == null || adProvidersInfo.getProviders() == null) {
            return null;
        }
        return adProvidersInfo.getProviders().get(adProviderName);
    }

    /**
     * No config yet, or a missing or empty provider map, initializes nothing.
     */
    private void initializeAdProviders(Activity activity) {
        AdProvidersInfo adProvidersInfo = configManager.getConfig().getAdProvidersInfo();
        Map<String, AdProviderResponse> map = adProvidersInfo == null ? null : adProvidersInfo.getProviders();
        if (map != null && !map.isEmpty()) {
            // Example: with config keys "AdMob" and "Foo" and only AdMob registered, AdMob gets
            // initialized and "Foo" finds no provider, so nothing happens for it. The returned
            // providers are discarded; initialization is the only effect here.
            for (Map.Entry<String, AdProviderResponse> entry : map.entrySet()) {
                getInitializedProvider(entry.getKey(), activity);
            }
        }
    }

    private void runOnMainThread(Runnable runnable) {
        // Compares the current thread with the main looper's thread: on the main thread the
        // runnable runs at once and synchronously, and on any other thread it is queued and runs
        // later.
        if (Looper.getMainLooper().getThread().equals(Thread.currentThread())) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public void addAdProvider(String adProviderName, AdProvider adProvider) {
        // A null provider or an empty name is silently ignored; a repeated name replaces the
        // earlier provider.
        if (adProvider != null && !StringHelper.isEmpty(adProviderName)) {
            providerMap.put(adProviderName, adProvider);
            LogHelper.debug("AdProviderManager", "Added ad provider: " + adProviderName);
        }
    }

    /**
     * Checks every dependency rather than stopping at the first miss, so each missing class gets
     * its own log line.
     */
    public void addIfDependencyExists(String providerName, String[] dependencies, Class<? extends AdProvider> providerClass) {
        // A null array counts as having no dependencies, so the provider is instantiated without
        // any class check.
        if (dependencies == null) {
            dependencies = new String[0];
        }
        boolean everyThingFound = true;
        for (String dependency : dependencies) {
            try {
                Class.forName(dependency);
            } catch (ClassNotFoundException e) {
                LogHelper.error("AdProviderManager", "Provider class not found. provider: " + providerName + " class: " + dependency);
                everyThingFound = false;
            }
        }
        if (everyThingFound) {

            try {
                // newInstance needs an accessible no-argument constructor; both caught failures
                // are logged and the provider is left out.
                addAdProvider(providerName, providerClass.newInstance());
            } catch (InstantiationException e1) {
                e1.printStackTrace();
                LogHelper.error("AdProviderManager", "Could not add Provider: " + providerName);
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
                LogHelper.error("AdProviderManager", "Could not add Provider: " + providerName);
            }
        } else {
            LogHelper.error("AdProviderManager", "Provider Dependencies not found: " + providerName);
        }
    }

    /**
     * The manager has no config of its own, so initialize does nothing and isInitialized returns
     * true.
     */
    @Override
    public void initialize(Activity activity, AdProviderResponse data) {
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    /**
     * Provider lookup and initialization run on the caller's thread, and only the provider's own
     * requestAd moves to the main thread, so the callback may fire synchronously or later.
     */
    @Override
    public void requestAd(final Activity activity, final ZoneType zoneType, final ZoneProviderInfo zoneProviderInfo, final AdRequestCallback callback) {
        // Remembered so that a later config change re-initializes providers with this activity.
        lastActivity = new WeakReference<>(activity);
        final String providerName = zoneProviderInfo.getProvider();
        final AdProvider provider = getInitializedProvider(providerName, activity);
        AdProviderResponse info = getProviderInfo(providerName);
        if (provider == null || !provider.isInitialized()) {
            callback.onFailed(104);
            return;
        }
        // Pushes the current config entry into the provider on every request, so changes made
        // since it was initialized reach it.
        provider.updateInfo(info);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                provider.requestAd(activity, zoneType, zoneProviderInfo, callback);
            }
        });
    }

    /**
     * Same sequence as requestAd, reporting failure through onError(104).
     */
    @Override
    public void requestBannerAd(final Activity activity, final ZoneType zoneType, final ZoneProviderInfo zoneProviderInfo, final BannerRequestCallback callback) {
        lastActivity = new WeakReference<>(activity);
        final String providerName = zoneProviderInfo.getProvider();
        final AdProvider provider = getInitializedProvider(providerName, activity);
        AdProviderResponse info = getProviderInfo(providerName);
        if (provider == null || !provider.isInitialized()) {
            callback.onError(104);
            return;
        }
        provider.updateInfo(info);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                provider.requestBannerAd(activity, zoneType, zoneProviderInfo, callback);
            }
        });
    }

    /**
     * Same sequence again; a provider that doesn't override requestNativeBannerAd answers
     * onError(300) on the main thread.
     */
    @Override
    public void requestNativeBannerAd(final Activity activity, final ZoneProviderInfo zoneProviderInfo, final NativeBannerRequestCallback callback) {
        lastActivity = new WeakReference<>(activity);
        final String providerName = zoneProviderInfo.getProvider();
        final AdProvider provider = getInitializedProvider(providerName, activity);
        AdProviderResponse info = getProviderInfo(providerName);
        if (provider == null || !provider.isInitialized()) {
            callback.onError(104);
            return;
        }
        provider.updateInfo(info);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                provider.requestNativeBannerAd(activity, zoneProviderInfo, callback);
            }
        });
    }

    /**
     * The provider is chosen from the item's own ZoneProviderInfo rather than from a zone lookup.
     */
    @Override
    public void showAd(final Activity activity, final TapsellPlusAdItem adItem, final ShowAdCallback callback) {
        lastActivity = new WeakReference<>(activity);
        final String providerName = adItem.getProviderInfo().getProvider();
        final AdProvider provider = getInitializedProvider(providerName, activity);
        AdProviderResponse info = getProviderInfo(providerName);
        if (provider == null || !provider.isInitialized()) {
            callback.onError(300, "provider not initialized!!");
            return;
        }
        provider.updateInfo(info);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Marked displayed on the main thread just before the provider shows it, so
                // isDisplayed is true even if showing then fails.
                adItem.setDisplayed();
                provider.showAd(activity, adItem, callback);
            }
        });
    }

    /**
     * Ignored, because the manager stores no info of its own and refreshes each provider instead.
     */
    @Override
    public void updateInfo(AdProviderResponse info) {
    }
}
