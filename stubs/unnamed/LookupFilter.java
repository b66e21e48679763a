/*
 * Stand-in for GPUImage's lookup filter, on the CPU. The second bitmap is a 512x512 colour table
 * of 8x8 tiles of 64x64 cells: a pixel's blue picks the tile, its red the column and its green
 * the row in it, and the pixel takes that cell's colour, keeping its own alpha.
 */
package unnamed;

public class LookupFilter extends BitmapInputFilter {

    @Override
    public void filter(int[] pixels, int width, int height) {
        int[] table = new int[512 * 512];
        bitmap.getPixels(table, 0, 512, 0, 0, 512, 512);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // GPUImage blends two blue tiles; this takes the nearest.
            int tile = cell(p & 255);
            int x = (tile % 8) * 64 + cell(p >> 16 & 255);
            int y = (tile / 8) * 64 + cell(p >> 8 & 255);
            pixels[i] = (p & 0xff000000) | (table[y * 512 + x] & 0xffffff);
        }
    }

    private static int cell(int channel) {
        return Math.round(channel * 63 / 255f);
    }
}
