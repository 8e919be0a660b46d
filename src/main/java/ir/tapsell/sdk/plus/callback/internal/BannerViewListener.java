/*
 * Banner listener that receives the filled ad View, plus the events from AdCallback.
 */
package ir.tapsell.sdk.plus.callback.internal;

import android.view.View;

public interface BannerViewListener extends AdCallback {

    void onError(int errorCode);

    void onRequestFilled(View view);

}
