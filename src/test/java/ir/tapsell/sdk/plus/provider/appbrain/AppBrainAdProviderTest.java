/*
 * Tests the AppBrain adapter through TapsellPlus, along with the content provider that starts
 * AppBrain. The first test resolves the provider's authority from the manifest and creates the
 * provider as the platform does at app start. It then expects AppBrain to be initialized once. The
 * other tests use a config with interstitial, rewarded and banner zones, and check the show and
 * dismiss flags, the "no ad" answers, and banner loading.
 */
package ir.tapsell.sdk.plus.provider.appbrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.appbrain.AppBrain;

import ir.tapsell.sdk.plus.MediationTest;
import ir.tapsell.sdk.plus.TapsellPlus;
import ir.tapsell.sdk.plus.standin.AdNetworks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The AppBrain adapter, through TapsellPlus, and its init provider. */
@RunWith(RobolectricTestRunner.class)
public class AppBrainAdProviderTest extends MediationTest {
    private static final String CONFIG = config(zone("interstitial", "Interstitial", "AppBrain:home") + ","
            + zone("rewarded", "RewardedVideo", "AppBrain:level") + ","
            + zone("banner", "Banner", "AppBrain:footer"), "AppBrain");

    @Test
    public void theAppsStartStartsAppBrainThroughTheInitProvider() {
        // This is the authority the manifest is expected to declare for the init provider.
        String authority = "ir.tapsell.sdk.plus.TapsellPlusAppBrainInitProvider";
        // Resolving through the package manager checks that the manifest entry names this provider
        // class.
        assertEquals(TapsellPlusAppBrainInitProvider.class.getName(),
                activity.getPackageManager().resolveContentProvider(authority, 0).name);
        // as the platform does when the app starts: create the manifest's provider
        Robolectric.setupContentProvider(TapsellPlusAppBrainInitProvider.class, authority);
        // Creating the provider alone is expected to initialize AppBrain, with no
        // TapsellPlus.initialize call.
        assertTrue(AppBrain.isInitialized());
        // A single "AppBrain started" event shows the provider started it exactly once.
        assertEquals(1, events("AppBrain started").size());
    }

    @Test
    public void interstitialsShowAndTheirDismissReportsItsFlag() throws Exception {
        initialize(CONFIG);
        requestAndShow("interstitial");
        // This is set between the two shows, so the first closes true and the second closes false.
        AdNetworks.closeBeforeEnd(true);
        requestAndShow("interstitial");
        assertEquals(Arrays.asList("ready AppBrain", "opened", "closed true", "ready AppBrain", "opened", "closed false"), heard);
    }

    @Test
    public void otherZoneTypesAndFailuresHaveNoAdAndBannersLoad() throws Exception {
        initialize(CONFIG);
        // The rewarded zone is only requested, never shown. Its first "no ad" shows that AppBrain
        // answers this zone type with no ad.
        TapsellPlus.requestAd(activity, "rewarded", requestCallback());
        requestFailing("interstitial");
        requestBanner("banner");
        AdNetworks.answer(AdNetworks.Answer.NO_NETWORK);
        requestBanner("banner");
        // requestFailing adds three more "no ad" entries. A banner loads as AppBrainBanner, and
        // after NO_NETWORK the next banner reports "banner no ad" instead of a network error.
        assertEquals(Arrays.asList("no ad", "no ad", "no ad", "no ad", "banner AppBrainBanner", "banner no ad"), heard);
    }
}
