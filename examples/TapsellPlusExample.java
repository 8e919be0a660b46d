/*
 * Runs an app through the mediation SDK under Robolectric and prints every callback. A config
 * server is started and pointed to by ConfigManager, and is given a JSON config under the app key
 * that initialize later uses. Then the run waits until that config has arrived. Ads are requested
 * and shown for three full-screen zones, then a banner built from XML and one built in code are
 * loaded, then a native banner is fetched and bound to a layout. Each step idles the main looper
 * so that callbacks run before the next step starts. Every request uses the one activity built at
 * the start.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import android.widget.FrameLayout;

import ir.tapsell.sdk.nativeads.TapsellNativeBannerAd;
import ir.tapsell.sdk.nativeads.TapsellNativeBannerManager;
import ir.tapsell.sdk.plus.R;
import ir.tapsell.sdk.plus.TapsellPlus;
import ir.tapsell.sdk.plus.callback.TapsellPlusBannerListener;
import ir.tapsell.sdk.plus.callback.TapsellPlusNativeBannerListener;
import ir.tapsell.sdk.plus.core.TapsellPlusBannerView;
import ir.tapsell.sdk.plus.core.data.TapsellPlusNativeBannerAd;
import ir.tapsell.sdk.plus.nativeads.TapsellPlusNativeBannerManager;
import ir.tapsell.sdk.plus.nativeads.TapsellPlusNativeBannerViewManager;
import ir.tapsell.sdk.plus.provider.tapsell.TapsellNativeAd;
import ir.tapsell.sdk.plus.provider.tapsell.TapsellPlusTapsellNativeBannerAd;
import ir.tapsell.sdk.plus.base.manager.ConfigManager;
import ir.tapsell.sdk.plus.callback.TapsellPlusRequestAdCallback;
import ir.tapsell.sdk.plus.callback.TapsellPlusShowAdCallback;
import ir.tapsell.sdk.plus.core.TapsellPlusAdItem;
import ir.tapsell.sdk.plus.standin.AdNetworks;
import ir.tapsell.sdk.plus.standin.MediationConfigServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays an app that uses the mediation SDK, against the config stand-in and the ad network
 * stand-ins: initializes, requests and shows ads, and prints every callback.
 */
@RunWith(RobolectricTestRunner.class)
public class TapsellPlusExample {
    /**
     * Maps provider names to their keys, and each zone id that the app requests to a zone type and
     * one provider zone. The registrations made for the ad network side below use the inner
     * providerZoneId values, not the zone ids. The banner zone also carries a size option.
     */
    private static final String CONFIG = "{\"adProvidersInfo\": {"
            + "\"providers\": {"
            + "\"Tapsell\": {\"key\": \"tapsell-app-key\"},"
            + "\"AdMob\": {\"key\": \"ca-app-pub-3940256099942544~3347511713\"}},"
            + "\"zones\": {"
            + "\"admob-zone\": {\"zoneType\": \"RewardedVideo\", \"providerZones\": ["
            + "{\"provider\": \"AdMob\", \"providerZoneId\": \"ca-app-pub-3940256099942544_5224354917\"}]},"
            + "\"5cfaa802e8d17f0001ffb28e\": {\"zoneType\": \"RewardedVideo\", \"providerZones\": ["
            + "{\"provider\": \"Tapsell\", \"providerZoneId\": \"tapsell-rewarded-zone\"}]},"
            + "\"5cfaa942e8d17f0001ffb292\": {\"zoneType\": \"Interstitial\", \"providerZones\": ["
            + "{\"provider\": \"Tapsell\", \"providerZoneId\": \"tapsell-interstitial-zone\"}]},"
            + "\"banner-zone\": {\"zoneType\": \"Banner\", \"providerZones\": ["
            + "{\"provider\": \"Tapsell\", \"providerZoneId\": \"tapsell-banner-zone\", \"options\": {\"size\": \"BANNER_320x100\"}}]},"
            + "\"native-zone\": {\"zoneType\": \"NativeBanner\", \"providerZones\": ["
            + "{\"provider\": \"Tapsell\", \"providerZoneId\": \"tapsell-native-zone\"}]}}}}";

    /**
     * Set in run before any helper is called; each helper uses it as its host.
     */
    private Activity activity;
    /**
     * Written by onAdReady and read after the looper is idled; requestAndShow resets it for each
     * zone, so an earlier ad is never shown.
     */
    private TapsellPlusAdItem ready;

    /**
     * Runs every task queued on the main looper, which is where the SDK's callbacks arrive.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run() throws Exception {
        MediationConfigServer configServer = new MediationConfigServer();
        ConfigManager.setConfigUrl(configServer.start());
        // The key must match the one passed to TapsellPlus.initialize below, or the config stored
        // here is not the one looked up.
        configServer.setConfig("my-app-key", CONFIG);
        // Uses the provider zone id from CONFIG's rewarded Tapsell zone, not the zone id that the
        // app requests.
        AdNetworks.rewardedZone("tapsell-rewarded-zone");
        activity = Robolectric.buildActivity(Activity.class).setup().get();

        TapsellPlus.enableDebug();
        TapsellPlus.initialize("my-app-key", "player-42", activity);
        // The observer is added after initialize, so it prints only when the config manager
        // notifies after this point.
        TapsellPlus.getBaseManager().getComponents().getConfigManager()
                .addObserver((o, config) -> System.out.println("config arrived"));
        // Waits up to 500 polls of 10 ms (about 5 seconds) until the config's adProvidersInfo is
        // filled. The requests below need the zones that it defines.
        for (int i = 0; i < 500 && TapsellPlus.getBaseManager().getComponents().getConfigManager()
                .getConfig().getAdProvidersInfo() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        System.out.println("TapsellPlus version " + TapsellPlus.getVersion());
        TapsellPlus.setRewardCallback((adItem, rewardId) -> System.out.println("reward callback: " + adItem.getZoneId()));

        // Covers the rewarded and the interstitial Tapsell zones, then admob-zone, which uses the
        // other provider in CONFIG.
        requestAndShow("5cfaa802e8d17f0001ffb28e");
        requestAndShow("5cfaa942e8d17f0001ffb292");
        requestAndShow("admob-zone");
        banners();
        nativeBanner();
        configServer.shutdown();
    }

    /**
     * Tags each printed line with name, so the XML banner's output and the code banner's output
     * can be told apart.
     */
    private static TapsellPlusBannerListener bannerListener(final String name) {
        return new TapsellPlusBannerListener() {
            @Override
            public void onError(int errorCode) {
                System.out.println("  " + name + " onError " + errorCode);
            }

            @Override
            public void onRequestFilled() {
                System.out.println("  " + name + " onRequestFilled");
            }

            @Override
            public void onNoAdAvailable() {
                System.out.println("  " + name + " onNoAdAvailable");
            }

            @Override
            public void onNoNetwork() {
                System.out.println("  " + name + " onNoNetwork");
            }
        };
    }

