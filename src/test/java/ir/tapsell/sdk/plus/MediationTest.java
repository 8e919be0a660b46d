/*
 * Base for the mediation tests. Before each test it nulls TapsellPlus's two static managers and
 * replaces its observer set by reflection, resets AdNetworks, points ConfigManager at a newly
 * started config server and builds an Activity. Subclasses build a quoted config text with config
 * and zone, pass it to initialize, then drive requests and shows. Each callback made here appends
 * a short text to heard, so a test asserts the sequence the app was told. The config fetch
 * completes off the main thread, so awaitConfig polls, and the other helpers idle the main looper
 * after each call.
 */
package ir.tapsell.sdk.plus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import ir.tapsell.sdk.plus.base.manager.ConfigManager;
import ir.tapsell.sdk.plus.callback.TapsellPlusRequestAdCallback;
import ir.tapsell.sdk.plus.callback.TapsellPlusShowAdCallback;
import ir.tapsell.sdk.plus.callback.internal.BannerViewListener;
import ir.tapsell.sdk.plus.core.TapsellPlusAdItem;
import ir.tapsell.sdk.plus.standin.AdNetworks;
import ir.tapsell.sdk.plus.standin.MediationConfigServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * What the mediation tests share: a fresh TapsellPlus (its state is static, and Robolectric keeps
 * classes loaded between tests), the config stand-in, and callbacks that record what they hear.
 */
public abstract class MediationTest {
    protected final MediationConfigServer configServer = new MediationConfigServer();
    /**
     * Ordered record of every callback the helpers receive; tests compare it as a whole list.
     */
    protected final List<String> heard = new ArrayList<>();
    protected Activity activity;
    /**
     * The item from the last onAdReady, which requestAndShow shows; it stays null if no request
     * filled.
     */
    protected TapsellPlusAdItem readyItem;

