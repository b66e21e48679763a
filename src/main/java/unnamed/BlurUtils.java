package unnamed;

import android.graphics.Bitmap;

public class BlurUtils {

    /**
     * A new, mutable copy blurred on the CPU: a box blur of the given radius, across then down.
     */
    public static Bitmap blur(Bitmap bitmap, int radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // A second buffer, since each average must read its neighbours before they are blurred.
        int[] across = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            // Rows: consecutive pixels starting at the row's first index.
            boxLine(pixels, across, y * width, 1, width, radius);
        }
        for (int x = 0; x < width; x++) {
            // Columns: step width, with the result written back into pixels.
            boxLine(across, pixels, x, width, height, radius);
        }
        // A new bitmap, so the input is left unchanged.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Averages each of count pixels, step apart from start, with its neighbours within radius.
     */
    private static void boxLine(int[] in, int[] out, int start, int step, int count, int radius) {
        for (int i = 0; i < count; i++) {
            // The window is clamped at the ends, so edge pixels average fewer values, e.g. radius
            // 2 at i = 0 uses 0..2 and n = 3.
            int from = Math.max(0, i - radius);
            int to = Math.min(count - 1, i + radius);
            int[] sum = new int[4];
            for (int j = from; j <= to; j++) {
                int p = in[start + j * step];
                for (int c = 0; c < 4; c++) {
                    // c = 0 to 3 extracts alpha, red, green and blue.
                    sum[c] += p >>> (24 - 8 * c) & 255;
                }
            }
            int n = to - from + 1;
            // Integer division truncates each channel average.
            out[start + i * step] = (sum[0] / n) << 24 | (sum[1] / n) << 16 | (sum[2] / n) << 8 | sum[3] / n;
        }
    }
}
