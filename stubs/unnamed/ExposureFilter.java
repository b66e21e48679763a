/*
 * Stand-in for GPUImage's exposure filter, on the CPU. NyEditActivity hands it a brightness
 * multiplier that rests at 1.0: each colour channel is multiplied by it.
 */
package unnamed;

public class ExposureFilter extends ImageFilter {
    public float exposure = 1.0f;
    public int exposureLocation;

    @Override
    public void filter(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = argb(p >>> 24, (p >> 16 & 255) / 255f * exposure, (p >> 8 & 255) / 255f * exposure,
                    (p & 255) / 255f * exposure);
        }
    }
}