    @Before
    public void resetMediation() throws Exception {
        // With both managers null, the next initialize builds new ones rather than reusing an
        // earlier test's instances.
        for (String name : new String[]{"baseManager", "tapsellPlusManager"}) {
            Field field = TapsellPlus.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // Listeners added by earlier tests would otherwise also hear this test's initialization.
        Field observers = TapsellPlus.class.getDeclaredField("observers");
        observers.setAccessible(true);
        observers.set(null, new HashSet<>());
        AdNetworks.reset();
        // Must run after the reset and before any initialize, so the fetch goes to this test's
        // server.
        ConfigManager.setConfigUrl(configServer.start());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopConfigServer() throws Exception {
        configServer.shutdown();
    }

    /** A config with the given zones and networks, each keyed "key-of-" its name. */
    protected static String config(String zones, String... networks) {
        // Entries are comma-joined with single quotes. config(zone(...), "Tapsell") gives
        // {'adProvidersInfo': {'providers': {'Tapsell': {'key': 'key-of-Tapsell',
        // 'defaultOptions': {'Zones': 'z1,z2'}}}, 'zones': {...}}}.
        StringBuilder providers = new StringBuilder();
        for (String network : networks) {
            providers.append(providers.length() == 0 ? "" : ",").append("'").append(network)
                    .append("': {'key': 'key-of-").append(network).append("', 'defaultOptions': {'Zones': 'z1,z2'}}");
        }
        return "{'adProvidersInfo': {'providers': {" + providers + "}, 'zones': {" + zones + "}}}";
    }

    /**
     * A zone entry: its type and its provider zones, each "Network:providerZoneId", or
     * "Network:providerZoneId:{options}".
     */
    protected static String zone(String zoneId, String type, String... providerZones) {
        StringBuilder zones = new StringBuilder();
        for (String providerZone : providerZones) {
            // The limit of 3 keeps options that contain ':' whole in parts[2]. "Tapsell:t-banner"
            // gives provider Tapsell and providerZoneId t-banner with no options; an entry without
            // ':' has no parts[1] and throws.
            String[] parts = providerZone.split(":", 3);
            zones.append(zones.length() == 0 ? "" : ",").append("{'provider': '").append(parts[0])
                    .append("', 'providerZoneId': '").append(parts[1]).append("'")
                    .append(parts.length > 2 ? ", 'options': " + parts[2] : "").append("}");
        }
        return "'" + zoneId + "': {'zoneType': '" + type + "', 'providerZones': [" + zones + "]}";
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Initializes TapsellPlus with the config, and waits until it has arrived. */
    protected void initialize(String config) throws InterruptedException {
        // The config is registered under the same key that initialize sends, so the server answers
        // the fetch with it.
        configServer.setConfig("app-key", config);
        TapsellPlus.initialize("app-key", "user-1", activity);
        awaitConfig();
    }

    /** Waits until the config that initialize fetches has arrived, and lets the networks start. */
    protected static void awaitConfig() throws InterruptedException {
        // Polls up to 500 rounds of 10 ms until the config's adProvidersInfo is set, idling each
        // round; the final idle runs whatever the arrival itself posted.
        for (int i = 0; i < 500 && TapsellPlus.getBaseManager().getComponents().getConfigManager()
                .getConfig().getAdProvidersInfo() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        idle();
    }

    protected TapsellPlusRequestAdCallback requestCallback() {
        return new TapsellPlusRequestAdCallback() {
            @Override public void onAdReady(TapsellPlusAdItem adItem) { readyItem = adItem; heard.add("ready " + adItem.getProvider()); }
            @Override public void onError(int errorCode, String errorMessage) { heard.add("error " + errorCode); }
            @Override public void onNoAdAvailable() { heard.add("no ad"); }
            @Override public void onNoNetwork() { heard.add("no network"); }
        };
    }

    protected TapsellPlusShowAdCallback showCallback() {
        return new TapsellPlusShowAdCallback() {
            @Override public void onAdClosed(boolean isFinishedWatching) { heard.add("closed " + isFinishedWatching); }
            @Override public void onAdOpened() { heard.add("opened"); }
            @Override public void onError(int errorCode, String errorMessage) { heard.add("show error " + errorCode); }
            @Override public void onReward(TapsellPlusAdItem adItem, String rewardId) { heard.add("reward " + rewardId); }
        };
    }

    /** Requests the zone's banner through the mediation manager, recording what it hears. */
    protected void requestBanner(String zoneId) {
        TapsellPlus.getMediationManager().requestBanner(activity, zoneId, new BannerViewListener() {
            @Override public void onError(int errorCode) { heard.add("banner error " + errorCode); }
            @Override public void onRequestFilled(View view) { heard.add("banner " + view.getClass().getSimpleName()); }
            @Override public void onNoAdAvailable() { heard.add("banner no ad"); }
            @Override public void onNoNetwork() { heard.add("banner no network"); }
        });
        idle();
    }

    /** Requests the zone with each failing answer in turn, recording what the app hears. */
    protected void requestFailing(String zoneId) {
        // Each answer applies to the request that follows it; FILL is restored at the end so later
        // requests in the test fill.
        for (AdNetworks.Answer answer : new AdNetworks.Answer[]{AdNetworks.Answer.NO_FILL,
                AdNetworks.Answer.NO_NETWORK, AdNetworks.Answer.ERROR}) {
            AdNetworks.answer(answer);
            TapsellPlus.requestAd(activity, zoneId, requestCallback());
            idle();
        }
        AdNetworks.answer(AdNetworks.Answer.FILL);
    }

    /** The network calls recorded that start with the prefix. */
    protected static List<String> events(String prefix) {
        List<String> events = new ArrayList<>();
        // EVENTS accumulates across the whole test and is cleared only by AdNetworks.reset in
        // @Before, so filtering by "Tapsell banner" counts every banner call so far.
        for (String event : AdNetworks.EVENTS) {
            if (event.startsWith(prefix)) {
                events.add(event);
            }
        }
        return events;
    }

    /** Requests the zone and shows what fills it, recording both. */
    protected void requestAndShow(String zoneId) {
        // The show uses readyItem from the request callback, so it needs the request to have
        // filled within this idle.
        TapsellPlus.requestAd(activity, zoneId, requestCallback());
        idle();
        TapsellPlus.showAd(activity, readyItem, showCallback());
        idle();
    }
}
