// Stand-in for the template-view engine's com.vivo.advv.vaf.virtualview.view.image.NativeImageImp (not served on
// Maven): the ImageView that shows a template image.
package com.vivo.advv.vaf.virtualview.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;

public class NativeImageImp extends ImageView {

    public NativeImageImp(Context context) {
        super(context);
    }

    /** Shows an image from its bytes, or from its cached file when there are none. */
    public void decode2Src(byte[] data, File cacheFile) {
        Bitmap bitmap = null;
        if (data != null && data.length > 0) {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } else if (cacheFile != null && cacheFile.exists()) {
            bitmap = BitmapFactory.decodeFile(cacheFile.getPath());
        }
        if (bitmap != null) {
            setImageBitmap(bitmap);
        }
    }
}
