/* Stand-in for the Tapsell SDK (not served here): only what the adapter calls. See ir.tapsell.sdk.plus.standin.AdNetworks. */
package ir.tapsell.sdk.bannerads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import ir.tapsell.sdk.plus.standin.AdNetworks;

/** A banner of its type's size, one solid colour; it starts loading when created. */
public class TapsellBannerView extends View {
    private TapsellBannerViewEventListener listener;

    public TapsellBannerView(Context context, TapsellBannerType type, final String zoneId) {
        super(context);
        setBackgroundColor(Color.rgb(0, 150, 136));
        setMinimumWidth(type.width);
        setMinimumHeight(type.height);
        AdNetworks.record("Tapsell banner " + type + " " + zoneId);
        AdNetworks.request(() -> listener.onRequestFilled(), () -> listener.onNoAdAvailable(),
                () -> listener.onNoNetwork(), () -> listener.onError("Tapsell could not load banner " + zoneId));
    }

    public void setEventListener(TapsellBannerViewEventListener listener) {
        this.listener = listener;
    }
}
