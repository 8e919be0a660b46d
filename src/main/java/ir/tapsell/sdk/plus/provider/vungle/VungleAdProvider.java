/*
 * Adapts the Vungle SDK to the provider contract of the mediation core. initialize starts Vungle
 * with the provider key, requestAd preloads a zone, and showAd plays the zone only when Vungle
 * reports it playable. Vungle outcomes are turned into core callbacks, and every failure is given
 * a numeric code. Banner requests are refused at once. The isLoading flag, guarded by the instance
 * lock, stops a second Vungle.init from starting while one is pending, and updateInfo takes the
 * same lock when it replaces the stored info.
 */
package ir.tapsell.sdk.plus.provider.vungle;

import android.app.Activity;

import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

import ir.tapsell.sdk.plus.base.helper.LogHelper;
import ir.tapsell.sdk.plus.callback.internal.AdRequestCallback;
import ir.tapsell.sdk.plus.callback.internal.BannerRequestCallback;
import ir.tapsell.sdk.plus.callback.internal.ShowAdCallback;
import ir.tapsell.sdk.plus.core.AdProvider;
import ir.tapsell.sdk.plus.core.AdResult;
import ir.tapsell.sdk.plus.core.TapsellPlusAdItem;
import ir.tapsell.sdk.plus.core.ZoneType;
import ir.tapsell.sdk.plus.response.ad.AdProviderResponse;
import ir.tapsell.sdk.plus.response.ad.ZoneProviderInfo;

public class VungleAdProvider extends AdProvider {
    /**
     * Fully qualified names of the Vungle classes this provider relies on, held in a public static
     * array that can be read without creating a provider.
     */
    public static final String[] Dependencies = {
            "com.vungle.warren.Vungle",
            "com.vungle.warren.PlayAdCallback",
            "com.vungle.warren.LoadAdCallback",
            "com.vungle.warren.InitCallback"
    };

    /**
     * True from the start of Vungle.init until its first callback or a thrown failure; an
     * initialize call made in that window returns early and does not start init again.
     */
    private boolean isLoading = false;

    @Override
    public void initialize(Activity activity, AdProviderResponse response) {
        // The info is stored even when Vungle is already initialized, so a repeated call still
        // refreshes it.
        setInfo(response);
        if (!Vungle.isInitialized()) {
            // isInitialized is checked outside the lock, while isLoading is tested and set inside
            // it, so only one caller at a time can get past this point and start an init.
            synchronized (this) {
                if (isLoading) {
                    return;
                }
                isLoading = true;
                try {
                    // Initialization finishes asynchronously, so the flag is cleared in whichever
                    // of the three callbacks arrives.
                    Vungle.init(response.getKey(), activity.getApplicationContext(), new InitCallback() {
                        @Override
                        public void onSuccess() {
                            isLoading = false;
                        }

                        @Override
                        public void onError(Throwable cause) {
                            isLoading = false;
                        }

                        @Override
                        public void onAutoCacheAdAvailable(String s) {
                            // An auto-cached ad becoming available also ends the loading state.
                            isLoading = false;
                        }
                    });
                } catch (Exception e) {
                    // Clearing the flag here stops a synchronous failure from making every later
                    // initialize call return early.
                    isLoading = false;
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean isInitialized() {
        return Vungle.isInitialized();
    }

    @Override
    public void requestAd(final Activity activity, final ZoneType zoneType, final ZoneProviderInfo providerInfo, final AdRequestCallback callback) {
        // activity and zoneType are not used. Only the provider zone id decides what Vungle loads,
        // and a successful load reports AdResult.create() with nothing else attached here.
        Vungle.loadAd(providerInfo.getProviderZoneId(), new LoadAdCallback() {
            @Override
            public void onAdLoad(String id) {
                callback.onSuccess(AdResult.create());
            }

            @Override
            public void onError(String id, Throwable cause) {
                // Every load failure is reported as code 0, and its cause appears only in the log.
                callback.onFailed(0);
                LogHelper.log("VungleAdProvider", "vungle: unknown error! " + cause.getLocalizedMessage());
            }
        });
    }

    @Override
    public void requestBannerAd(Activity activity, ZoneType zoneType, ZoneProviderInfo providerInfo, BannerRequestCallback callback) {
        LogHelper.log("VungleAdProvider", "Vungle: vungle ads does not support banner ad");
        // Banner requests fail at once with code 102, and Vungle is never contacted.
        callback.onError(102);
    }

    @Override
    public void showAd(Activity activity, final TapsellPlusAdItem tapsellPlusAdItem, final ShowAdCallback callback) {
        String zoneId = tapsellPlusAdItem.getProviderInfo().getProviderZoneId();
        // When the zone has no playable ad, nothing is played and 300 is reported, as in the other
        // providers.
        if (Vungle.canPlayAd(zoneId)) {
            //noinspection ConstantConditions
            Vungle.playAd(zoneId, null, new PlayAdCallback() {
                @Override
                public void onAdStart(String id) {
                    callback.onAdOpened();
                }

                @Override
                public void onAdEnd(String id, boolean completed, boolean isCtaClicked) {
                    // Closing is reported before the reward, so listeners get onAdClosed and then
                    // onReward. A reward is given only for RewardedVideo zones played to
                    // completion, and it is named by the item's zone id.
                    callback.onAdClosed(tapsellPlusAdItem, completed);
                    if (tapsellPlusAdItem.getZoneType() == ZoneType.RewardedVideo && completed) {
                        callback.onReward(tapsellPlusAdItem, tapsellPlusAdItem.getZoneId());
                    }
                }

                @Override
                public void onError(String id, Throwable cause) {
                    // Playback errors use code 301, which keeps them apart from 300 for an ad that
                    // is not ready.
                    callback.onError(301, cause.getLocalizedMessage());
                }
            });
        } else {
            callback.onError(300, "Vungle ad not ready!");
        }
    }

    @Override
    public void updateInfo(AdProviderResponse zoneInfo) {
        // A null update is ignored, and the previous info is kept.
        synchronized (this) {
            if (zoneInfo != null) {
                setInfo(zoneInfo);
            }
        }
    }
}
