/*
 * Tests the Vungle adapter through TapsellPlus, with rewarded, interstitial and banner placements.
 * The tests check that Vungle is initialized only once and that only a rewarded placement played
 * to its end gives a reward. They check that a played placement has nothing left to show, that
 * every load failure is error 0, and that banners are refused.
 */
package ir.tapsell.sdk.plus.provider.vungle;

import static org.junit.Assert.assertEquals;

import ir.tapsell.sdk.plus.MediationTest;
import ir.tapsell.sdk.plus.TapsellPlus;
import ir.tapsell.sdk.plus.standin.AdNetworks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The Vungle adapter, through TapsellPlus. */
@RunWith(RobolectricTestRunner.class)
public class VungleAdProviderTest extends MediationTest {
    private static final String CONFIG = config(zone("rewarded", "RewardedVideo", "Vungle:REWARDED-1") + ","
            + zone("interstitial", "Interstitial", "Vungle:INTERSTITIAL-1") + ","
            + zone("banner", "Banner", "Vungle:BANNER-1"), "Vungle");

    @Test
    public void vungleStartsOnceAndRewardsOnlyRewardedZonesPlayedToTheEnd() throws Exception {
        initialize(CONFIG);
        requestAndShow("rewarded");
        requestAndShow("interstitial");
        // the placement's ad is played: a second show has nothing to play
        TapsellPlus.showAd(activity, readyItem, showCallback());
        idle();
        // The third show ends early, so the rewarded placement closes false and gives no reward.
        AdNetworks.closeBeforeEnd(true);
        requestAndShow("rewarded");
        // Only the first show, the rewarded placement played to its end, adds "reward rewarded".
        // The interstitial closes true with no reward.
        assertEquals(Arrays.asList("ready Vungle", "opened", "closed true", "reward rewarded",
                "ready Vungle", "opened", "closed true", "show error 300",
                "ready Vungle", "opened", "closed false"), heard);
        // Three shows are expected to cause one single init event.
        assertEquals(1, events("Vungle init").size());
    }

    @Test
    public void loadFailuresAreErrorsAndBannersAreRefused() throws Exception {
        initialize(CONFIG);
        requestFailing("rewarded");
        requestBanner("banner");
        // All three load failures are expected to give code 0. The banner is refused with 102.
        assertEquals(Arrays.asList("error 0", "error 0", "error 0", "banner error 102"), heard);
    }
}
