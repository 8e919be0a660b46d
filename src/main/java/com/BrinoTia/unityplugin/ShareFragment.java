/*
 * Sends text or files to other apps through the system chooser. Each method adds this fragment to
 * the current activity, builds an ACTION_SEND or ACTION_SEND_MULTIPLE intent, converts file paths
 * to content URIs through FileProvider with the authority passed in, grants read access, and
 * starts a chooser titled with the message argument. No result is awaited or reported back to
 * Unity.
 */
package com.BrinoTia.unityplugin;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.ArrayList;

public class ShareFragment extends Fragment {
    public static final String TAG = "Share_fragment";
    private static final String fileProvider_Name = "com.BrinoTia.unityplugin.ShareProvider";

    String _gameObject, _path, _callback;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retaining the instance keeps the fragment across activity recreation.
        setRetainInstance(true);
    }

    // to share text only
    private void ShareText(String text, String message) {

        // commit() schedules the add asynchronously; unlike the camera flow, nothing here waits on
        // the fragment, since the chooser is started from the activity.
        UnityPlayer.currentActivity.getFragmentManager().beginTransaction().add(this, TAG).commit();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);

        // createChooser shows the app picker on every share, with message as its title.
        UnityPlayer.currentActivity.startActivity(Intent.createChooser(intent, message));
    }

    // to share single file
    public void ShareSingleFile(String pluginname,String filePath, String fileMimeType,String text, String message) {

        UnityPlayer.currentActivity.getFragmentManager().beginTransaction().add(this, TAG).commit();
            File shareFile = new File(filePath);
            // The path must lie inside a directory the provider with this authority exposes, or
            // getUriForFile throws and nothing is shared.
            Uri contentUri = FileProvider.getUriForFile(UnityPlayer.currentActivity, pluginname, shareFile);

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.putExtra(Intent.EXTRA_STREAM, contentUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
            // The MIME type tells the chooser which apps can accept the stream, e.g. "video/mp4"
            // limits it to video handlers.
            intent.setType(fileMimeType);

            UnityPlayer.currentActivity.startActivity(Intent.createChooser(intent, message));
    }



// only file of same filetype like image only or video only or any kind of file only ex : text file
    public void ShareMultipleFileOfSameFileType(String pluginname,String[] paths, String fileMimeType,String text, String message) {

        UnityPlayer.currentActivity.getFragmentManager().beginTransaction().add(this, TAG).commit();
        ArrayList<Uri> uris = new ArrayList<>();

        // Each path becomes one content URI; a single path outside the provider's directories
        // throws and stops the whole share.
        for (int i = 0; i < paths.length; i++) {
            File shareFile = new File(paths[i]);

            Uri contentUri = FileProvider.getUriForFile(UnityPlayer.currentActivity, pluginname, shareFile);
            uris.add(contentUri);

        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
        intent.setType(fileMimeType);

        UnityPlayer.currentActivity.startActivity(Intent.createChooser(intent, message));
    }


}
