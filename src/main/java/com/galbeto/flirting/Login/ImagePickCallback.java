package com.galbeto.flirting.Login;

import android.widget.Toast;

import com.galbeto.flirting.AppUtils;

import java.io.File;
import java.io.IOException;
import pl.aprilapps.easyimage.DefaultCallback;
import pl.aprilapps.easyimage.EasyImage;

/**
 * Loads the picked or captured file, which Compressor turns upright by its EXIF orientation. The
 * result becomes avatarBitmap, which save requires.
 */
class ImagePickCallback extends DefaultCallback {
    final RegisterActivity registerActivity;

    ImagePickCallback(RegisterActivity registerActivity) {
        this.registerActivity = registerActivity;
    }

    @Override
    public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
        //Handle the image
        try {
            registerActivity.avatarBitmap = new id.zelory.compressor.Compressor(registerActivity).compressToBitmap(imageFile);
            registerActivity.avatarView.setImageBitmap(registerActivity.avatarBitmap);
        } catch (IOException e) {
            e.printStackTrace();
            AppUtils.showToast("Unable to load the photo.", Toast.LENGTH_SHORT);
        }
    }
}