    private void banners() {
        // A banner from the app's layout, whose XML names the zone: it loads by itself.
        System.out.println("banner from XML");
        // The zone id arrives through the layout attribute. The listener is set only after
        // construction, so it sees only results delivered once the looper is idled.
        TapsellPlusBannerView fromXml = new TapsellPlusBannerView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tapsell_mediator_zone_id, "banner-zone").build());
        fromXml.setListener(bannerListener("XML banner"));
        idle();
        // Prints the class of the first child view that the banner added.
        System.out.println("  shows " + fromXml.getChildAt(0).getClass().getSimpleName());

        System.out.println("banner from code");
        TapsellPlusBannerView fromCode = new TapsellPlusBannerView(activity);
        fromCode.setListener(bannerListener("code banner"));
        // A banner built in code has no zone until setZoneId, so the zone must be set before
        // loadAd.
        fromCode.setZoneId("banner-zone");
        fromCode.loadAd();
        idle();
    }

    private void nativeBanner() {
        // Registers the creative under the provider zone id that native-zone maps to in CONFIG, so
        // the request below is filled with these texts and images.
        TapsellNativeBannerManager.setCreative("tapsell-native-zone", new TapsellNativeBannerAd("Play more",
                "A new level awaits", "Install", "https://cdn.example/p.png", "https://cdn.example/l.png", "https://cdn.example/i.png"));
        System.out.println("native banner");
        TapsellPlusNativeBannerManager.getAd(activity, "native-zone", new TapsellPlusNativeBannerListener() {
            @Override
            public void onError(int errorCode) {
                System.out.println("  onError " + errorCode);
            }

            @Override
            public void onSuccess(TapsellPlusNativeBannerAd ad) {
                // The cast holds because native-zone lists only the Tapsell provider.
                TapsellNativeAd content = ((TapsellPlusTapsellNativeBannerAd) ad).getNativeAd();
                System.out.println("  onSuccess \"" + content.getTitle() + "\" / \"" + content.getDescription()
                        + "\" [" + content.getCallToAction() + "] icon " + content.getIcon());
                FrameLayout parent = new FrameLayout(activity);
                // Inflates the platform's two-line list item into parent, with text1 as the title
                // view and text2 as the description view.
                TapsellPlusNativeBannerViewManager viewManager = new TapsellPlusNativeBannerManager.Builder()
                        .setParentView(parent)
                        .setContentViewTemplate(android.R.layout.simple_list_item_2)
                        .setTitleId(android.R.id.text1)
                        .setDescriptionId(android.R.id.text2)
                        .inflateTemplate(activity);
                // Fills the inflated template with the ad's content.
                TapsellPlusNativeBannerManager.bindAd(activity, viewManager, ad);
            }

            @Override
            public void onNoAdAvailable() {
                System.out.println("  onNoAdAvailable");
            }

            @Override
            public void onNoNetwork() {
                System.out.println("  onNoNetwork");
            }
        });
        idle();
    }

    /**
     * Requests an ad for zoneId, idles so the request callbacks run, and shows the ad only if
     * onAdReady stored one. Errors, no ad and no network each end the step after their line is
     * printed.
     */
    private void requestAndShow(String zoneId) {
        ready = null;
        System.out.println("requestAd " + zoneId);
        TapsellPlus.requestAd(activity, zoneId, new TapsellPlusRequestAdCallback() {
            @Override
            public void onAdReady(TapsellPlusAdItem adItem) {
                System.out.println("  onAdReady " + adItem.getId());
                ready = adItem;
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                System.out.println("  onError " + errorCode + " " + errorMessage);
            }

            @Override
            public void onNoAdAvailable() {
                System.out.println("  onNoAdAvailable");
            }

            @Override
            public void onNoNetwork() {
                System.out.println("  onNoNetwork");
            }
        });
        // Without this idle, ready would still be null and the show step would always be skipped.
        idle();
        if (ready == null) {
            return;
        }
        System.out.println("showAd " + zoneId);
        ready.show(activity, new TapsellPlusShowAdCallback() {
            @Override
            public void onAdClosed(boolean isFinishedWatching) {
                System.out.println("  onAdClosed finished=" + isFinishedWatching);
            }

            @Override
            public void onAdOpened() {
                System.out.println("  onAdOpened");
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                System.out.println("  onError " + errorCode + " " + errorMessage);
            }

            @Override
            public void onReward(TapsellPlusAdItem adItem, String rewardId) {
                System.out.println("  onReward " + rewardId);
            }
        });
        // Lets the show callbacks, including onReward, run before the next zone is requested.
        idle();
    }
}
