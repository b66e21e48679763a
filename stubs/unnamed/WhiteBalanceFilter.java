/*
 * Stand-in for GPUImage's white balance filter, on the CPU. The temperature rests at 5000 K;
 * above it the picture warms (more red, less blue), below it cools.
 */
package unnamed;

public class WhiteBalanceFilter extends ImageFilter {
    public float temperature = 5000.0f;

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    @Override
    public void filter(int[] pixels, int width, int height) {
        float shift = (temperature - 5000.0f) / 10000.0f;
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = argb(p >>> 24, (p >> 16 & 255) / 255f * (1 + shift), (p >> 8 & 255) / 255f,
                    (p & 255) / 255f * (1 - shift));
        }
    }
}
