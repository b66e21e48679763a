/*
 * Stand-in for GPUImage's contrast filter, on the CPU: each channel's distance from mid-grey is
 * multiplied by contrast, which rests at 1.0.
 */
package unnamed;

public class ContrastFilter extends ImageFilter {
    public float contrast = 1.0f;
    public int contrastLocation;

    @Override
    public void filter(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = argb(p >>> 24, stretch(p >> 16 & 255), stretch(p >> 8 & 255), stretch(p & 255));
        }
    }

    private float stretch(int channel) {
        return (channel / 255f - 0.5f) * contrast + 0.5f;
    }
}
