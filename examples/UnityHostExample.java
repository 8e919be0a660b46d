/*
 * Plays a Unity host under Robolectric: the current activity is set, then plug-in methods are
 * called as a C# script would call them. Media comes first: the camera, the gallery and sharing
 * are each answered through the shadow activity's queue of started intents. Google sign-in and
 * clearing its state come next, and mediation comes last. Mediation requests and shows a rewarded
 * ad and a native ad, reading the ad ids from the messages gathered in UnityPlayer.MESSAGES. Each
 * started intent is popped from the queue as soon as it is started, so the next read sees the
 * intent from the next call.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.credentials.CredentialManager;
import androidx.credentials.CustomCredential;

import com.BrinoTia.unityplugin.CameraFragment;
import com.BrinoTia.unityplugin.ShareFragment;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.soldara.kalamatic.auth.GoogleIdentityBridge;
import com.unity3d.player.UnityPlayer;

import ir.tapsell.sdk.nativeads.TapsellNativeBannerAd;
import ir.tapsell.sdk.nativeads.TapsellNativeBannerManager;
import ir.tapsell.sdk.plus.TapsellPlus;
import ir.tapsell.sdk.plus.base.manager.ConfigManager;
import ir.tapsell.sdk.plus.standin.AdNetworks;
import ir.tapsell.sdk.plus.standin.MediationConfigServer;
import ir.tapsell.sdk.plus.unitywrapper.TapsellPlusUnity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Plays Unity on a device with a camera app and a gallery app: sets the current activity, calls
 * each plug-in method as a C# script would, hands back the other app's result, and prints what
 * comes back through UnitySendMessage (the UnityPlayer stand-in prints each message).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.LEGACY)
public class UnityHostExample {
    /**
     * The file-provider authority handed to the camera and share calls that build content Uris for
     * files.
     */
    private static final String AUTHORITY = "com.example.game.fileprovider";

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Plug-in calls made without an activity argument find the host through this field, so it
        // must be set before they run.
        UnityPlayer.currentActivity = activity;
        mediaPlugin(activity);
        googleSignIn();
        mediation();
    }

    private void mediation() throws Exception {
        MediationConfigServer configServer = new MediationConfigServer();
        ConfigManager.setConfigUrl(configServer.start());
        // Two zones, each with one Tapsell provider zone: a rewarded video and a native banner.
        configServer.setConfig("unity-app-key", "{\"adProvidersInfo\": {"
                + "\"providers\": {\"Tapsell\": {\"key\": \"tapsell-app-key\"}},"
                + "\"zones\": {"
                + "\"rewarded-zone\": {\"zoneType\": \"RewardedVideo\", \"providerZones\": ["
                + "{\"provider\": \"Tapsell\", \"providerZoneId\": \"tapsell-rewarded\"}]},"
                + "\"native-zone\": {\"zoneType\": \"NativeBanner\", \"providerZones\": ["
                + "{\"provider\": \"Tapsell\", \"providerZoneId\": \"tapsell-native\"}]}}}}");
        // Registers the rewarded provider zone and the native creative under the provider zone ids
        // from the config above.
        AdNetworks.rewardedZone("tapsell-rewarded");
        TapsellNativeBannerManager.setCreative("tapsell-native", new TapsellNativeBannerAd("Play more", "A new level awaits",
                "Install", "https://cdn.example/portrait.png", "https://cdn.example/landscape.png", "https://cdn.example/icon.png"));

        TapsellPlusUnity.initialize("unity-app-key", "player-42");
        // Polls up to 500 times, 10 ms apart, until the config's adProvidersInfo is filled.
        for (int i = 0; i < 500 && TapsellPlus.getBaseManager().getComponents().getConfigManager()
                .getConfig().getAdProvidersInfo() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Clearing first makes index 0 the first message that the next request sends.
        UnityPlayer.MESSAGES.clear();
        TapsellPlusUnity.requestAd("rewarded-zone", 1, "AdsManager", "OnAdMessage");
        String ready = UnityPlayer.MESSAGES.get(0);
        // Takes the text from just after "id":" (6 characters) up to the last quote. For example,
        // {"id":"ab1"} gives ab1.
        String adId = ready.substring(ready.indexOf("\"id\":\"") + 6, ready.lastIndexOf('"'));
        TapsellPlusUnity.showAd(adId, 2, "AdsManager", "OnAdMessage");

        UnityPlayer.MESSAGES.clear();
        TapsellPlusUnity.requestNativeAd("native-zone", 3, "AdsManager", "OnAdMessage");
        String nativeReady = UnityPlayer.MESSAGES.get(0);
        // Ends the id at the next quote rather than the last one, so that fields following the id
        // are left out. For example, {"id":"n7","title":"x"} gives n7.
        int idAt = nativeReady.indexOf("\"id\":\"") + 6;
        String nativeId = nativeReady.substring(idAt, nativeReady.indexOf('"', idAt));
        // Reports an impression and then a click for the native ad, using its id.
        TapsellPlusUnity.onNativeShowed(nativeId);
        TapsellPlusUnity.onNativeClicked(nativeId);
        configServer.shutdown();
    }

    private void googleSignIn() {
        // The device's Google account, which signed in to the game before.
        Bundle account = new Bundle();
        // Puts an ID token into the account bundle that CredentialManager.addAccount stores under
        // the Google ID token type.
        account.putString(GoogleIdTokenCredential.BUNDLE_KEY_ID_TOKEN, "id-token-of-player@example.com");
        CredentialManager.addAccount(new CustomCredential(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, account), true);

        // Signs in twice, differing only in the nonce and the final flag. Results go to
        // AuthManager's success or error method.
        GoogleIdentityBridge.signIn("server-client-id", "nonce-1", "AuthManager", "OnSignInSuccess", "OnSignInError", false);
        GoogleIdentityBridge.signIn("server-client-id", "nonce-2", "AuthManager", "OnSignInSuccess", "OnSignInError", true);
        GoogleIdentityBridge.clearCredentialState("AuthManager", "OnClearSuccess", "OnClearError");
    }

    private void mediaPlugin(Activity activity) throws Exception {
        PackageManager pm = activity.getPackageManager();
        // Declares a camera, and registers an app for each of the three media actions, so that the
        // plug-in's intents can resolve.
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        for (String action : new String[]{MediaStore.ACTION_IMAGE_CAPTURE, MediaStore.ACTION_VIDEO_CAPTURE, Intent.ACTION_GET_CONTENT}) {
            ResolveInfo app = new ResolveInfo();
            app.activityInfo = new ActivityInfo();
            app.activityInfo.packageName = "com.example.media";
            app.activityInfo.name = "com.example.media.Main";
            shadowOf(pm).addResolveInfoForIntent(new Intent(action), app);
        }

        System.out.println("hasCamera: " + new CameraFragment().hasCamera());

        new CameraFragment().takePicture(AUTHORITY, "MediaManager", "photo.jpg", "OnPictureTaken");
        // Pops the started intent so that the camera app's answer can be delivered to it and the
        // next read sees a later start.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        System.out.println("camera app asked to write to " + camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // RESULT_OK with no data: the picture goes to the EXTRA_OUTPUT Uri printed above, not into
        // the reply.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);

        new CameraFragment().takeVideo(AUTHORITY, "MediaManager", "video.mp4", "OnVideoTaken");
        camera = shadowOf(activity).getNextStartedActivityForResult();
        System.out.println("camera app asked to write to " + camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // A cancel for the video exercises the plug-in's non-OK path.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);

        new CameraFragment().OpenGallery("MediaManager", "OnGalleryPicked");
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        Intent picked = new Intent();
        // Two items in ClipData stand for a multiple selection. Their file Uris map to
        // /sdcard/DCIM/one.jpg and /sdcard/DCIM/two.mp4 through GetActualPath.
        ClipData clip = ClipData.newRawUri("picked", Uri.parse("file:///sdcard/DCIM/one.jpg"));
        clip.addItem(new ClipData.Item(Uri.parse("file:///sdcard/DCIM/two.mp4")));
        picked.setClipData(clip);
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, picked);

        // ShareText is private: Unity reaches it by name through JNI.
        Method shareText = ShareFragment.class.getDeclaredMethod("ShareText", String.class, String.class);
        // setAccessible is required, because invoking a private method through reflection
        // otherwise throws IllegalAccessException.
        shareText.setAccessible(true);
        shareText.invoke(new ShareFragment(), "I scored 120!", "Share via");
        printChooser(activity);

        File save = new File(activity.getFilesDir(), "save.json");
        // Creates empty files, so the shared paths name files that exist.
        save.createNewFile();
        new ShareFragment().ShareSingleFile(AUTHORITY, save.getPath(), "application/json", "my save", "Share via");
        printChooser(activity);

        File shot1 = new File(activity.getCacheDir(), "shot1.png");
        File shot2 = new File(activity.getCacheDir(), "shot2.png");
        shot1.createNewFile();
        shot2.createNewFile();
        new ShareFragment().ShareMultipleFileOfSameFileType(AUTHORITY,
                new String[]{shot1.getPath(), shot2.getPath()}, "image/png", "my shots", "Share via");
        printChooser(activity);
    }

    /**
     * Pops the next started activity as the chooser, unwraps the share intent from its
     * EXTRA_INTENT, and prints the chooser title with the share's action, type, text and stream.
     */
    private static void printChooser(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Bundle extras = share.getExtras();
        System.out.println("chooser \"" + chooser.getCharSequenceExtra(Intent.EXTRA_TITLE) + "\": "
                + share.getAction() + " " + share.getType() + " text=" + extras.get(Intent.EXTRA_TEXT)
                + " stream=" + extras.get(Intent.EXTRA_STREAM));
    }
}
