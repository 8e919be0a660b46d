/* Stand-in for the Traxnet SDK (not served here): only what the adapter calls. See ir.tapsell.sdk.plus.standin.AdNetworks. */
package ee.traxnet.sdk;

import android.app.Activity;

import ir.tapsell.sdk.plus.standin.AdNetworks;

import java.util.UUID;

public class TraxnetAd {
    private final String id = UUID.randomUUID().toString();
    private final String zoneId;
    private boolean shown;

    TraxnetAd(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getId() {
        return id;
    }

    public boolean isRewardedAd() {
        return AdNetworks.isRewarded(zoneId);
    }

    /** Opens, tells the reward listener how the show finished, then closes; once only. */
    public void show(Activity activity, TraxnetShowOptions options, final TraxnetAdShowListener listener) {
        AdNetworks.record("Traxnet show " + zoneId);
        if (shown) {
            return;
        }
        shown = true;
        AdNetworks.play(() -> listener.onOpened(this), completed -> {
            Traxnet.showFinished(this, completed);
            listener.onClosed(this);
        });
    }
}
