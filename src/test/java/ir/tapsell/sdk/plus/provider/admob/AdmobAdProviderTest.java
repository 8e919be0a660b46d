/*
 * Tests the AdMob adapter through TapsellPlus, with interstitial, rewarded and banner zones mapped
 * to AdMob ad units. The tests check the show callbacks and whether a reward is reported. They
 * check that AdMob's failure codes pass through unchanged and that the banner size is read from
 * the zone's options. The checks read heard for callbacks and events(...) for the calls AdMob
 * logged.
 */
package ir.tapsell.sdk.plus.provider.admob;

import static org.junit.Assert.assertEquals;

import ir.tapsell.sdk.plus.MediationTest;
import ir.tapsell.sdk.plus.standin.AdNetworks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The AdMob adapter, through TapsellPlus. */
@RunWith(RobolectricTestRunner.class)
public class AdmobAdProviderTest extends MediationTest {
    /**
     * The banner entry has a third part, an options object. Its adsize-1 and adsize-2 values, 300
     * and 250, are expected to come back as "300x250" in the banner event.
     */
    private static final String CONFIG = config(zone("rewarded", "RewardedVideo", "AdMob:ca-app-pub-1_rewarded") + ","
            + zone("interstitial", "Interstitial", "AdMob:ca-app-pub-1_interstitial") + ","
            + zone("banner", "Banner", "AdMob:ca-app-pub-1_banner:{'adsize-1': '300', 'adsize-2': '250'}"), "AdMob");

    @Test
    public void interstitialAndRewardedAdsShowWithTheRewardType() throws Exception {
        initialize(CONFIG);
        requestAndShow("interstitial");
        requestAndShow("rewarded");
        // Both shows close as completed. Only the rewarded one adds "reward reward", between
        // opened and closed.
        assertEquals(Arrays.asList("ready AdMob", "opened", "closed true",
                "ready AdMob", "opened", "reward reward", "closed true"), heard);
        // zone ids carry '_' where the ad unit ids have '/'
        assertEquals(Arrays.asList("AdMob interstitial request ca-app-pub-1/interstitial"), events("AdMob interstitial request"));
        // Each request is expected exactly once, with the '_' in the zone id turned back into '/'.
        assertEquals(Arrays.asList("AdMob rewarded request ca-app-pub-1/rewarded"), events("AdMob rewarded request"));
    }

    @Test
    public void aRewardedVideoClosedEarlyReportsItNotCompleted() throws Exception {
        initialize(CONFIG);
        // The ad is closed before its end, so the expected sequence has no reward and reports
        // closed false.
        AdNetworks.closeBeforeEnd(true);
        requestAndShow("rewarded");
        assertEquals(Arrays.asList("ready AdMob", "opened", "closed false"), heard);
    }

    @Test
    public void failuresPassAdMobsCodes() throws Exception {
        initialize(CONFIG);
        requestFailing("interstitial");
        // The three failures are expected to keep AdMob's own codes 3, 2 and 0 unchanged, not
        // mapped to TapsellPlus codes.
        assertEquals(Arrays.asList("error 3", "error 2", "error 0"), heard);
    }

    @Test
    public void aBannerTakesTheZonesAdSize() throws Exception {
        initialize(CONFIG);
        requestBanner("banner");
        // The banner callback names the view class it received, here AdView.
        assertEquals(Arrays.asList("banner AdView"), heard);
        // This shows that the size options and the ad unit id both reach the banner request.
        assertEquals(Arrays.asList("AdMob banner 300x250 ca-app-pub-1/banner"), events("AdMob banner"));
    }
}
