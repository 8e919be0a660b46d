/*
 * Tests TapsellPlusBannerView created from an XML attribute set and from code, against a config
 * with a single Banner zone served by Tapsell. Each view gets a listener that appends to the
 * shared heard list, and AdNetworks answers decide fill or failure. The cases cover loading before
 * and after the config arrives, a config update during a failed load, each failure code, and the
 * two ways loadAd throws.
 */
package ir.tapsell.sdk.plus.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ir.tapsell.sdk.bannerads.TapsellBannerView;
import ir.tapsell.sdk.plus.MediationTest;
import ir.tapsell.sdk.plus.R;
import ir.tapsell.sdk.plus.TapsellPlus;
import ir.tapsell.sdk.plus.callback.TapsellPlusBannerListener;
import ir.tapsell.sdk.plus.standin.AdNetworks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** The banner view, from XML and from code. */
@RunWith(RobolectricTestRunner.class)
public class TapsellPlusBannerViewTest extends MediationTest {
    /**
     * One zone "banner" of type Banner whose only provider zone is Tapsell's t-banner, with
     * Tapsell as the only configured network.
     */
    private static final String CONFIG = config(zone("banner", "Banner", "Tapsell:t-banner"), "Tapsell");

    private TapsellPlusBannerView banner(TapsellPlusBannerView view) {
        view.setListener(new TapsellPlusBannerListener() {
            @Override public void onError(int errorCode) { heard.add("error " + errorCode); }
            @Override public void onRequestFilled() { heard.add("filled"); }
            @Override public void onNoAdAvailable() { heard.add("no ad"); }
            @Override public void onNoNetwork() { heard.add("no network"); }
        });
        return view;
    }

    @Test
    public void aBannerFromXmlLoadsOnceTheConfigArrives() throws Exception {
        // The zone id comes from the tapsell_mediator_zone_id attribute, so this view is created
        // before initialize.
        TapsellPlusBannerView view = banner(new TapsellPlusBannerView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tapsell_mediator_zone_id, "banner").build()));
        initialize(CONFIG);
        // initialize itself starts a load, which has no config yet
        assertEquals(Arrays.asList("error 200", "filled"), heard);
        // On fill, the Tapsell banner view becomes the first child.
        assertTrue(view.getChildAt(0) instanceof TapsellBannerView);
    }

    @Test
    public void aBannerWithItsZoneSetInCodeLoads() throws Exception {
        initialize(CONFIG);
        TapsellPlusBannerView view = banner(new TapsellPlusBannerView(activity));
        view.setZoneId("banner");
        view.loadAd();
        idle();
        assertEquals(Collections.singletonList("filled"), heard);
        assertEquals(1, view.getChildCount());
    }

    @Test
    public void aConfigArrivingDuringAFailedLoadLoadsOnceMoreAndAFilledBannerNeverReloads() throws Exception {
        initialize(CONFIG);
        TapsellPlusBannerView view = banner(new TapsellPlusBannerView(activity));
        view.setZoneId("banner");
        // The update arrives right after the NO_FILL load. heard shows that load ending in no ad
        // and a second load filling, and only two Tapsell banner calls are recorded, so the later
        // update and loadAd on the filled view request nothing.
        AdNetworks.answer(AdNetworks.Answer.NO_FILL);
        view.loadAd();
        view.update(null, TapsellPlus.getMediationManager().getConfigManager().getConfig());
        AdNetworks.answer(AdNetworks.Answer.FILL);
        idle();
        view.update(null, TapsellPlus.getMediationManager().getConfigManager().getConfig());
        view.loadAd();
        idle();
        assertEquals(Arrays.asList("no ad", "filled"), heard);
        assertEquals(2, events("Tapsell banner").size());
    }

    @Test
    public void theListenerHearsEachFailure() throws Exception {
        initialize(CONFIG);
        // A new view for each answer: NO_NETWORK reaches onNoNetwork, and ERROR reaches onError
        // with code 0.
        for (AdNetworks.Answer answer : new AdNetworks.Answer[]{AdNetworks.Answer.NO_NETWORK, AdNetworks.Answer.ERROR}) {
            AdNetworks.answer(answer);
            TapsellPlusBannerView view = banner(new TapsellPlusBannerView(activity));
            view.setZoneId("banner");
            view.loadAd();
            idle();
        }
        assertEquals(Arrays.asList("no network", "error 0"), heard);
    }

    @Test(expected = RuntimeException.class)
    public void loadingWithoutAZoneIdThrows() throws Exception {
        initialize(CONFIG);
        // With no zone id set, loadAd throws even after initialize.
        new TapsellPlusBannerView(activity).loadAd();
    }

    @Test(expected = RuntimeException.class)
    public void loadingBeforeInitializeThrows() {
        // Without initialize, loadAd throws even though a zone id is set.
        TapsellPlusBannerView view = new TapsellPlusBannerView(activity);
        view.setZoneId("banner");
        view.loadAd();
    }
}
