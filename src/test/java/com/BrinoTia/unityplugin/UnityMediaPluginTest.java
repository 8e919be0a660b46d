/*
 * Runs the Unity camera, gallery and share plug-in under Robolectric and checks both the intents
 * it starts and the messages it sends back. Each test captures an intent from the shadow activity
 * and feeds a result back with receiveResult; UnityPlayer.MESSAGES collects what the plug-in sent,
 * formatted as object.method(argument). setUp must run first, because the plug-in finds its
 * activity through UnityPlayer.currentActivity. Handler apps and content providers exist only when
 * a test registers them with installApp or setupContentProvider.
 */
package com.BrinoTia.unityplugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

/** The Unity media plug-in, called as Unity calls it. */
@RunWith(RobolectricTestRunner.class)
public class UnityMediaPluginTest {
    /**
     * The file provider authority handed to the plug-in; every content URI it builds for a
     * captured or shared file must carry it.
     */
    private static final String AUTHORITY = "com.example.game.fileprovider";
    private Activity activity;

    /**
     * A gallery's provider that answers the _data column for its one picture; as MediaStore, it
     * answers the row of the _id given as the selection's argument.
     */
    public static class GalleryProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the projection, selection and sort order; only the argument array decides how
         * the row is named.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            String name = a == null ? uri.getLastPathSegment() + ".jpg" : uri.getPathSegments().get(1) + "-" + a[0];
            // Every query answers exactly one row under the /sdcard/DCIM/ prefix that the expected
            // messages contain.
            cursor.addRow(new Object[]{"/sdcard/DCIM/" + name});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        // setup() takes the activity through its lifecycle to resumed before the plug-in uses it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        // MESSAGES is static, so clearing it keeps one test's messages out of the next test's
        // assertions.
        UnityPlayer.MESSAGES.clear();
    }

    /**
     * Registers an app, com.example.other, that resolves intents with this action, so the plug-in
     * finds a handler and starts an activity. Without it, nothing is started.
     */
    private void installApp(String action) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.other";
        info.activityInfo.name = "com.example.other.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(action), info);
    }

    @Test
    public void hasCameraFollowsTheDevice() {
        // A fresh fragment created after the feature flips gives the new answer, so hasCamera
        // follows the package manager's camera feature.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        assertFalse(new CameraFragment().hasCamera());
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        assertTrue(new CameraFragment().hasCamera());
    }

    @Test
    public void takePictureHandsTheCameraAFileUriAndSendsThePath() {
        installApp(MediaStore.ACTION_IMAGE_CAPTURE);
        CameraFragment fragment = new CameraFragment();
        fragment.takePicture(AUTHORITY, "Camera", "shot.jpg", "OnImage");

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        // The camera app gets a content URI under the test authority, with write permission
        // granted, instead of a file path.
        Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(AUTHORITY, output.getAuthority());
        assertTrue((started.intent.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        // The plug-in has already created the target file in the app's external pictures directory
        // before the camera runs.
        File stored = new File(activity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), "shot.jpg");
        assertTrue(stored.exists());

        // OK sends the stored file's absolute path; cancel sends the same method with an empty
        // argument.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("Camera.OnImage(" + stored.getAbsolutePath() + ")", "Camera.OnImage()"),
                UnityPlayer.MESSAGES);
    }

    @Test
    public void takeVideoSendsThePathOfTheRecordedFile() {
        installApp(MediaStore.ACTION_VIDEO_CAPTURE);
        new CameraFragment().takeVideo(AUTHORITY, "Camera", "clip.mp4", "OnVideo");

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, started.intent.getAction());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        // The regex fixes the object, the method and the file name but lets the directory be any
        // absolute path.
        assertTrue(UnityPlayer.MESSAGES.get(0).matches("Camera\\.OnVideo\\(/.*/clip\\.mp4\\)"));
    }

    @Test
    public void openGallerySendsEachPickedPathWithTheSeparator() {
        Robolectric.setupContentProvider(GalleryProvider.class, "media.gallery");
        new CameraFragment().OpenGallery("Gallery", "OnPicked");
        // with no gallery app nothing is started
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        installApp(Intent.ACTION_GET_CONTENT);
        new CameraFragment().OpenGallery("Gallery", "OnPicked");

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("*/*", started.intent.getType());
        assertArrayEquals(new String[]{"image/*", "video/*"}, started.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        assertTrue(started.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        // A single pick arrives as the intent's data, and the path of a file URI is sent
        // unchanged.
        Intent single = new Intent().setData(Uri.parse("file:///sdcard/a.png"));
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, single);
        Intent several = new Intent();
        // A multi-pick arrives as ClipData. The first item is a content URI that GalleryProvider
        // resolves to /sdcard/DCIM/7.jpg; the second is a file URI.
        ClipData clip = ClipData.newRawUri("picked", Uri.parse("content://media.gallery/images/7"));
        clip.addItem(new ClipData.Item(Uri.parse("file:///sdcard/b.mp4")));
        several.setClipData(clip);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, several);
        // a cancel, or an OK with no data, sends nothing
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, single);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);

        // The separator <Separate01234> follows every path, including the last one, so a single
        // path still ends with it.
        assertEquals(Arrays.asList("Gallery.OnPicked(/sdcard/a.png<Separate01234>)",
                "Gallery.OnPicked(/sdcard/DCIM/7.jpg<Separate01234>/sdcard/b.mp4<Separate01234>)"),
                UnityPlayer.MESSAGES);
    }

    @Test
    public void openGalleryTurnsAMediaDocumentIntoItsMediaStorePath() {
        Robolectric.setupContentProvider(GalleryProvider.class, MediaStore.AUTHORITY);
        installApp(Intent.ACTION_GET_CONTENT);
        new CameraFragment().OpenGallery("Gallery", "OnPicked");

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // A media documents URI with the id image:41. The expected /sdcard/DCIM/images-41 shows
        // the plug-in splits the id at the colon and queries a MediaStore URI whose second segment
        // is images, with 41 as the argument.
        Intent picked = new Intent().setData(Uri.parse("content://com.android.providers.media.documents/document/image%3A41"));
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, picked);
        // Reusing the intent with video:9 shows that the video type leads to a query whose second
        // segment is video.
        picked.setData(Uri.parse("content://com.android.providers.media.documents/document/video%3A9"));
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, picked);

        assertEquals(Arrays.asList("Gallery.OnPicked(/sdcard/DCIM/images-41<Separate01234>)",
                "Gallery.OnPicked(/sdcard/DCIM/video-9<Separate01234>)"), UnityPlayer.MESSAGES);
    }

    @Test
    public void shareTextOpensAChooserForPlainText() throws Exception {
        // Reflection reaches ShareText whatever its access modifier.
        Method shareText = ShareFragment.class.getDeclaredMethod("ShareText", String.class, String.class);
        shareText.setAccessible(true);
        shareText.invoke(new ShareFragment(), "my score: 10", "Share with");

        // The share is wrapped in a chooser titled with the second argument, and the ACTION_SEND
        // intent sits inside EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share with", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("my score: 10", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareSingleFileStreamsItsContentUri() throws Exception {
        File file = new File(activity.getFilesDir(), "save.dat");
        assertTrue(file.createNewFile());
        new ShareFragment().ShareSingleFile(AUTHORITY, file.getPath(), "application/octet-stream", "my save", "Send");

        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/octet-stream", send.getType());
        assertEquals("my save", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("content://" + AUTHORITY + "/files/save.dat", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void shareMultipleFilesStreamsEveryUri() throws Exception {
        File first = new File(activity.getCacheDir(), "a.png");
        File second = new File(activity.getCacheDir(), "b.png");
        assertTrue(first.createNewFile() && second.createNewFile());
        // Both files share one MIME type, so a single type is set on the ACTION_SEND_MULTIPLE
        // intent.
        new ShareFragment().ShareMultipleFileOfSameFileType(AUTHORITY,
                new String[]{first.getPath(), second.getPath()}, "image/png", "shots", "Send");

        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("image/png", send.getType());
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The URIs keep the order of the path array, and each is under the cache segment because
        // both files sit in getCacheDir.
        assertEquals(Arrays.asList(Uri.parse("content://" + AUTHORITY + "/cache/a.png"),
                Uri.parse("content://" + AUTHORITY + "/cache/b.png")), streams);
    }
}
