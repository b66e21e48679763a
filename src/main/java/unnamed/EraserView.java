package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows a working copy of sourceBitmap and cuts it out with the finger.
 * <p>
 * Mapping: a touch point (view pixels) is first moved up by the offset (view pixels), then taken
 * through the inverse of the image matrix (the drawable scaled to fit the view) and on to bitmap
 * pixels. The brush size is a diameter in view pixels and is scaled the same way.
 */
public class EraserView extends ImageView {

    /** Largest per-channel difference from the tapped colour that the auto eraser still clears. */
    public static final int AUTO_TOLERANCE = 30;

    public Bitmap sourceBitmap;
    /** The image as it now stands: sourceBitmap with history steps 0..historyIndex applied. */
    public Bitmap workBitmap;
    public ArrayList<Step> history = new ArrayList<>();
    /**
     * -1 means no step is applied, so workBitmap equals the source.
     */
    public int historyIndex = -1;
    public HistoryListener historyListener;

    /** 0 move/zoom, 1 eraser, 2 auto eraser, 4 restore. */
    public int mode;
    /**
     * View pixels subtracted from the touch y, so a positive value acts above the finger.
     */
    public int offset;
    /** Brush diameter in view pixels. */
    public int brushSize;
    public boolean touchEnabled = true;
    /** The stroke being drawn, added to the history when the finger lifts. */
    public Step stroke;

    public EraserView(Context context) {
        super(context);
    }

    /**
     * One history step: an eraser or restore stroke (its points in bitmap pixels and the brush
     * radius), or an auto eraser tap (one point).
     */
    public static class Step {
        public int mode;
        public float radius;
        public ArrayList<float[]> points = new ArrayList<>();

        public Step(int mode, float radius) {
            this.mode = mode;
            this.radius = radius;
        }
    }

    public interface HistoryListener {
        void onUndoAvailable(boolean available);

        void onRedoAvailable(boolean available);
    }

    public void setMODE(int mode) {
        this.mode = mode;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /**
     * Redraws the working copy from sourceBitmap with steps 0..historyIndex and shows it.
     */
    public void applyHistory() {
        // Rebuilt from the source each time, so undo and redo replay every kept step. The cost
        // grows with the history length.
        workBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        for (int i = 0; i <= historyIndex; i++) {
            Step step = history.get(i);
            // An auto eraser step holds just its tap point.
            if (step.mode == 2) {
                autoErase(step.points.get(0));
            } else {
                for (int j = 0; j < step.points.size(); j++) {
                    drawSegment(step, j);
                }
            }
        }
        setImageBitmap(workBitmap);
    }

    public Bitmap getFinalBitmap() {
        return workBitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false in move/zoom mode or while disabled leaves the gesture to other
        // handlers.
        if (!touchEnabled || mode == 0) {
            return false;
        }
        // Undo with no step left shows sourceBitmap itself, which must never be drawn on.
        if (((BitmapDrawable) getDrawable()).getBitmap() != workBitmap) {
            setImageBitmap(workBitmap);
        }
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        // Maps the drawable's intrinsic size to bitmap pixels, e.g. intrinsic 1000 wide for a 2000
        // px bitmap gives 2.
        float toBitmap = workBitmap.getWidth() / (float) getDrawable().getIntrinsicWidth();
        inverse.postScale(toBitmap, toBitmap);
        // Padding is removed because the image matrix starts at the content area.
        float[] point = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop() - offset};
        inverse.mapPoints(point);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mode == 2) {
                    Step tap = new Step(2, 0);
                    tap.points.add(point);
                    autoErase(point);
                    addStep(tap);
                } else {
                    // The view-pixel diameter is halved and mapped like the point, e.g. 30 px at a
                    // display scale of 0.27 gives a radius of about 56 bitmap pixels.
                    stroke = new Step(mode, inverse.mapRadius(brushSize / 2f));
                    stroke.points.add(point);
                    drawSegment(stroke, 0);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Null in auto eraser mode, so moves there do nothing.
                if (stroke != null) {
                    stroke.points.add(point);
                    drawSegment(stroke, stroke.points.size() - 1);
                }
                break;
            case MotionEvent.ACTION_UP:
            // A cancelled stroke is kept like a finished one.
            case MotionEvent.ACTION_CANCEL:
                if (stroke != null) {
                    addStep(stroke);
                    stroke = null;
                }
                break;
        }
        invalidate();
        return true;
    }

    /**
     * Drops the steps after historyIndex, then adds the step as the newest one.
     */
    public void addStep(Step step) {
        // A new step after undo drops the redo steps.
        while (history.size() > historyIndex + 1) {
            history.remove(history.size() - 1);
        }
        history.add(step);
        historyIndex = history.size() - 1;
        if (historyListener != null) {
            historyListener.onUndoAvailable(true);
            historyListener.onRedoAvailable(false);
        }
    }

    /**
     * Draws the line from point index - 1 to point index (a dot for the first point) with a round
     * brush: the eraser clears, restore paints sourceBitmap back.
     */
    public void drawSegment(Step step, int index) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The round cap turns a zero-length line into a dot of this diameter.
        paint.setStrokeWidth(step.radius * 2);
        if (step.mode == 4) {
            // The shader is unscaled, so source pixels land at the same bitmap coordinates.
            paint.setShader(new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            // SRC also restores alpha, so cleared pixels come back as in the source.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        // For index 0, from and to are the same point, which gives a dot.
        float[] from = step.points.get(Math.max(0, index - 1));
        float[] to = step.points.get(index);
        new Canvas(workBitmap).drawLine(from[0], from[1], to[0], to[1], paint);
    }

    /**
     * Clears the 4-connected region of pixels whose channels all lie within AUTO_TOLERANCE of the
     * pixel at the point.
     */
    public void autoErase(float[] point) {
        int width = workBitmap.getWidth();
        int height = workBitmap.getHeight();
        // Truncated to the pixel that contains the point. Taps outside the bitmap do nothing.
        int x = (int) point[0];
        int y = (int) point[1];
        if (x < 0 || y < 0 || x >= width || y >= height) {
            return;
        }
        int[] pixels = new int[width * height];
        workBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Neighbours are always compared with this original colour, so the region cannot drift
        // step by step.
        int target = pixels[y * width + x];
        boolean[] seen = new boolean[width * height];
        // seen lets each pixel be pushed at most once, so this stack cannot overflow.
        int[] stack = new int[width * height];
        int top = 0;
        stack[top++] = y * width + x;
        seen[y * width + x] = true;
        while (top > 0) {
            int p = stack[--top];
            pixels[p] = Color.TRANSPARENT;
            int px = p % width;
            // Left and right become -1 at row ends to avoid wrapping. Up and down are
            // range-checked below.
            int[] next = {px > 0 ? p - 1 : -1, px < width - 1 ? p + 1 : -1, p - width, p + width};
            for (int n : next) {
                if (n >= 0 && n < pixels.length && !seen[n] && close(pixels[n], target)) {
                    seen[n] = true;
                    stack[top++] = n;
                }
            }
        }
        workBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    public static boolean close(int a, int b) {
        // Alpha is compared too, so transparent areas never match an opaque tap.
        return Math.abs(Color.alpha(a) - Color.alpha(b)) <= AUTO_TOLERANCE
                && Math.abs(Color.red(a) - Color.red(b)) <= AUTO_TOLERANCE
                && Math.abs(Color.green(a) - Color.green(b)) <= AUTO_TOLERANCE
                && Math.abs(Color.blue(a) - Color.blue(b)) <= AUTO_TOLERANCE;
    }
}
