/*
 * Tests the Chartboost adapter through TapsellPlus, whose zones map to Chartboost locations named
 * with spaces. The tests check three things. Already cached locations are answered without a
 * second cache. An ad item can be shown only once. A request that arrives before the adapter is
 * ready fails with 104. Cache failures keep their own codes, and banners are refused.
 */
package ir.tapsell.sdk.plus.provider.chartboost;

import static org.junit.Assert.assertEquals;

import ir.tapsell.sdk.plus.MediationTest;
import ir.tapsell.sdk.plus.TapsellPlus;
import ir.tapsell.sdk.plus.standin.AdNetworks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The Chartboost adapter, through TapsellPlus. */
@RunWith(RobolectricTestRunner.class)
public class ChartboostAdProviderTest extends MediationTest {
    /**
     * Location names are taken as written, spaces included, after the "Chartboost:" prefix.
     */
    private static final String CONFIG = config(zone("rewarded", "RewardedVideo", "Chartboost:Level Complete") + ","
            + zone("interstitial", "Interstitial", "Chartboost:Home Screen") + ","
            + zone("banner", "Banner", "Chartboost:Banner"), "Chartboost");

    @Test
    public void requestsAreAnsweredWhenCachedAndAdsShowOnce() throws Exception {
        initialize(CONFIG);
        // A plain request caches the interstitial first, so the requestAndShow that follows finds
        // the location already cached.
        TapsellPlus.requestAd(activity, "interstitial", requestCallback());
        idle();
        // already cached: answered at once, with no second cache
        requestAndShow("interstitial");
        // Showing the same readyItem a second time is expected to fail with "show error 300".
        TapsellPlus.showAd(activity, readyItem, showCallback());
        idle();
        requestAndShow("rewarded");
        // The two leading "ready" entries come from the plain request and the requestAndShow.
        // After the reused show fails, the rewarded ad reports "reward rewarded" before closing.
        assertEquals(Arrays.asList("ready Chartboost", "ready Chartboost", "opened", "closed true", "show error 300",
                "ready Chartboost", "opened", "reward rewarded", "closed true"), heard);
        // Only one cache call is expected, even with two interstitial requests.
        assertEquals(1, events("Chartboost cache interstitial").size());
    }

    @Test
    public void chartboostIsReadyOnlyOnceItsDelegateSaysSo() throws Exception {
        // The config is set and initialize called here so the observer below can be added before
        // initialize(CONFIG) runs.
        configServer.setConfig("app-key", CONFIG);
        TapsellPlus.initialize("app-key", "user-1", activity);
        // told of the config before the adapters are: Chartboost starts on this request
        TapsellPlus.getBaseManager().getComponents().getConfigManager()
                .addObserver((o, arg) -> TapsellPlus.requestAd(activity, "interstitial", requestCallback()));
        // While this completes, the observer's request comes too early and is expected to fail
        // with 104.
        initialize(CONFIG);
        TapsellPlus.requestAd(activity, "interstitial", requestCallback());
        idle();
        // The request made after idle finds Chartboost ready.
        assertEquals(Arrays.asList("error 104", "ready Chartboost"), heard);
    }

    @Test
    public void cacheFailuresReachTheAppByTheirCodesAndBannersAreRefused() throws Exception {
        initialize(CONFIG);
        requestFailing("rewarded");
        requestBanner("banner");
        // The three cache failures are expected as "no ad", "no network" and "error 0", in that
        // order. The banner is refused with 102.
        assertEquals(Arrays.asList("no ad", "no network", "error 0", "banner error 102"), heard);
    }
}
