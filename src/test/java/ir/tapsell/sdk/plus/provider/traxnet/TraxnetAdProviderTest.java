/*
 * Tests the Traxnet adapter through TapsellPlus. The config has rewarded and interstitial zones
 * and two banner zones, each with a size option. The tests check that Traxnet is started with its
 * key, that rewards arrive through a global listener, that failures keep their codes, and that
 * banner sizes are looked up by name with a default.
 */
package ir.tapsell.sdk.plus.provider.traxnet;

import static org.junit.Assert.assertEquals;

import ir.tapsell.sdk.plus.MediationTest;
import ir.tapsell.sdk.plus.standin.AdNetworks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The Traxnet adapter, through TapsellPlus. */
@RunWith(RobolectricTestRunner.class)
public class TraxnetAdProviderTest extends MediationTest {
    /**
     * The banner size is given by name in the options. 'HUGE' is not a size name the adapter
     * knows, which tests the fallback.
     */
    private static final String CONFIG = config(zone("rewarded", "RewardedVideo", "Traxnet:x-rewarded") + ","
            + zone("interstitial", "Interstitial", "Traxnet:x-interstitial") + ","
            + zone("big-banner", "Banner", "Traxnet:x-big:{'size': 'BANNER_300x250'}") + ","
            + zone("odd-banner", "Banner", "Traxnet:x-odd:{'size': 'HUGE'}"), "Traxnet");

    @Test
    public void rewardedAndInterstitialAdsShowAndRewardThroughTheGlobalListener() throws Exception {
        initialize(CONFIG);
        // Named as the rewarded zone, so only the rewarded show is followed by a reward.
        AdNetworks.rewardedZone("x-rewarded");
        requestAndShow("rewarded");
        requestAndShow("interstitial");
        // Here the reward comes after closed and carries null, unlike networks that report it
        // before close.
        assertEquals(Arrays.asList("ready Traxnet", "opened", "closed true", "reward null",
                "ready Traxnet", "opened", "closed true"), heard);
        // One start event with the network's key is expected across both shows.
        assertEquals(Arrays.asList("Traxnet started with key key-of-Traxnet"), events("Traxnet started"));
    }

    @Test
    public void failuresReachTheAppByTheirCodes() throws Exception {
        initialize(CONFIG);
        requestFailing("interstitial");
        // The three failures are expected as "no ad", "no network" and "error 0".
        assertEquals(Arrays.asList("no ad", "no network", "error 0"), heard);
    }

    @Test
    public void bannersTakeTheirSizeByNameAndFallBackTo320x50() throws Exception {
        initialize(CONFIG);
        requestBanner("big-banner");
        requestBanner("odd-banner");
        assertEquals(Arrays.asList("banner TraxnetBannerView", "banner TraxnetBannerView"), heard);
        // The named size is passed through unchanged. The unknown 'HUGE' falls back to
        // BANNER_320x50, and both banners still load.
        assertEquals(Arrays.asList("Traxnet banner BANNER_300x250 x-big", "Traxnet banner BANNER_320x50 x-odd"),
                events("Traxnet banner"));
    }
}
