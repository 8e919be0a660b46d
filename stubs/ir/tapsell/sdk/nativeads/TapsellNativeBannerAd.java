/* Stand-in for the Tapsell SDK (not served here): only what the adapter calls. See ir.tapsell.sdk.plus.standin.AdNetworks. */
package ir.tapsell.sdk.nativeads;

import android.content.Context;

import ir.tapsell.sdk.plus.standin.AdNetworks;

/**
 * A native ad's content, as an example or a test gives it to TapsellNativeBannerManager.setCreative;
 * each ad loaded from it gets its own copy, which carries that ad's id.
 */
public class TapsellNativeBannerAd {
    private final String title;
    private final String description;
    private final String callToActionText;
    private final String portraitImageUrl;
    private final String landscapeImageUrl;
    private final String iconUrl;
    private String adId;

    public TapsellNativeBannerAd(String title, String description, String callToActionText,
            String portraitImageUrl, String landscapeImageUrl, String iconUrl) {
        this.title = title;
        this.description = description;
        this.callToActionText = callToActionText;
        this.portraitImageUrl = portraitImageUrl;
        this.landscapeImageUrl = landscapeImageUrl;
        this.iconUrl = iconUrl;
    }

    TapsellNativeBannerAd(TapsellNativeBannerAd creative, String adId) {
        this(creative.title, creative.description, creative.callToActionText,
                creative.portraitImageUrl, creative.landscapeImageUrl, creative.iconUrl);
        this.adId = adId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCallToActionText() {
        return callToActionText;
    }

    public String getPortraitImageUrl() {
        return portraitImageUrl;
    }

    public String getLandscapeImageUrl() {
        return landscapeImageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void onClicked(Context context) {
        AdNetworks.record("Tapsell native clicked " + adId);
    }

    public void onShown(Context context) {
        AdNetworks.record("Tapsell native shown " + adId);
    }
}
