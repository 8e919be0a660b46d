/* Stand-in for the Traxnet SDK (not served here): only what the adapter calls. See ir.tapsell.sdk.plus.standin.AdNetworks. */
package ee.traxnet.sdk.bannerads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import ir.tapsell.sdk.plus.standin.AdNetworks;

/** A banner of its type's size, one solid colour; it starts loading when created. */
public class TraxnetBannerView extends View {
    private TraxnetBannerViewEventListener listener;

    public TraxnetBannerView(Context context, TraxnetBannerType type, final String zoneId) {
        super(context);
        setBackgroundColor(Color.rgb(63, 81, 181));
        setMinimumWidth(type.width);
        setMinimumHeight(type.height);
        AdNetworks.record("Traxnet banner " + type + " " + zoneId);
        AdNetworks.request(() -> listener.onRequestFilled(), () -> listener.onNoAdAvailable(),
                () -> listener.onNoNetwork(), () -> listener.onError("Traxnet could not load banner " + zoneId));
    }

    public void setEventListener(TraxnetBannerViewEventListener listener) {
        this.listener = listener;
    }
}
