/*
 * Tests the AdColony adapter through TapsellPlus, using one config in which the rewarded,
 * interstitial and banner zones all map to AdColony zone ids. Each test initializes with that
 * config and runs requests through the shared helpers. It then checks two things: the callbacks
 * recorded in heard, and the AdColony calls logged in AdNetworks events, filtered by prefix with
 * events(...).
 */
package ir.tapsell.sdk.plus.provider.adcolony;

import static org.junit.Assert.assertEquals;

import ir.tapsell.sdk.plus.MediationTest;
import ir.tapsell.sdk.plus.standin.AdNetworks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The AdColony adapter, through TapsellPlus. */
@RunWith(RobolectricTestRunner.class)
public class AdColonyAdProviderTest extends MediationTest {
    /**
     * Each zone entry pairs a TapsellPlus zone id, its type and a "Network:network-zone" target.
     * config joins the comma-separated entries and names the network.
     */
    private static final String CONFIG = config(zone("rewarded", "RewardedVideo", "AdColony:vz-rewarded") + ","
            + zone("interstitial", "Interstitial", "AdColony:vz-interstitial") + ","
            + zone("banner", "Banner", "AdColony:vz-banner"), "AdColony");

    @Test
    public void adColonyIsConfiguredWithTheZonesOptionAndRewardsThroughItsGlobalListener() throws Exception {
        initialize(CONFIG);
        // Named as the rewarded zone before the show, so "reward reward" is expected between
        // opened and closed.
        AdNetworks.rewardedZone("vz-rewarded");
        requestAndShow("rewarded");
        assertEquals(Arrays.asList("ready AdColony", "opened", "reward reward", "closed false"), heard);
        // Exactly one configure event is expected, so AdColony must not be configured again by the
        // request or the show.
        assertEquals(Arrays.asList("AdColony configured app key-of-AdColony zones [z1, z2]"), events("AdColony configured"));
    }

    @Test
    public void rewardedRequestsTurnOffBothDialogs() throws Exception {
        initialize(CONFIG);
        requestAndShow("interstitial");
        requestAndShow("rewarded");
        // The events follow request order. The interstitial keeps its confirmation dialog on,
        // while the rewarded request turns both dialogs off.
        assertEquals(Arrays.asList(
                "AdColony request vz-interstitial confirmation dialog true, results dialog false",
                "AdColony request vz-rewarded confirmation dialog false, results dialog false"), events("AdColony request"));
    }

    @Test
    public void unfilledRequestsAre301AndBannersAreRefused() throws Exception {
        initialize(CONFIG);
        requestFailing("interstitial");
        requestBanner("banner");
        // The failing interstitial request is expected to produce three callbacks, each mapped to
        // 301. The banner request is refused with 102.
        assertEquals(Arrays.asList("error 301", "error 301", "error 301", "banner error 102"), heard);
    }
}
