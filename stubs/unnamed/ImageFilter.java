/*
 * Stand-in for GPUImage's base filter (GPUImage needs OpenGL ES, which Robolectric
 * lacks). The work is done on the CPU, pixel by pixel; this plain filter changes
 * nothing.
 */
package unnamed;

import android.graphics.Bitmap;

public class ImageFilter {

    /**
     * On the GPU this uploads a shader uniform. On the CPU the public fields carry the values,
     * so there is nothing to upload.
     */
    public void setFloat(int location, float value) {
    }

    /**
     * Returns a new bitmap: the source with this filter applied.
     */
    public Bitmap apply(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        filter(pixels, width, height);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Changes the ARGB pixels in place.
     */
    public void filter(int[] pixels, int width, int height) {
    }

    public static int argb(int alpha, float red, float green, float blue) {
        return (alpha << 24) | (channel(red) << 16) | (channel(green) << 8) | channel(blue);
    }

    /**
     * A colour value from 0 to 1 as a channel from 0 to 255.
     */
    public static int channel(float value) {
        return Math.round(Math.max(0f, Math.min(1f, value)) * 255f);
    }
}
