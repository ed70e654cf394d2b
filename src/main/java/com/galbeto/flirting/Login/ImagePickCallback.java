package com.galbeto.flirting.Login;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.galbeto.flirting.AppUtils;

import java.io.File;
import java.io.IOException;

/**
 * Loads the picked or captured file, which Compressor turns upright by its EXIF orientation. The
 * result becomes avatarBitmap, which save requires.
 */
class ImagePickCallback extends k.a.a.a_2 {
    final RegisterActivity registerActivity;

    ImagePickCallback(RegisterActivity registerActivity) {
        this.registerActivity = registerActivity;
    }

    @Override
    public void a(File imageFile, k.a.a.b_2.b_3 source, int type) {
        //Handle the image
        try {
            Bitmap bitmap = new id.zelory.compressor.Compressor(registerActivity).compressToBitmap(imageFile);
            registerActivity.avatarBitmap = bitmap;
            registerActivity.avatarView.setImageBitmap(registerActivity.avatarBitmap);
        } catch (IOException e) {
            e.printStackTrace();
            AppUtils.showToast("Unable to load the photo.", Toast.LENGTH_SHORT);
        }
    }
}
