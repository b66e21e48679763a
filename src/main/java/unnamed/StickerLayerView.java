package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.renmelix.newyearphotoeditor.R;

/**
 * One sticker, caption or text layer. It fills photoLayout and draws its bitmap moved, scaled,
 * rotated and mirrored. While selected (focusable) it draws a frame and a button at each corner:
 * delete top left, flip top right, resize bottom right and, for editable layers, edit bottom
 * left. Its coordinates are photoLayout's.
 */
public class StickerLayerView extends View {
    public boolean editable;
    public boolean editing;
    public Bitmap bitmap;
    public float centerX;
    public float centerY;
    public float scale = 1f;
    public float angle;
    public boolean flipped;
    public String text = "";
    public String color = "";
    public String font = "";
    public int align = 1;
    public int circle;
    /**
     * Smooths the bitmap when it is drawn scaled or rotated.
     */
    public Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public Bitmap[] buttons;
    public int buttonSize;

    /**
     * Touch state: 1 moves the content, 2 resizes and rotates it.
     */
    public int touchMode;
    public float lastX;
    public float lastY;
    public float startScale;
    public float startAngle;
    public float startDistance;
    public float startDirection;

    public StickerLayerView(Context context, boolean editable) {
        super(context);
        this.editable = editable;
        // Button art size. Half of it is also the touch radius around each corner.
        buttonSize = DisplayUtils.dpToPx(context, 24f);
        // Art order is the corner index used by getCorners, onDraw and the touch checks: delete,
        // flip, resize, edit.
        int[] art = {R.drawable.ic_layer_delete, R.drawable.ic_layer_flip, R.drawable.ic_layer_resize, R.drawable.ic_layer_edit};
        buttons = new Bitmap[art.length];
        for (int i = 0; i < art.length; i++) {
            // Scaled once here, so onDraw draws the buttons without scaling.
            buttons[i] = BitmapUtils.resize(BitmapFactory.decodeResource(getResources(), art[i]), buttonSize, buttonSize);
        }
    }

    /**
     * With reset the layer is placed at its own size in the middle of photoLayout; without it
     * only the bitmap changes and the place, scale, angle and mirroring stay.
     */
    public void setBitmap(Bitmap bitmap, boolean reset) {
        this.bitmap = bitmap;
        if (reset) {
            // Before attaching, the parent is no View, so the layer's own size is used. Unlaid-out
            // views give width 0 and a centre at 0, 0.
            View area = getParent() instanceof View ? (View) getParent() : this;
            centerX = area.getWidth() / 2f;
            centerY = area.getHeight() / 2f;
            scale = 1f;
            angle = 0f;
            flipped = false;
        }
        invalidate();
    }

    /**
     * Maps bitmap pixels to photoLayout points, with or without the mirroring.
     */
    public Matrix getContentMatrix(boolean withFlip) {
        Matrix matrix = new Matrix();
        // Order matters: centre the bitmap on the origin, scale, rotate about that centre, then
        // move. A 100x50 bitmap at scale 2 and centre (300, 200) puts pixel (0, 0) at (200, 150).
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        // Only x is negated, so mirroring is left to right about the content's centre.
        matrix.postScale(withFlip && flipped ? -scale : scale, scale);
        matrix.postRotate(angle);
        matrix.postTranslate(centerX, centerY);
        return matrix;
    }

    /**
     * Corners of the content: top left, top right, bottom right, bottom left, as x, y pairs. The
     * buttons stay at the same corners when the layer is mirrored.
     */
    public float[] getCorners() {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float[] corners = {0, 0, w, 0, w, h, 0, h};
        getContentMatrix(false).mapPoints(corners);
        return corners;
    }

    /**
     * Axis-aligned bounds of the rotated content. These are larger than the content unless the
     * angle is a multiple of 90, so touches just outside a rotated edge still count.
     */
    public RectF getContentRect() {
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        getContentMatrix(false).mapRect(rect);
        return rect;
    }

    public boolean isDeleteButtonTouched(float x, float y) {
        return isCornerTouched(0, x, y);
    }

    public boolean isFlipButtonTouched(float x, float y) {
        return isCornerTouched(1, x, y);
    }

    public boolean isResizeButtonTouched(float x, float y) {
        return isCornerTouched(2, x, y);
    }

    public boolean isEditButtonTouched(float x, float y) {
        // Only editable layers have an edit corner, matching the three buttons drawn otherwise.
        return editable && isCornerTouched(3, x, y);
    }

