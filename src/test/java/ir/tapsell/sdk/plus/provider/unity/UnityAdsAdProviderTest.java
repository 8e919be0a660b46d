/*
 * Tests the Unity Ads adapter through TapsellPlus, with a rewarded placement and a banner zone.
 * The tests check a full show with a reward that names the zone, a skipped show, and a show that
 * ends in error. They also check the code each failing placement state gives on request, and that
 * banners are refused.
 */
package ir.tapsell.sdk.plus.provider.unity;

import static org.junit.Assert.assertEquals;

import ir.tapsell.sdk.plus.MediationTest;
import ir.tapsell.sdk.plus.TapsellPlus;
import ir.tapsell.sdk.plus.standin.AdNetworks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The Unity Ads adapter, through TapsellPlus. */
@RunWith(RobolectricTestRunner.class)
public class UnityAdsAdProviderTest extends MediationTest {
    /**
     * There is no interstitial zone. Every request in these tests goes to the rewarded placement
     * or the banner.
     */
    private static final String CONFIG = config(zone("rewarded", "RewardedVideo", "Unity:rewardedVideo") + ","
            + zone("banner", "Banner", "Unity:banner"), "Unity");

    @Test
    public void aReadyPlacementShowsToTheEndAndRewardsWithTheZoneId() throws Exception {
        initialize(CONFIG);
        requestAndShow("rewarded");
        // The reward follows closed and names the zone, "rewarded".
        assertEquals(Arrays.asList("ready Unity", "opened", "closed true", "reward rewarded"), heard);
    }

    @Test
    public void aShowEndsSkippedOrInError() throws Exception {
        initialize(CONFIG);
        AdNetworks.closeBeforeEnd(true);
        requestAndShow("rewarded");
        // With ERROR set, showing the ready item again is expected to fail with 301. A skipped
        // show closes false and gives no reward.
        AdNetworks.answer(AdNetworks.Answer.ERROR);
        TapsellPlus.showAd(activity, readyItem, showCallback());
        idle();
        assertEquals(Arrays.asList("ready Unity", "opened", "closed false", "show error 301"), heard);
    }

    @Test
    public void eachPlacementStateFailsWithItsCodeAndBannersAreRefused() throws Exception {
        initialize(CONFIG);
        requestFailing("rewarded");
        requestBanner("banner");
        // The three failing placement states are expected to give "no ad", 102 and 101, in that
        // order. The banner is refused with 102.
        assertEquals(Arrays.asList("no ad", "error 102", "error 101", "banner error 102"), heard);
    }
}
