// Stand-in for EasyImage's callbacks: told the picked image as a local file.
package pl.aprilapps.easyimage;

import java.io.File;

public abstract class DefaultCallback {
    public abstract void onImagePicked(File imageFile, EasyImage.ImageSource source, int type);
}
