package com.galbeto.flirting.Login;

import android.graphics.Bitmap;

import com.galbeto.flirting.AppUtils;

import java.io.File;
import java.io.IOException;

/**
 * Loads the picked or captured file and rotates it by AppUtils.getImageRotation. The result
 * becomes avatarBitmap, which save requires.
 */
class ImagePickCallback extends k.a.a.a_2 {
    final RegisterActivity registerActivity;

    ImagePickCallback(RegisterActivity registerActivity) {
        this.registerActivity = registerActivity;
    }

    @Override
    public void a(File imageFile, k.a.a.b_2.b_3 source, int type) {
        //Handle the image
        String filePath = imageFile.getPath();
        // The extension is added only for the rotation lookup, e.g. "IMG_1" becomes "IMG_1.jpg".
        // The bitmap is still read from imageFile.
        if (!filePath.endsWith(".jpg") && !filePath.endsWith(".png") && !filePath.endsWith(".jpeg") && !filePath.endsWith(".gif") && !filePath.endsWith(".bmp")) {
            filePath += ".jpg";
        }

        try {
            Bitmap bitmap = new id.zelory.compressor.Compressor(registerActivity).compressToBitmap(imageFile);
            int rotation = AppUtils.getImageRotation(filePath);
            registerActivity.avatarBitmap = AppUtils.rotateBitmap(bitmap, rotation);
            registerActivity.avatarView.setImageBitmap(registerActivity.avatarBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
