/*
 * Stand-in for an outside image-compressor library (called here under its shrunk names a.a.a.a_2
 * and b_2; not served by Maven Central). a_2 holds the settings: a maximum width, b maximum height,
 * c format, d quality, e destination folder.
 */
package a.a.a;

import android.content.Context;
import android.graphics.Bitmap;

public class a_2 {
    public int a = 720;
    public int b = 1280;
    public Bitmap.CompressFormat c = Bitmap.CompressFormat.JPEG;
    public int d = 80;
    public String e;

    public a_2(Context context) {
        e = context.getCacheDir().getAbsolutePath();
    }
}
