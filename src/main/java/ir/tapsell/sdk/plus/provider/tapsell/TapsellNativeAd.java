/*
 * Holds one Tapsell native banner together with its title, description, call-to-action and image
 * and icon strings. The constructor is package-private, so only code in this package builds
 * instances. There are no setters, so values stay as constructed.
 */
package ir.tapsell.sdk.plus.provider.tapsell;

import ir.tapsell.sdk.nativeads.TapsellNativeBannerAd;
import ir.tapsell.sdk.plus.NoProguard;

public class TapsellNativeAd implements NoProguard {
    /**
     * The underlying Tapsell object. TapsellPlusTapsellNativeBannerAd passes it on for click and
     * shown handling.
     */
    private TapsellNativeBannerAd ad;

    private String title;
    private String description;
    private String callToAction;
    private String portraitBannerImage;
    private String landscapeBannerImage;
    private String icon;

    /**
     * Every value is stored as given, with no checks. Nulls are kept as nulls.
     */
    TapsellNativeAd(TapsellNativeBannerAd ad, String title, String description, String callToAction, String portraitBannerImage, String landscapeBannerImage, String icon) {
        this.ad = ad;
        this.title = title;
        this.description = description;
        this.callToAction = callToAction;
        this.portraitBannerImage = portraitBannerImage;
        this.landscapeBannerImage = landscapeBannerImage;
        this.icon = icon;
    }

    public TapsellNativeBannerAd getAd() {
        return ad;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public String getLandscapeBannerImage() {
        return landscapeBannerImage;
    }

    public String getPortraitBannerImage() {
        return portraitBannerImage;
    }

    public String getTitle() {
        return title;
    }
}
