// Stand-in for SquareCamera's CameraActivity (com.desmond.squarecamera; not served by any
// registry). The real screen shows the camera preview and returns the square photo it took.
// No camera (no device) can be had here, so this one takes no photo: it writes a plain square
// picture (a light grey JPEG) into the app's cache folder and returns it the way APainter reads
// the result of request 2000: RESULT_OK with the picture's Uri as the Intent's data.
package com.desmond.squarecamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;

public class CameraActivity extends Activity {
    /** Side of the returned square picture, in pixels. */
    public static final int PICTURE_SIZE = 600;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri picture = takePicture();
        if (picture != null) {
            Intent data = new Intent();
            data.setData(picture);
            data.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** The "photo": a plain square picture saved as a JPEG file; null when it can't be written. */
    private Uri takePicture() {
        Bitmap bitmap = Bitmap.createBitmap(PICTURE_SIZE, PICTURE_SIZE, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.LTGRAY);
        File file = new File(getCacheDir(), "square_camera_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            bitmap.recycle();
        }
        return Uri.fromFile(file);
    }
}
