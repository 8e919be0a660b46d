package ir.tapsell.sdk.plus.base;

import ir.tapsell.sdk.plus.callback.internal.ShowAdCallback;
import ir.tapsell.sdk.plus.core.TapsellPlusAdItem;

/**
 * An ad being shown, with the callback of its show, kept by adapters until the network reports
 * how the show ended.
 */
public class AdItemCallback {
    private final TapsellPlusAdItem adItem;
    private final ShowAdCallback showAdCallback;

    /**
     * Both fields are set once here and read back when the network's show events arrive, so later
     * callbacks report the item the show began with.
     */
    public AdItemCallback(TapsellPlusAdItem adItem, ShowAdCallback showAdCallback) {
        this.adItem = adItem;
        this.showAdCallback = showAdCallback;
    }

    public TapsellPlusAdItem getAdItem() {
        return adItem;
    }

    public ShowAdCallback getShowAdCallback() {
        return showAdCallback;
    }
}
