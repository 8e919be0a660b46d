/* Stand-in for the Tapsell SDK (not served here): only what the adapter calls. See ir.tapsell.sdk.plus.standin.AdNetworks. */
package ir.tapsell.sdk.nativeads;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.tapsell.sdk.AdRequestCallback;
import ir.tapsell.sdk.plus.standin.AdNetworks;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Native banners: getAd answers an ad id, whose content is a copy of the creative given to
 * setCreative for the zone, with that id (none: an ad with no content); inflateTemplate inflates the content template into the
 * parent view, and bindAd takes the zone and ad ids.
 */
public class TapsellNativeBannerManager {
    private static final Map<String, TapsellNativeBannerAd> creatives = new ConcurrentHashMap<>();
    private static final Map<String, TapsellNativeBannerAd> ads = new ConcurrentHashMap<>();

    /** The network's dashboard: the creative served for a zone. */
    public static void setCreative(String zoneId, TapsellNativeBannerAd creative) {
        creatives.put(zoneId, creative);
    }

    public static void getAd(Activity activity, final String zoneId, final AdRequestCallback callback) {
        AdNetworks.record("Tapsell native request " + zoneId);
        final String adId = UUID.randomUUID().toString();
        AdNetworks.request(() -> {
            TapsellNativeBannerAd creative = creatives.get(zoneId);
            if (creative != null) {
                ads.put(adId, new TapsellNativeBannerAd(creative, adId));
            }
            callback.onResponse(new String[]{adId});
        }, () -> callback.onFailed("no ad"), () -> callback.onFailed("no network"), () -> callback.onFailed("error"));
    }

    /** The content of an ad that getAd answered; null when it has none. */
    public static TapsellNativeBannerAd getNativeBannerAd(String adId) {
        return ads.get(adId);
    }

    public static void bindAd(Activity activity, TapsellNativeBannerViewManager viewManager, String zoneId, String adId) {
        AdNetworks.record("Tapsell native bind zone " + zoneId + " ad " + adId + " to " + viewManager.view);
    }

    public static class Builder {
        private ViewGroup parentView;
        private int contentViewTemplate;

        public Builder setParentView(ViewGroup parentView) {
            this.parentView = parentView;
            return this;
        }

        public Builder setBannerId(int bannerId) {
            return this;
        }

        public Builder setAppInstallationViewTemplate(int template) {
            return this;
        }

        public Builder setContentViewTemplate(int template) {
            this.contentViewTemplate = template;
            return this;
        }

        public Builder setTitleId(int titleId) {
            return this;
        }

        public Builder setDescriptionId(int descriptionId) {
            return this;
        }

        public Builder setLogoId(int logoId) {
            return this;
        }

        public Builder setCTAButtonId(int ctaButtonId) {
            return this;
        }

        public Builder setSponsoredId(int sponsoredId) {
            return this;
        }

        public Builder setClickableViewId(int clickableViewId) {
            return this;
        }

        public TapsellNativeBannerViewManager inflateTemplate(Context context) {
            View view = contentViewTemplate == 0 ? null
                    : LayoutInflater.from(context).inflate(contentViewTemplate, parentView, parentView != null);
            return new TapsellNativeBannerViewManager(view);
        }
    }
}
