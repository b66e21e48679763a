/*
 * Stand-in for GPUImage's highlight/shadow filter, on the CPU. shadows (resting at 0) lifts dark
 * tones and highlights (resting at 1) below 1 darkens bright tones; the pixel's colour is scaled
 * to its new luminance.
 */
package unnamed;

public class HighlightShadowFilter extends ImageFilter {
    public float highlights = 1.0f;
    public float shadows;
    public int highlightsLocation;
    public int shadowsLocation;

    @Override
    public void filter(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            float r = (p >> 16 & 255) / 255f;
            float g = (p >> 8 & 255) / 255f;
            float b = (p & 255) / 255f;
            float luminance = 0.299f * r + 0.587f * g + 0.114f * b;
            float lift = shadows * (1 - luminance) * (1 - luminance);
            float dim = (1 - highlights) * luminance * luminance;
            float target = Math.max(0f, Math.min(1f, luminance + lift - dim));
            if (luminance > 0) {
                float scale = target / luminance;
                pixels[i] = argb(p >>> 24, r * scale, g * scale, b * scale);
            } else {
                pixels[i] = argb(p >>> 24, target, target, target);
            }
        }
    }
}
