/*
 * Stand-in for GPUImage's renderer (GPUImage needs OpenGL ES, which Robolectric
 * lacks): it holds the current image and filter and applies the filter on the CPU.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

public class GpuImageRenderer {
    public Bitmap currentBitmap;
    public ImageFilter filter = new ImageFilter();
    public final View view;

    public GpuImageRenderer(View view) {
        this.view = view;
    }

    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return filter.apply(bitmap);
    }

    /**
     * Redraws the view with the current image and filter.
     */
    public void requestRender() {
        view.postInvalidate();
    }
}