    public boolean isCornerTouched(int corner, float x, float y) {
        float[] corners = getCorners();
        // A hit is within buttonSize / 2 of the corner: a circle 24 dp across.
        return Math.hypot(x - corners[corner * 2], y - corners[corner * 2 + 1]) <= buttonSize / 2f;
    }

    @Override
    public void setFocusable(boolean focusable) {
        // Focusable is the selection state. Redrawing shows or hides the frame and buttons at
        // once.
        super.setFocusable(focusable);
        invalidate();
    }

    public void setEdit(boolean editing) {
        this.editing = editing;
    }

    /**
     * Tints the layer's pixels with the colour, keeping their alpha.
     */
    public void setTint(int tint) {
        // SRC_ATOP draws the colour only where the bitmap has alpha. A new tint replaces the old
        // filter.
        paint.setColorFilter(new PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_ATOP));
        invalidate();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public int getAlign() {
        return align;
    }

    public void setAlign(int align) {
        this.align = align;
    }

    public int getCircle() {
        return circle;
    }

    public void setCircle(int circle) {
        this.circle = circle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing to draw yet. getContentMatrix would fail on a null bitmap.
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, getContentMatrix(true), paint);
        // An unselected layer draws only its content.
        if (!isFocusable()) {
            return;
        }
        float[] corners = getCorners();
        Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);
        frame.setColor(Color.WHITE);
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(2f);
        for (int i = 0; i < 4; i++) {
            // Wraps 3 to 0 so the last side closes the frame.
            int next = (i + 1) % 4;
            canvas.drawLine(corners[i * 2], corners[i * 2 + 1], corners[next * 2], corners[next * 2 + 1], frame);
        }
        // Without editing, index 3, the edit button, is skipped.
        for (int i = 0; i < (editable ? 4 : 3); i++) {
            // Each button is centred on its corner.
            canvas.drawBitmap(buttons[i], corners[i * 2] - buttonSize / 2f, corners[i * 2 + 1] - buttonSize / 2f, null);
        }
    }

    /**
     * A touch on the selected layer's buttons or content is taken; any other touch is left to
     * the views below.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no bitmap, touches go to the views below.
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Resets so a previous gesture's mode never carries over.
                touchMode = 0;
                // Buttons work only on the selected layer. They are checked delete, flip, resize,
                // edit, so on a tiny layer with overlapping circles the earlier one wins.
                if (isFocusable()) {
                    if (isDeleteButtonTouched(x, y)) {
                        ((ViewGroup) getParent()).removeView(this);
                        // Returns at once: the layer is no longer in photoLayout.
                        return true;
                    }
                    if (isFlipButtonTouched(x, y)) {
                        flipped = !flipped;
                        invalidate();
                        return true;
                    }
                    if (isResizeButtonTouched(x, y)) {
                        touchMode = 2;
                        startScale = scale;
                        startAngle = angle;
                        // Later moves scale by the distance ratio and turn by the direction
                        // change. Grabbed 100 from the centre and dragged to 150 gives 1.5 times
                        // the start scale.
                        startDistance = (float) Math.hypot(x - centerX, y - centerY);
                        startDirection = direction(x, y);
                        return true;
                    }
                    if (isEditButtonTouched(x, y)) {
                        // The edit tap is taken but starts no move or resize.
                        return true;
                    }
                }
                // Touches off the content pass to the layers below.
                if (!getContentRect().contains(x, y)) {
                    return false;
                }
                // An unselected layer takes the touch but does not move. Later moves only redraw.
                if (isFocusable()) {
                    touchMode = 1;
                    lastX = x;
                    lastY = y;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == 1) {
                    // Moves by the change since the last event, so the content keeps its offset
                    // under the finger.
                    centerX += x - lastX;
                    centerY += y - lastY;
                    lastX = x;
                    lastY = y;
                } else if (touchMode == 2 && startDistance > 0) {
                    scale = startScale * (float) Math.hypot(x - centerX, y - centerY) / startDistance;
                    // Not wrapped. Crossing the left of the centre jumps 360 degrees, which draws
                    // the same.
                    angle = startAngle + direction(x, y) - startDirection;
                }
                invalidate();
                return true;
            default:
                // Up and cancel end the gesture.
                touchMode = 0;
                return true;
        }
    }

    /**
     * Direction of the point from the centre, in degrees.
     */
    public float direction(float x, float y) {
        // Screen y grows downward, so degrees grow clockwise, as Matrix.postRotate turns.
        return (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
    }
}
