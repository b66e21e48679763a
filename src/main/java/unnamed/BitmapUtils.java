package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    /**
     * Decodes a file with the largest power-of-two sample size that keeps it at least size[0]
     * wide and size[1] high. Null when the file cannot be decoded.
     */
    public static Bitmap decodeSampledFile(Context context, int[] size, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass only fills outWidth and outHeight; no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // e.g. 4000x3000 for 1080x1080: 2 gives 2000x1500, while 4 would give 1000 wide, so the
        // sample is 2.
        options.inSampleSize = sampleSize(options, size);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The same for an asset path. Null when the asset is missing or cannot be decoded.
     */
    public static Bitmap decodeSampledAsset(Context context, int[] size, String path) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Reopened for the second pass, because the bounds pass has consumed the first stream.
            InputStream in = context.getAssets().open(path);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = sampleSize(options, size);
            options.inJustDecodeBounds = false;
            in = context.getAssets().open(path);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException e) {
            // A missing asset throws IOException, which is reported as null.
            return null;
        }
    }

    public static int sampleSize(BitmapFactory.Options options, int[] size) {
        int sample = 1;
        // outWidth is not positive when the bounds pass failed, so the sample stays 1. Doubling
        // stops before either side would drop below its target.
        while (options.outWidth > 0 && options.outWidth / (sample * 2) >= size[0] && options.outHeight / (sample * 2) >= size[1]) {
            sample *= 2;
        }
        return sample;
    }

    public static Bitmap resize(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * A mask-sized bitmap holding src's pixels from (left, top) where the mask is opaque, and
     * clear elsewhere.
     */
    public static Bitmap cutWithMask(Bitmap src, Bitmap mask, int left, int top) {
        Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Shifted so that src's pixel (left, top) lands at the result's origin.
        canvas.drawBitmap(src, -left, -top, null);
        Paint paint = new Paint();
        // DST_IN keeps the drawn pixels only where the mask has alpha, scaled by that alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, 0, 0, paint);
        return result;
    }
}
