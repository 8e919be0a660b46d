package ir.tapsell.sdk.plus.nativeads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import ir.tapsell.sdk.nativeads.TapsellNativeBannerManager;
import ir.tapsell.sdk.nativeads.TapsellNativeBannerViewManager;
import ir.tapsell.sdk.plus.NoProguard;
import ir.tapsell.sdk.plus.TapsellPlus;
import ir.tapsell.sdk.plus.callback.TapsellPlusNativeBannerListener;
import ir.tapsell.sdk.plus.callback.internal.NativeBannerRequestCallback;
import ir.tapsell.sdk.plus.core.data.TapsellPlusNativeBannerAd;

/**
 * Thin wrapper: every call is delegated to the Tapsell native banner classes, with ads obtained
 * through the TapsellPlus mediation manager.
 */
public class TapsellPlusNativeBannerManager implements NoProguard {

    public static class Builder implements NoProguard {
        /**
         * Every setter forwards straight to this wrapped builder and returns this wrapper, so
         * calls chain; the wrapper keeps no values of its own.
         */
        private TapsellNativeBannerManager.Builder builder;

        public Builder() {
            builder = new TapsellNativeBannerManager.Builder();
        }

        /**
         * Parent view of the banner.
         *
         * @param parentView parent view.
         * @return builder
         */
        public Builder setParentView(ViewGroup parentView) {
            builder.setParentView(parentView);
            return this;
        }

        /**
         * Banner id.
         *
         * @param bannerId banner id.
         * @return builder
         */
        public Builder setBannerId(int bannerId) {
            builder.setBannerId(bannerId);
            return this;
        }

        /**
         * Layout resource to be inflated.
         *
         * @param appInstallationViewTemplate app installation layout.
         * @return builder
         */
        public Builder setAppInstallationViewTemplate(int appInstallationViewTemplate) {
            builder.setAppInstallationViewTemplate(appInstallationViewTemplate);
            return this;
        }


        /**
         * Layout resource to be inflated.
         *
         * @param contentViewTemplate content layout.
         * @return builder
         */
        public Builder setContentViewTemplate(int contentViewTemplate) {
            builder.setContentViewTemplate(contentViewTemplate);
            return this;
        }


        /**
         * Title view that you have created in your layout.
         *
         * @param titleId title view id.
         * @return builder
         */
        public Builder setTitleId(int titleId) {
            builder.setTitleId(titleId);
            return this;
        }


        /**
         * Description view that you have created in your layout.
         *
         * @param descriptionId description view id.
         * @return builder
         */
        public Builder setDescriptionId(int descriptionId) {
            builder.setDescriptionId(descriptionId);
            return this;
        }

        /**
         * Logo view that you have created in your layout.
         *
         * @param logoId logo view id.
         * @return builder
         */
        public Builder setLogoId(int logoId) {
            builder.setLogoId(logoId);
            return this;
        }

        /**
         * CTAButton view that you have created in your layout.
         *
         * @param ctaButtonId CTAButton id.
         * @return builder
         */
        public Builder setCTAButtonId(int ctaButtonId) {
            builder.setCTAButtonId(ctaButtonId);
            return this;
        }

        /**
         * Sponsored view that you have created in your layout.
         *
         * @param sponsoredId sponsored id.
         * @return builder
         */
        public Builder setSponsoredId(int sponsoredId) {
            builder.setSponsoredId(sponsoredId);
            return this;
        }

        /**
         * Which view is clickable?
         *
         * @param clickableViewId clickable view id
         * @return builder
         */
        public Builder setClickableViewId(int clickableViewId) {
            builder.setClickableViewId(clickableViewId);
            return this;
        }


        /**
         * The wrapped builder inflates using whatever values it holds at this point. The result is
         * wrapped so bindAd can unwrap it later.
         */
        public TapsellPlusNativeBannerViewManager inflateTemplate(Context context) {
            TapsellNativeBannerViewManager viewManager = builder.inflateTemplate(context);
            return new TapsellPlusNativeBannerViewManager(viewManager);
        }


    }

    /**
     * Bind ad with banner view.
     * call this method when ad is available.
     *
     * @param activity          activity
     * @param viewManager       viewManager
     * @param nativeBannerAd nativeBannerAd
     */
    public static void bindAd(final Activity activity, final TapsellPlusNativeBannerViewManager viewManager, TapsellPlusNativeBannerAd nativeBannerAd) {
        // Throws NullPointerException if viewManager or nativeBannerAd is null, since both are
        // dereferenced before delegating. Zone id is passed before ad id.
        TapsellNativeBannerManager.bindAd(activity, viewManager.getNativeBannerViewManager(), nativeBannerAd.getZoneId(), nativeBannerAd.getAdId());
    }

    /**
     * Asynchronous: the outcome arrives through the listener, not a return value. Each callback
     * maps one-to-one to the listener method of the same name. A null listener fails only when a
     * callback fires, not when the request is made.
     */
    public static void getAd(Activity activity, String zoneId, final TapsellPlusNativeBannerListener listener) {
        TapsellPlus.getMediationManager().requestNative(activity, zoneId, new NativeBannerRequestCallback() {
            @Override
            public void onError(int error) {
                listener.onError(error);
            }

            @Override
            public void onSuccess(TapsellPlusNativeBannerAd nativeBannerAd) {
                listener.onSuccess(nativeBannerAd);
            }

            @Override
            public void onNoAdAvailable() {
                listener.onNoAdAvailable();
            }

            @Override
            public void onNoNetwork() {
                listener.onNoNetwork();
            }
        });
    }
}
