/*
 * Checks native banners served by the Tapsell network through TapsellPlusNativeBannerManager. The
 * first test registers a creative for the network zone, initializes with a config that maps the
 * "native" zone to it, and loads through getAd. It then drives the loaded ad's shown, click and
 * bind paths and reads AdNetworks.EVENTS to check that each report carries that ad's own id. The
 * listener records every callback in heard, so the second test can assert the error codes for a
 * network that has no native banners and for an unknown zone.
 */
package ir.tapsell.sdk.plus.nativeads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import ir.tapsell.sdk.nativeads.TapsellNativeBannerAd;
import ir.tapsell.sdk.nativeads.TapsellNativeBannerManager;
import ir.tapsell.sdk.plus.MediationTest;
import ir.tapsell.sdk.plus.callback.TapsellPlusNativeBannerListener;
import ir.tapsell.sdk.plus.core.data.TapsellPlusNativeBannerAd;
import ir.tapsell.sdk.plus.provider.tapsell.TapsellNativeAd;
import ir.tapsell.sdk.plus.provider.tapsell.TapsellPlusTapsellNativeBannerAd;
import ir.tapsell.sdk.plus.standin.AdNetworks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Native banners, through the Tapsell network. */
@RunWith(RobolectricTestRunner.class)
public class TapsellPlusNativeBannerManagerTest extends MediationTest {
    /**
     * Holds the ad from the latest onSuccess. A later getAd overwrites it, which is why the first
     * test copies it into first before loading again.
     */
    private TapsellPlusNativeBannerAd loaded;

    /**
     * Each call returns a new listener, but all of them append to the shared heard list, so
     * assertions see callbacks from several requests in the order they arrived.
     */
    private TapsellPlusNativeBannerListener listener() {
        return new TapsellPlusNativeBannerListener() {
            @Override public void onError(int errorCode) { heard.add("error " + errorCode); }
            @Override public void onSuccess(TapsellPlusNativeBannerAd ad) { loaded = ad; heard.add("success"); }
            @Override public void onNoAdAvailable() { heard.add("no ad"); }
            @Override public void onNoNetwork() { heard.add("no network"); }
        };
    }

    @Test
    public void getAdGivesEachAdItsContentAndBindAdAndClicksReportItsOwnId() throws Exception {
        TapsellNativeBannerManager.setCreative("t-native", new TapsellNativeBannerAd("Title", "Description",
                "Install", "portrait.png", "landscape.png", "icon.png"));
        initialize(config(zone("native", "NativeBanner", "Tapsell:t-native"), "Tapsell"));
        TapsellPlusNativeBannerManager.getAd(activity, "native", listener());
        // loaded is read only after idle(), so the success callback is expected on a later step
        // and not inside getAd itself.
        idle();
        TapsellPlusNativeBannerAd first = loaded;
        // A second ad is loaded before first reports anything, so a shown or click event that used
        // the latest ad's id instead of first's own would not match the expected strings.
        TapsellPlusNativeBannerManager.getAd(activity, "native", listener());
        idle();
        first.onShown(activity);
        first.onClicked(activity);
        // Only the last two events are compared, so whatever earlier steps logged does not matter,
        // and shown must come before clicked.
        assertEquals(Arrays.asList("Tapsell native shown " + first.getAdId(), "Tapsell native clicked " + first.getAdId()),
                AdNetworks.EVENTS.subList(AdNetworks.EVENTS.size() - 2, AdNetworks.EVENTS.size()));

        // By now loaded is the second ad. The cast expects the Tapsell implementation, which
        // exposes the network's content.
        TapsellNativeAd content = ((TapsellPlusTapsellNativeBannerAd) loaded).getNativeAd();
        // The fields are expected in the same order they were given to setCreative, one by one.
        assertEquals(Arrays.asList("Title", "Description", "Install", "portrait.png", "landscape.png", "icon.png"),
                Arrays.asList(content.getTitle(), content.getDescription(), content.getCallToAction(),
                        content.getPortraitBannerImage(), content.getLandscapeBannerImage(), content.getIcon()));

        FrameLayout parent = new FrameLayout(activity);
        // A platform list-item layout serves as the template. inflateTemplate turns the builder
        // into the view manager that bindAd fills inside parent.
        TapsellPlusNativeBannerViewManager viewManager = new TapsellPlusNativeBannerManager.Builder()
                .setParentView(parent).setContentViewTemplate(android.R.layout.simple_list_item_1)
                .inflateTemplate(activity);
        TapsellPlusNativeBannerManager.bindAd(activity, viewManager, loaded);
        // Binding is expected to add exactly one child view to the parent.
        assertEquals(1, parent.getChildCount());
        // startsWith is used because the bind event may carry more text after the ad id.
        assertTrue(AdNetworks.EVENTS.get(AdNetworks.EVENTS.size() - 1)
                .startsWith("Tapsell native bind zone t-native ad " + loaded.getAdId()));
    }

    @Test
    public void aNetworkWithoutNativeBannersAnswers300AndAnUnknownZone201() throws Exception {
        initialize(config(zone("native", "NativeBanner", "Vungle:v-native"), "Vungle"));
        TapsellPlusNativeBannerManager.getAd(activity, "native", listener());
        idle();
        TapsellPlusNativeBannerManager.getAd(activity, "unknown", listener());
        // The Vungle zone typed NativeBanner yields 300 after idle. The unknown zone yields 201
        // with no idle, so that answer must already be in heard by the time the assertion runs.
        assertEquals(Arrays.asList("error 300", "error 201"), heard);
    }
}
