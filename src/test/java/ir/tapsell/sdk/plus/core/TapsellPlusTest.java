/*
 * Tests the TapsellPlus static API through the shared mediation base. initialize fetches the
 * config for the app key and user, requestAd tries a zone's provider zones in turn until one
 * fills, and showAd takes the returned item through the open, close and reward callbacks. The
 * config has a rewarded zone served by Tapsell and a fallback interstitial zone whose first
 * provider is not in the provider list. Error codes reach heard as numbers: 200 before the config,
 * 201 for an unknown zone, 301 for an item shown with a result made outside a request.
 */
package ir.tapsell.sdk.plus.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ir.tapsell.sdk.plus.MediationTest;
import ir.tapsell.sdk.plus.TapsellPlus;
import ir.tapsell.sdk.plus.base.manager.BaseManager;
import ir.tapsell.sdk.plus.response.ConfigResponse;
import ir.tapsell.sdk.plus.response.ad.ZoneProviderInfo;
import ir.tapsell.sdk.plus.standin.AdNetworks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** An app initializes TapsellPlus, requests and shows ads through the Tapsell network. */
@RunWith(RobolectricTestRunner.class)
public class TapsellPlusTest extends MediationTest {
    private static final String CONFIG = config(zone("rewarded", "RewardedVideo", "Tapsell:t-rewarded") + ","
            + zone("fallback", "Interstitial", "AdMob:not-in-config", "Tapsell:t-interstitial"), "Tapsell");

    @Test
    public void initializeFetchesTheConfigAndStartsItsNetworks() throws Exception {
        // The listener is added before initialize and the config observer right after it, before
        // the fetch answer is handled; each is notified once in this test.
        TapsellPlus.addInitializeListener((o, arg) -> heard.add("initialized"));
        configServer.setConfig("app-key", CONFIG);
        TapsellPlus.initialize("app-key", "user-1", activity);
        TapsellPlus.getBaseManager().getComponents().getConfigManager()
                .addObserver((o, arg) -> heard.add("config " + (arg instanceof ConfigResponse)));
        // The fetch path carries the app key, with the user id as a query parameter.
        assertEquals("/config/app-key?userId=user-1", configServer.takeRequest());
        // The second initialize with the same config only waits for the first fetch; heard still
        // holds a single initialized and a single config notification.
        initialize(CONFIG);

        assertEquals(Arrays.asList("initialized", "config true"), heard);
        assertTrue(AdNetworks.EVENTS.contains("Tapsell started with key key-of-Tapsell"));
        assertEquals(6, TapsellPlus.getVersion());
        // A later initialize with a different key and user keeps the existing BaseManager.
        BaseManager first = TapsellPlus.getBaseManager();
        TapsellPlus.initialize("other-key", "user-2", activity);
        assertSame(first, TapsellPlus.getBaseManager());
    }

    @Test
    public void requestAdTriesTheZonesProvidersInTurn() throws Exception {
        TapsellPlus.initialize("app-key", "user-1", activity);
        // Requested before the config arrives, so it is reported as error 200. Then "unknown"
        // gives 201, and "fallback" skips its first provider and fills from t-interstitial.
        TapsellPlus.requestAd(activity, "rewarded", requestCallback());
        initialize(CONFIG);
        TapsellPlus.requestAd(activity, "unknown", requestCallback());
        TapsellPlus.requestAd(activity, "fallback", requestCallback());
        idle();
        assertEquals(Arrays.asList("error 200", "error 201", "ready Tapsell"), heard);
        assertEquals("t-interstitial", readyItem.getProviderInfo().getProviderZoneId());

        heard.clear();
        // Each failing answer maps to one callback: NO_NETWORK to onNoNetwork, NO_FILL to
        // onNoAdAvailable, and ERROR to onError with code 0.
        AdNetworks.answer(AdNetworks.Answer.NO_NETWORK);
        TapsellPlus.requestAd(activity, "fallback", requestCallback());
        idle();
        AdNetworks.answer(AdNetworks.Answer.NO_FILL);
        TapsellPlus.requestAd(activity, "fallback", requestCallback());
        idle();
        AdNetworks.answer(AdNetworks.Answer.ERROR);
        TapsellPlus.requestAd(activity, "fallback", requestCallback());
        idle();
        assertEquals(Arrays.asList("no network", "no ad", "error 0"), heard);
    }

    @Test
    public void aRewardedAdWatchedToTheEndClosesOnceAndRewardsBothCallbacks() throws Exception {
        initialize(CONFIG);
        // Marks t-rewarded as rewarded so that showing it ends with a reward.
        AdNetworks.rewardedZone("t-rewarded");
        TapsellPlus.setRewardCallback((adItem, rewardId) -> heard.add("reward callback " + adItem.getZoneId()));
        requestAndShow("rewarded");
        // The close with finished true comes before both rewards. The global reward callback
        // receives the item's zone id, and the show callback's reward id is null.
        assertEquals(Arrays.asList("ready Tapsell", "opened", "closed true", "reward callback rewarded", "reward null"), heard);
        assertTrue(readyItem.isDisplayed());
    }

    @Test
    public void anAdClosedBeforeItsEndClosesUnfinishedWithoutReward() throws Exception {
        initialize(CONFIG);
        AdNetworks.rewardedZone("t-rewarded");
        // Closing before the end reports closed false, and neither reward callback fires.
        AdNetworks.closeBeforeEnd(true);
        requestAndShow("rewarded");
        assertEquals(Arrays.asList("ready Tapsell", "opened", "closed false"), heard);
    }

    @Test
    public void showRejectsAnItemOfAnotherAdaptersResult() throws Exception {
        initialize(CONFIG);
        ZoneProviderInfo tapsellZone = new ZoneProviderInfo();
        tapsellZone.setProvider("Tapsell");
        // The item carries a new AdResult.create() rather than one from a request, and showing it
        // is refused with error 301 through the show callback.
        TapsellPlus.showAd(activity, new TapsellPlusAdItem(tapsellZone, null, AdResult.create(), "rewarded"), showCallback());
        idle();
        assertEquals(Collections.singletonList("show error 301"), heard);
    }

    @Test(expected = IllegalStateException.class)
    public void showBeforeInitializeThrows() {
        // Without initialize, show throws IllegalStateException synchronously.
        new TapsellPlusAdItem(new ZoneProviderInfo(), null, AdResult.create(), "rewarded").show(activity, showCallback());
    }
}
