/* Stand-in for the Tapsell SDK (not served here): only what the adapter calls. See ir.tapsell.sdk.plus.standin.AdNetworks. */
package ir.tapsell.sdk;

import android.app.Activity;

import ir.tapsell.sdk.plus.standin.AdNetworks;

import java.util.UUID;

public class TapsellAd {
    private final String id = UUID.randomUUID().toString();
    private final String zoneId;

    TapsellAd(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getId() {
        return id;
    }

    public boolean isRewardedAd() {
        return AdNetworks.isRewarded(zoneId);
    }

    /** Opens, tells the reward listener how the show finished, then closes. */
    public void show(Activity activity, TapsellShowOptions options, final TapsellAdShowListener listener) {
        AdNetworks.record("Tapsell show " + zoneId);
        AdNetworks.play(() -> listener.onOpened(this), completed -> {
            Tapsell.showFinished(this, completed);
            listener.onClosed(this);
        });
    }
}
