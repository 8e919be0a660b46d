/*
 * Tests the MoPub adapter through TapsellPlus, with rewarded, interstitial and banner zones. The
 * tests check that a shown item cannot be shown again and that rewards arrive before close. They
 * check that closing early reports the ad as not completed. They also check that MoPub's failure
 * codes reach the app unchanged, both for full-screen ads and banners.
 */
package ir.tapsell.sdk.plus.provider.mopub;

import static org.junit.Assert.assertEquals;

import ir.tapsell.sdk.plus.MediationTest;
import ir.tapsell.sdk.plus.TapsellPlus;
import ir.tapsell.sdk.plus.standin.AdNetworks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The MoPub adapter, through TapsellPlus. */
@RunWith(RobolectricTestRunner.class)
public class MoPubAdProviderTest extends MediationTest {
    private static final String CONFIG = config(zone("rewarded", "RewardedVideo", "MoPub:mopub-rewarded") + ","
            + zone("interstitial", "Interstitial", "MoPub:mopub-interstitial") + ","
            + zone("banner", "Banner", "MoPub:mopub-banner"), "MoPub");

    @Test
    public void interstitialsShowOnceAndRewardedVideosRewardThroughTheShowListener() throws Exception {
        initialize(CONFIG);
        requestAndShow("interstitial");
        // A second show of the same item is expected to fail with 300, both here and after the
        // rewarded ad.
        TapsellPlus.showAd(activity, readyItem, showCallback());
        idle();
        requestAndShow("rewarded");
        TapsellPlus.showAd(activity, readyItem, showCallback());
        idle();
        // The reward is reported between opened and closed, through the show's own listener.
        assertEquals(Arrays.asList("ready MoPub", "opened", "closed true", "show error 300",
                "ready MoPub", "opened", "reward reward", "closed true", "show error 300"), heard);
    }

    @Test
    public void aRewardedVideoClosedEarlyReportsItNotCompleted() throws Exception {
        initialize(CONFIG);
        // The ad is closed before its end, so the expected sequence has no reward and closes
        // false.
        AdNetworks.closeBeforeEnd(true);
        requestAndShow("rewarded");
        assertEquals(Arrays.asList("ready MoPub", "opened", "closed false"), heard);
    }

    @Test
    public void failuresPassMoPubsCodesAndBannersLoad() throws Exception {
        initialize(CONFIG);
        requestFailing("rewarded");
        requestBanner("banner");
        // After NO_FILL, the next banner request is expected to fail with code 0.
        AdNetworks.answer(AdNetworks.Answer.NO_FILL);
        requestBanner("banner");
        // The three request failures keep MoPub's codes 3, 2 and 0. The first banner loads as
        // MoPubView.
        assertEquals(Arrays.asList("error 3", "error 2", "error 0", "banner MoPubView", "banner error 0"), heard);
    }
}
