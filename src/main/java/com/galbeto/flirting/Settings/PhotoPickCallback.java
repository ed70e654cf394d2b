package com.galbeto.flirting.Settings;

import android.graphics.Bitmap;

import com.galbeto.flirting.AppUtils;

import java.io.File;
import java.io.IOException;

class PhotoPickCallback extends k.a.a.a_2 {
    final EditInfoActivity activity;

    PhotoPickCallback(EditInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the file as the avatar, rotated by its EXIF orientation, and keeps the bitmap in
     * selectedBitmap.
     */
    @Override
    public void a(File file, k.a.a.b_2.b_3 source, int i) {
        String path = file.getPath();
        // Make sure the path used for reading the orientation has an image extension
        if (!(path.endsWith(".jpg") || path.endsWith(".png") || path.endsWith(".jpeg") || path.endsWith(".gif") || path.endsWith(".bmp"))) {
            // For example, "/x/IMG_1" becomes "/x/IMG_1.jpg". Only the path given to
            // getImageRotation changes, and decoding still uses file.
            path = path + ".jpg";
        }
        try {
            Bitmap bitmap = new id.zelory.compressor.Compressor(this.activity).compressToBitmap(file);
            String str = path;
            this.activity.selectedBitmap = AppUtils.rotateBitmap(bitmap, AppUtils.getImageRotation(str));
            this.activity.avatarView.setImageBitmap(this.activity.selectedBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
