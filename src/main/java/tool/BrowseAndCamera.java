/*
 * One instance keeps the camera file's directory and name between selectDialog and
 * getCameraFilename, so the caller must ask the same object that started the camera. Choosing the
 * album only starts the picker; choosing the camera first picks a new path, stores it in the
 * fields and in Global.current_image_url, then starts the camera with that file as its output.
 */
package tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Asks whether to pick a picture from the album or take one with the camera, and starts that
 * screen for a result: the album answers a Uri in the result's data; the camera writes the file
 * named by getCameraFilename (also kept in Global.current_image_url).
 */
public class BrowseAndCamera {
    private String cameraDir;
    private String cameraName;

    /**
     * photoRequest and cameraRequest are the request codes the caller's onActivityResult receives,
     * and they tell the two outcomes apart.
     */
    public void selectDialog(final Activity activity, final int photoRequest, final int cameraRequest, int count) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"从相册选择", "拍照"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 is the album entry; any other choice is the camera.
                        if (which == 0) {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");
                            activity.startActivityForResult(intent, photoRequest);
                        } else {
                            File dir = activity.getExternalFilesDir("camera");
                            cameraDir = dir.getAbsolutePath() + "/";
                            // A new millisecond-based name on each camera choice, so earlier
                            // pictures in the directory are not overwritten.
                            cameraName = System.currentTimeMillis() + ".jpg";
                            Global.current_image_url = cameraDir + cameraName;
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // With EXTRA_OUTPUT the camera writes the full picture to this file,
                            // so the caller reads the picture from the stored path rather than
                            // from the result intent.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Global.current_image_url)));
                            activity.startActivityForResult(intent, cameraRequest);
                        }
                    }
                }).show();
    }

    /**
     * The directory (with its trailing separator) and the file name of the last camera picture.
     */
    public String[] getCameraFilename() {
        // Both entries stay null until the camera has been chosen at least once on this instance.
        return new String[]{cameraDir, cameraName};
    }
}
