/*
 * Launches the camera for a photo or a video, or a picker for images and videos, and reports the
 * outcome to a Unity game object through UnityPlayer.UnitySendMessage. Each launcher stores the
 * target object and callback name in fields, attaches this fragment to the current activity, then
 * starts an activity with its own request code. onActivityResult matches that code and sends back
 * the saved file path, an empty string, or a separated list of picked paths. Capture output goes
 * to a file under the app's external Pictures directory, exposed through a FileProvider whose
 * authority is the pluginName argument.
 */
package com.BrinoTia.unityplugin;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;

/**
 * Methods are called from Unity on an instance, and results come back as string messages rather
 * than return values, except for hasCamera.
 */
public class CameraFragment extends Fragment {

    /**
     * Tag under which the fragment is added to the activity's fragment manager.
     */
    public static final String TAG = "camera_fragment";
    /**
     * Request codes let onActivityResult tell the three launches apart.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    private static final int REQUEST_VIDEO_CAPTURE = 2;
    private static final int REQUEST_GALLERY_OPEN = 3;
    /**
     * Absolute path of the most recent capture file; read when a capture returns RESULT_OK.
     */
    String _path;
    String _gameObject,_callback_capture_image,_callback_capture_video,_callback_gallery ;

    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps these fields across activity recreation, such as a rotation
        // while the camera app is open, so the callback names and path are still set when the
        // result arrives.
        setRetainInstance(true);
    }




    // to check camera is present on device or not
    public boolean hasCamera(){
        // FEATURE_CAMERA is the Android flag for a rear-facing camera, so a device with only a
        // front camera reports false here.
        if(UnityPlayer.currentActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            return true;
        }
        return false;
    }


    // to capture image
    public void takePicture(String pluginName,String gameobjectName,String filename, String callbackMethodName) {

        _gameObject = gameobjectName;
        _callback_capture_image = callbackMethodName;

        // The fragment must be attached before startActivityForResult, or the call fails and
        // onActivityResult never arrives; commitNow attaches it at once.
        UnityPlayer.currentActivity.getFragmentManager().beginTransaction().add(this, TAG).commitNow();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A null resolve means no app handles the capture intent; the method then ends and Unity
        // gets no callback.
        if (intent.resolveActivity(UnityPlayer.currentActivity.getPackageManager()) != null) {
            File parent = new File(UnityPlayer.currentActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)+"/");
            // If the directory neither exists nor can be created, the method returns without
            // starting the camera or sending a message.
            if(!parent.exists() && !parent.mkdirs())
            {
                return;
            }
            File imageFile;
            try {
                imageFile = new File(parent.getAbsolutePath() + "/" + filename);
                // An existing file with this name is reused, so the camera app writes over it.
                if (!imageFile.exists()) {
                    if(!imageFile.createNewFile())
                    {
                        return;
                    }
                }
                _path = imageFile.getAbsolutePath();
                // getUriForFile needs a provider declared with this authority that exposes this
                // directory, otherwise it throws IllegalArgumentException before the camera
                // starts.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(UnityPlayer.currentActivity, pluginName, imageFile));
                // The write grant lets the camera app write into the content URI given as
                // EXTRA_OUTPUT.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
            } catch (IOException e) {

            }
        }
    }

    // to capture video
    public void takeVideo(String pluginName,String gameobjectName,String filename, String callbackMethodName) {

        _gameObject = gameobjectName;
        _callback_capture_video = callbackMethodName;

        UnityPlayer.currentActivity.getFragmentManager().beginTransaction().add(this, TAG).commitNow();
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (intent.resolveActivity(UnityPlayer.currentActivity.getPackageManager()) != null) {
            // Videos are stored in the same Pictures directory as images.
            File parent = new File(UnityPlayer.currentActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)+"/");
            if(!parent.exists() && !parent.mkdirs())
            {
                return;
            }
            File videoFile = null;
            try {
                videoFile = new File(parent.getAbsolutePath() + "/" + filename);
                if (!videoFile.exists()) {
                    if(!videoFile.createNewFile())
                    {
                        return;
                    }
                }
                _path = videoFile.getAbsolutePath();
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(UnityPlayer.currentActivity, pluginName, videoFile));
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                startActivityForResult(intent, REQUEST_VIDEO_CAPTURE);
            } catch (IOException e) {

            }
        }
    }

    // to open gallery select image or video
    public void OpenGallery(String gameobjectName, String callbackMethodName) {

        _gameObject = gameobjectName;
        _callback_gallery = callbackMethodName;

        Log.d("err>>","i m here");

        UnityPlayer.currentActivity.getFragmentManager().beginTransaction().add(this, TAG).commitNow();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Images and videos are asked for through EXTRA_MIME_TYPES, as a type holds one MIME type;
        // the gallery is opened only if some app resolves the intent.
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        if (intent.resolveActivity(UnityPlayer.currentActivity.getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_GALLERY_OPEN);
        }
    }



    // to get result of opened activity
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result code other than RESULT_OK, such as a cancel, is reported as an empty path.
        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                UnityPlayer.UnitySendMessage(_gameObject, _callback_capture_image, _path);
            } else {
                UnityPlayer.UnitySendMessage(_gameObject, _callback_capture_image, "");
            }
        }

        if (requestCode == REQUEST_VIDEO_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                // The video callback receives the same shared _path field, set by the latest
                // capture call.
                UnityPlayer.UnitySendMessage(_gameObject, _callback_capture_video, _path);
            } else {
                UnityPlayer.UnitySendMessage(_gameObject, _callback_capture_video, "");
            }
        }

        if (requestCode == REQUEST_GALLERY_OPEN) {
            // A cancelled pick or a null data intent sends no message to Unity.
            if (resultCode == Activity.RESULT_OK) {

                if (data != null) {

                    // Each path is followed by the separator, e.g. two picks give
                    // "p1<Separate01234>p2<Separate01234>", so the string ends with a separator.
                    String fileNames="";

                    // With multiple selection the items arrive in ClipData, and a single pick may
                    // appear both there and in getData, so getData is read only without ClipData.
                    if (data.getData() != null && data.getClipData() == null)
                    {
                        Uri uri = data.getData();

                        String path = GetActualPath.getPath(getActivity(),uri);
                        fileNames += path+"<Separate01234>";
                    }

                    if (data.getClipData() != null) {

                        ClipData clipData = data.getClipData();

                        // Items are appended in ClipData order.
                        for (int i = 0; i < clipData.getItemCount(); i++)
                        {
                            ClipData.Item item = clipData.getItemAt(i);
                            Uri uri = item.getUri();
                            String path = GetActualPath.getPath(getActivity(),uri);
                            fileNames += path+"<Separate01234>";
                        }

                    }

                    UnityPlayer.UnitySendMessage(_gameObject, _callback_gallery, fileNames);
                }
            }
        }
    }
}
