/*
 * Stand-in for GPUImage's two-input filter base: a filter that also reads a second bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

public class BitmapInputFilter extends ImageFilter {
    public Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
