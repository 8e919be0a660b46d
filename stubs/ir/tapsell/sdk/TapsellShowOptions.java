/* Stand-in for the Tapsell SDK (not served here): only what the adapter calls. See ir.tapsell.sdk.plus.standin.AdNetworks. */
package ir.tapsell.sdk;

/** How the ad player shows an ad; the stand-in has no player, so the options go unused. */
public class TapsellShowOptions {
    public void setRotationMode(int rotationMode) {
    }

    public void setImmersiveMode(boolean immersiveMode) {
    }

    public void setBackDisabled(boolean backDisabled) {
    }

    public void setShowDialog(boolean showDialog) {
    }

    public void setWarnBackPressedDialogMessage(String message) {
    }

    public void setWarnBackPressedDialogPositiveButtonText(String text) {
    }

    public void setWarnBackPressedDialogNegativeButtonText(String text) {
    }
}
