/*
 * Stand-in for GPUImage's GPUImageView (GPUImage needs OpenGL ES, which Robolectric
 * lacks): a plain View that draws its renderer's image with the filter applied on the
 * CPU.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import unnamed.GpuImageRenderer;
import unnamed.ImageFilter;

public class GPUImageView extends View {
    public GpuImageRenderer gpuImage = new GpuImageRenderer(this);

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
        gpuImage.currentBitmap = bitmap;
        gpuImage.requestRender();
    }

    /**
     * Unlike GPUImage's view, this stub stores the filter without redrawing.
     */
    public void setFilter(ImageFilter filter) {
        gpuImage.filter = filter;
    }

    public GpuImageRenderer getGPUImage() {
        return gpuImage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (gpuImage.currentBitmap != null) {
            canvas.drawBitmap(gpuImage.getBitmapWithFilterApplied(gpuImage.currentBitmap), null,
                    new Rect(0, 0, getWidth(), getHeight()), null);
        }
    }
}
