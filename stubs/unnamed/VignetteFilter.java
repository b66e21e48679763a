/*
 * Stand-in for GPUImage's vignette filter, on the CPU. Past start (a distance from center in
 * image widths and heights) the pixel fades smoothly toward color, reaching it at end.
 */
package unnamed;

import android.graphics.PointF;

public class VignetteFilter extends ImageFilter {
    public PointF center;
    public float[] color;
    public float start;
    public float end;

    public VignetteFilter(PointF center, float[] color, float start, float end) {
        this.center = center;
        this.color = color;
        this.start = start;
        this.end = end;
    }

    @Override
    public void filter(int[] pixels, int width, int height) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float dx = (x + 0.5f) / width - center.x;
                float dy = (y + 0.5f) / height - center.y;
                float t = Math.max(0f, Math.min(1f, ((float) Math.sqrt(dx * dx + dy * dy) - start) / (end - start)));
                float mix = t * t * (3 - 2 * t);
                int p = pixels[y * width + x];
                pixels[y * width + x] = argb(p >>> 24, blend(p >> 16 & 255, color[0], mix),
                        blend(p >> 8 & 255, color[1], mix), blend(p & 255, color[2], mix));
            }
        }
    }

    private static float blend(int channel, float target, float mix) {
        return channel / 255f * (1 - mix) + target * mix;
    }
}
