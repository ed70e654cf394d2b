// Stand-in for EasyImage: opens the camera or the gallery and turns the activity result into a local image file.
package pl.aprilapps.easyimage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EasyImage {

    /** Where a picked image came from. */
    public enum ImageSource {
        GALLERY, CAMERA
    }

    private static final int REQUEST_CAMERA = 0x7A01;
    private static final int REQUEST_GALLERY = 0x7A02;
    private static File cameraFile;
    private static int pickType;

    /** Opens the camera; the photo is written to a new file in the cache dir. */
    public static void openCamera(Activity activity, int type) {
        pickType = type;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            cameraFile = newFile(activity);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            start(activity, intent, REQUEST_CAMERA);
        } catch (IOException | RuntimeException e) {
            // file:// outputs refused (API 24+): the camera returns a thumbnail in "data" instead
            cameraFile = null; // not an earlier pick's photo
            intent.removeExtra(MediaStore.EXTRA_OUTPUT);
            start(activity, intent, REQUEST_CAMERA);
        }
    }

    /** Opens the gallery to pick one image. */
    public static void openGallery(Activity activity, int type) {
        pickType = type;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        start(activity, intent, REQUEST_GALLERY);
    }

    private static void start(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // no app for it
        }
    }

    /** Handles a successful pick started here; other results are left alone. */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, DefaultCallback callback) {
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY || resultCode != Activity.RESULT_OK) {
            return;
        }
        File file = requestCode == REQUEST_CAMERA ? cameraFile : null;
        if (file == null || file.length() == 0) {
            // a gallery item, or a camera thumbnail
            try {
                file = newFile(activity);
                try (OutputStream out = new FileOutputStream(file)) {
                    if (data.getData() != null) {
                        try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
                            byte[] buffer = new byte[8192];
                            for (int n; (n = in.read(buffer)) > 0; ) {
                                out.write(buffer, 0, n);
                            }
                        }
                    } else {
                        ((Bitmap) data.getParcelableExtra("data")).compress(Bitmap.CompressFormat.JPEG, 95, out);
                    }
                }
            } catch (IOException | RuntimeException e) {
                return; // nothing readable came back
            }
        }
        callback.onImagePicked(file, requestCode == REQUEST_CAMERA ? ImageSource.CAMERA : ImageSource.GALLERY, pickType);
    }

    private static File newFile(Context context) throws IOException {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(base, "EasyImage");
        dir.mkdirs();
        return File.createTempFile("IMG_", ".jpg", dir);
    }
}
