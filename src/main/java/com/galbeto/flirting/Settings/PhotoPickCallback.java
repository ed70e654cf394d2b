package com.galbeto.flirting.Settings;

import android.widget.Toast;

import com.galbeto.flirting.AppUtils;

import java.io.File;
import java.io.IOException;
import pl.aprilapps.easyimage.DefaultCallback;
import pl.aprilapps.easyimage.EasyImage;

class PhotoPickCallback extends DefaultCallback {
    final EditInfoActivity activity;

    PhotoPickCallback(EditInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the file as the avatar and keeps the bitmap in selectedBitmap. Compressor already
     * turns the bitmap upright by the file's EXIF orientation.
     */
    @Override
    public void onImagePicked(File file, EasyImage.ImageSource source, int type) {
        try {
            this.activity.selectedBitmap = new id.zelory.compressor.Compressor(this.activity).compressToBitmap(file);
            this.activity.avatarView.setImageBitmap(this.activity.selectedBitmap);
        } catch (IOException e) {
            e.printStackTrace();
            AppUtils.showToast("Unable to load the photo.", Toast.LENGTH_SHORT);
        }
    }
}
