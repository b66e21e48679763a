/*
 * Stand-in for GPUImage's sharpen filter, on the CPU: each pixel is pushed away from the mean of
 * its four neighbours by sharpness, which rests at 0.
 */
package unnamed;

public class SharpenFilter extends ImageFilter {
    public float sharpness;
    public int sharpnessLocation;

    @Override
    public void filter(int[] pixels, int width, int height) {
        int[] source = pixels.clone();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int[] near = {source[y * width + Math.max(x - 1, 0)], source[y * width + Math.min(x + 1, width - 1)],
                        source[Math.max(y - 1, 0) * width + x], source[Math.min(y + 1, height - 1) * width + x]};
                int p = source[y * width + x];
                float[] out = new float[3];
                for (int c = 0; c < 3; c++) {
                    int shift = 16 - 8 * c;
                    float sum = 0;
                    for (int n : near) {
                        sum += n >> shift & 255;
                    }
                    float center = p >> shift & 255;
                    out[c] = (center + sharpness * (4 * center - sum)) / 255f;
                }
                pixels[y * width + x] = argb(p >>> 24, out[0], out[1], out[2]);
            }
        }
    }
}
