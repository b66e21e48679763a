/*
 * Shared fixtures and Robolectric tests for the layers of NyEditActivity: the scaled photo,
 * backgrounds, frames, stickers, captions and text layers. openEditor writes a PNG, or bytes that
 * are not an image when width is not positive, into the cache and launches the editor on that
 * file's Uri. pick, touch and addLayer drive the asset strip and send gestures through
 * dispatchTouchEvent, so events reach layers as a user's would. idle drains the main looper after
 * each step so posted UI work finishes before assertions run. EditorEffectsTest reuses openEditor,
 * idle and bitmapOf.
 */
package com.renmelix.newyearphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmelix.newyearphotoeditor.activity.NyEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import unnamed.AssetAdapter;
import unnamed.ColorPaletteAdapter;
import unnamed.EditorUtils;
import unnamed.MultiTouchListener;
import unnamed.StickerLayerView;

@RunWith(RobolectricTestRunner.class)
public class EditorLayersTest {

    /** Opens the editor as the brush screen does: on a file Uri of an image. */
    public static NyEditActivity openEditor(int width, int height, int color) throws Exception {
        // Each call writes to the same file name, replacing the previous photo.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(file);
        // A width of 0 or less writes text instead of an image, which drives the editor's
        // load-failure path.
        if (width > 0) {
            Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            photo.eraseColor(color);
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        } else {
            out.write("not an image".getBytes());
        }
        out.close();
        NyEditActivity editor = Robolectric.buildActivity(NyEditActivity.class,
                new Intent().setData(Uri.fromFile(file))).setup().get();
        // Lets work posted during setup finish before the caller inspects views.
        idle();
        return editor;
    }

    /**
     * Runs every task queued on the main looper.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the strip item whose asset path ends with name. */
    public static void pick(NyEditActivity editor, String name) {
        RecyclerView strip = editor.selectRecyclerView;
        idle();
        String[] files = ((AssetAdapter) strip.getAdapter()).files;
        for (int i = 0; i < files.length; i++) {
            if (files[i].endsWith(name)) {
                // findViewHolderForAdapterPosition returns null for positions that are not laid
                // out, so the strip scrolls to the item and idles before the click.
                strip.scrollToPosition(i);
                idle();
                strip.findViewHolderForAdapterPosition(i).itemView.performClick();
                idle();
                return;
            }
        }
        // Lists all strip entries so a missing name is easy to spot.
        throw new AssertionError(name + " not in " + Arrays.toString(files));
    }

    /** Sends a touch through the activity, at a point of photoLayout, moved by (dx, dy). */
    static void touch(NyEditActivity editor, float x, float y, float dx, float dy) {
        // x and y are relative to photoLayout. EditorUtils gives the layout's position, which is
        // added to every event coordinate.
        float left = EditorUtils.getViewX(editor.photoLayout);
        float top = EditorUtils.getViewY(editor.photoLayout);
        long time = SystemClock.uptimeMillis();
        // Down, then a move by (dx, dy), then up at the moved point. With dx and dy at 0 this acts
        // as a tap; otherwise it acts as a drag.
        editor.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, left + x, top + y, 0));
        editor.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, left + x + dx, top + y + dy, 0));
        editor.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, left + x + dx, top + y + dy, 0));
        idle();
    }

    /**
     * Opens the strip with button, picks name and returns photoLayout's last child, on the
     * assumption that the new layer is added on top.
     */
    static StickerLayerView addLayer(NyEditActivity editor, int button, String name) {
        editor.findViewById(button).performClick();
        pick(editor, name);
        return (StickerLayerView) editor.photoLayout.getChildAt(editor.photoLayout.getChildCount() - 1);
    }

    /**
     * Works only when the view holds a BitmapDrawable; any other drawable throws
     * ClassCastException.
     */
    static Bitmap bitmapOf(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void opensOnThePhotoOverTheFirstBackground() throws Exception {
        // A 640x200 photo is shown at 320x100, which is halved while keeping its 3.2:1 shape.
        NyEditActivity editor = openEditor(640, 200, Color.RED);
        assertEquals(320, bitmapOf(editor.editedPhotoImage).getWidth());
        assertEquals(100, bitmapOf(editor.editedPhotoImage).getHeight());
        assertEquals("bg/newyear_bg_01.jpg", editor.frameImage.getTag());
        AssetAdapter strip = (AssetAdapter) editor.selectRecyclerView.getAdapter();
        assertEquals(Arrays.asList("bg/newyear_bg_01.jpg", "bg/newyear_bg_02.jpg"), Arrays.asList(strip.files));
        // Only the first background starts selected.
        assertTrue(strip.isSelected(0));
        assertFalse(strip.isSelected(1));

        // With width 0 the file is not an image, so the editor shows the size toast and never sets
        // up photoLayout.
        NyEditActivity broken = openEditor(0, 0, 0);
        assertEquals("Couldn't handle this image, It has large size!", ShadowToast.getTextOfLatestToast());
        assertNull(broken.photoLayout);
    }

    @Test
    public void backgroundsAndFrames() throws Exception {
        NyEditActivity editor = openEditor(100, 100, Color.RED);
        int before = bitmapOf(editor.frameImage).getPixel(5, 5);
        // Picking the second background changes the frame's tag, its strip selection and its
        // pixels.
        editor.findViewById(R.id.icAdjust).performClick();
        pick(editor, "newyear_bg_02.jpg");
        assertEquals("bg/newyear_bg_02.jpg", editor.frameImage.getTag());
        assertTrue(((AssetAdapter) editor.selectRecyclerView.getAdapter()).isSelected(1));
        assertNotEquals(before, bitmapOf(editor.frameImage).getPixel(5, 5));

        // Frames can be picked several at a time. Each one adds a movable view tagged with its
        // asset path, and picking it again removes the view and clears its selection.
        editor.findViewById(R.id.icFrame).performClick();
        pick(editor, "newyear_stick_01.png");
        pick(editor, "newyear_stick_02.png");
        View frame = editor.photoLayout.findViewWithTag("bike/newyear_stick_01.png");
        assertTrue(shadowOf(frame).getOnTouchListener() instanceof MultiTouchListener);
        assertTrue(editor.photoLayout.findViewWithTag("bike/newyear_stick_02.png") instanceof ImageView);
        AssetAdapter strip = (AssetAdapter) editor.selectRecyclerView.getAdapter();
        assertTrue(strip.isSelected(0) && strip.isSelected(1));
        pick(editor, "newyear_stick_01.png");
        assertNull(editor.photoLayout.findViewWithTag("bike/newyear_stick_01.png"));
        assertFalse(strip.isSelected(0));
    }

    @Test
    public void stickersSnapsAndCaptionsAreHalfTheScreenWide() throws Exception {
        NyEditActivity editor = openEditor(100, 100, Color.RED);
        // Each layer's bitmap keeps its asset's proportions: the sticker is 160x106 and the
        // caption 160x53, while the snap is 160 tall and 120 wide.
        StickerLayerView sticker = addLayer(editor, R.id.icHeart, "thumb_sticker_2.png");
        assertEquals("stickers/thumb_sticker_2.png", sticker.getTag());
        assertEquals(160, sticker.bitmap.getWidth());
        assertEquals(106, sticker.bitmap.getHeight());
        StickerLayerView snap = addLayer(editor, R.id.icHeart, "snap_1.png");
        assertEquals(120, snap.bitmap.getWidth());
        assertEquals(160, snap.bitmap.getHeight());
        StickerLayerView caption = addLayer(editor, R.id.icAbc, "thumb_text_1.png");
        assertEquals(160, caption.bitmap.getWidth());
        assertEquals(53, caption.bitmap.getHeight());
        // Only caption layers are editable.
        assertTrue(caption.editable);
        assertFalse(sticker.editable);
        RectF rect = caption.getContentRect();
        // A new caption is centred in photoLayout to within half a pixel.
        assertEquals(editor.photoLayout.getWidth() / 2f, rect.centerX(), 0.5f);
        assertEquals(editor.photoLayout.getHeight() / 2f, rect.centerY(), 0.5f);
    }

    @Test
    public void layersAreSelectedMovedResizedFlippedAndDeleted() throws Exception {
        NyEditActivity editor = openEditor(100, 100, Color.RED);
        StickerLayerView sticker = addLayer(editor, R.id.icHeart, "thumb_sticker_2.png");
        StickerLayerView caption = addLayer(editor, R.id.icAbc, "thumb_text_1.png");
        RectF start = sticker.getContentRect();
        // Both layers are centred. With the heights above, 40 below centre is past the caption's
        // half-height of 26.5 but within the sticker's 53, so only the sticker is hit. The
        // selected layer becomes focusable and moves to the top.
        touch(editor, start.centerX(), start.centerY() + 40, 0, 0);
        assertTrue(sticker.isFocusable());
        assertFalse(caption.isFocusable());
        assertSame(sticker, editor.photoLayout.getChildAt(editor.photoLayout.getChildCount() - 1));

        // Dragging the body by (30, 20) moves the content rect by the same amount.
        touch(editor, start.centerX(), start.centerY() + 40, 30, 20);
        assertEquals(start.left + 30, sticker.getContentRect().left, 0.5f);
        assertEquals(start.top + 20, sticker.getContentRect().top, 0.5f);

        // getCorners gives x, y pairs. In these tests the pair at 4 resizes, 2 flips, 0 deletes
        // and 6 is the edit button.
        float[] corners = sticker.getCorners();
        // From centre, the resize corner sits at (80, 53) for a 160x106 sticker. Adding (40, 26.5)
        // gives (120, 79.5), which is 1.5 times the same vector, so the scale is 1.5 with no
        // rotation.
        touch(editor, corners[4], corners[5], 40, 26.5f);
        assertEquals(1.5f, sticker.scale, 0.02f);
        assertEquals(0f, sticker.angle, 0.5f);

        corners = sticker.getCorners();
        // The sticker is not editable, so its edit button takes no touch.
        assertFalse(sticker.isEditButtonTouched(corners[6], corners[7]));
        touch(editor, corners[2], corners[3], 0, 0);
        assertTrue(sticker.flipped);
        assertSame(sticker, editor.photoLayout.getChildAt(editor.photoLayout.getChildCount() - 1));
        touch(editor, corners[0], corners[1], 0, 0);
        assertEquals(-1, editor.photoLayout.indexOfChild(sticker));

        // A tap on the caption selects it, and a tap on empty space at (5, 5) clears the
        // selection.
        touch(editor, caption.getContentRect().centerX(), caption.getContentRect().centerY(), 0, 0);
        assertTrue(caption.isFocusable());
        touch(editor, 5, 5, 0, 0);
        assertFalse(caption.isFocusable());
    }

    @Test
    public void captionEditButtonShowsThePaletteThatTintsIt() throws Exception {
        NyEditActivity editor = openEditor(100, 100, Color.RED);
        StickerLayerView caption = addLayer(editor, R.id.icAbc, "thumb_text_1.png");
        RectF rect = caption.getContentRect();
        // The first tap selects the caption; the tap on its edit corner then swaps the strip to
        // the colour palette.
        touch(editor, rect.centerX(), rect.centerY(), 0, 0);
        float[] corners = caption.getCorners();
        touch(editor, corners[6], corners[7], 0, 0);
        assertTrue(editor.selectRecyclerView.getAdapter() instanceof ColorPaletteAdapter);

        idle();
        // The swatch is pressed through real touch events 5 pixels inside its window location, not
        // with performClick. The caption stays selected, and its centre in a capture of the editor
        // takes the swatch colour.
        View swatch = editor.selectRecyclerView.findViewHolderForAdapterPosition(3).itemView;
        int[] at = new int[2];
        swatch.getLocationInWindow(at);
        long time = SystemClock.uptimeMillis();
        editor.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
        editor.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0));
        idle();
        assertTrue(caption.isFocusable());
        Bitmap shot = editor.captureEditor();
        assertEquals(Color.parseColor("#E45353"), shot.getPixel((int) rect.centerX(), (int) rect.centerY()));
    }

    @Test
    public void textPanelAddsAndUpdatesATextLayer() throws Exception {
        NyEditActivity editor = openEditor(100, 100, Color.RED);
        int layers = editor.photoLayout.getChildCount();
        // With no text typed, save hides the text panel and adds no layer.
        editor.textButton.performClick();
        idle();
        assertEquals(View.VISIBLE, editor.textLayout.getVisibility());
        editor.onOptionsItemSelected(editor.saveMenuItem);
        assertEquals(View.GONE, editor.textLayout.getVisibility());
        assertEquals(layers, editor.photoLayout.getChildCount());

        editor.textButton.performClick();
        editor.textInput.setText("Hi");
        // The preview follows the input as it is typed.
        assertEquals("Hi", editor.previewText.getText().toString());
        editor.findViewById(R.id.ivChangeFont).performClick();
        idle();
        editor.textOptionsRecyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("fonts/DejaVuSerif.ttf", editor.fontPath);
        editor.findViewById(R.id.ivChangeColor).performClick();
        idle();
        editor.textOptionsRecyclerView.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(Color.parseColor("#E45353"), editor.previewText.getCurrentTextColor());
        // The first align click gives left gravity and the second gives right. The saved layer
        // then reports align 3, and the circle button gives a shadow radius of 1.6 and circle 1.
        editor.alignButton.performClick();
        assertEquals(Gravity.LEFT, editor.previewText.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        editor.alignButton.performClick();
        assertEquals(Gravity.RIGHT, editor.previewText.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        editor.circleButton.performClick();
        assertEquals(1.6f, editor.previewText.getShadowRadius(), 0.01f);
        idle();
        editor.onOptionsItemSelected(editor.saveMenuItem);
        // The new text layer is added at index layers, right above the earlier children, and
        // carries the panel's text, colour, font, align and circle.
        StickerLayerView text = (StickerLayerView) editor.photoLayout.getChildAt(layers);
        assertEquals("text", text.getTag());
        assertEquals("Hi", text.getText());
        assertEquals("#E45353", text.getColor());
        assertEquals("fonts/DejaVuSerif.ttf", text.getFont());
        assertEquals(3, text.getAlign());
        assertEquals(1, text.getCircle());

        RectF rect = text.getContentRect();
        // The first tap selects the layer; the second reopens the panel with the layer's values,
        // also stored as the align and circle button tags.
        touch(editor, rect.centerX(), rect.centerY(), 0, 0);
        touch(editor, rect.centerX(), rect.centerY(), 0, 0);
        assertEquals(View.VISIBLE, editor.textLayout.getVisibility());
        assertEquals("Hi", editor.textInput.getText().toString());
        assertEquals(3, editor.alignButton.getTag());
        assertEquals(1, editor.circleButton.getTag());
        editor.textInput.setText("Hello");
        idle();
        editor.onOptionsItemSelected(editor.saveMenuItem);
        // Saving an open layer updates it in place, so the child count stays at layers + 1.
        assertEquals(layers + 1, editor.photoLayout.getChildCount());
        assertEquals("Hello", text.getText());

        touch(editor, rect.centerX(), rect.centerY(), 0, 0);
        float[] corners = text.getCorners();
        // The edit corner also opens the panel. Back then closes it without applying the typed
        // text and ends editing.
        touch(editor, corners[6], corners[7], 0, 0);
        assertEquals(View.VISIBLE, editor.textLayout.getVisibility());
        editor.textInput.setText("Gone");
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, editor.textLayout.getVisibility());
        assertFalse(text.editing);
        assertEquals("Hello", text.getText());
    }

    @Test
    public void onlyTheTopLayerTakesATouchAndPanelsCloseCleanly() throws Exception {
        NyEditActivity editor = openEditor(100, 100, Color.RED);
        StickerLayerView sticker = addLayer(editor, R.id.icHeart, "thumb_sticker_2.png");
        StickerLayerView caption = addLayer(editor, R.id.icAbc, "thumb_text_1.png");
        StickerLayerView snap = addLayer(editor, R.id.icHeart, "snap_1.png");
        RectF rect = caption.getContentRect();
        // The 120-wide snap on top covers the caption's centre, so the tap selects the snap and
        // neither layer under it.
        touch(editor, rect.centerX(), rect.centerY(), 0, 0);
        assertTrue(snap.isFocusable());
        assertFalse(caption.isFocusable() || sticker.isFocusable());

        // The caption's edit button lies over the sticker; the palette tints the caption alone.
        editor.awaitingSecondTap = false;
        // 5 pixels inside the caption's left edge is 75 from centre, past the snap's half-width of
        // 60, so the caption is hit.
        touch(editor, rect.left + 5, rect.centerY(), 0, 0);
        float[] corners = caption.getCorners();
        touch(editor, corners[6], corners[7], 0, 0);
        assertTrue(caption.isFocusable());
        assertFalse(sticker.isFocusable());
        idle();
        editor.selectRecyclerView.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(Color.parseColor("#E45353"), editor.captureEditor().getPixel((int) rect.centerX(), (int) rect.centerY()));

        // Opening the text panel and leaving it with Back shows the preview menu item again.
        editor.textButton.performClick();
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(editor.previewMenuItem.isVisible());

        int layers = editor.photoLayout.getChildCount();
        editor.textButton.performClick();
        editor.textInput.setText("Eve");
        idle();
        editor.onOptionsItemSelected(editor.saveMenuItem);
        StickerLayerView eve = (StickerLayerView) editor.photoLayout.getChildAt(layers);
        // Two fresh taps at the caption centre reach Eve, the top layer there, and open it for
        // editing.
        editor.awaitingSecondTap = false;
        touch(editor, rect.centerX(), rect.centerY(), 0, 0);
        touch(editor, rect.centerX(), rect.centerY(), 0, 0);
        assertTrue(eve.editing);
        // Saving with empty text leaves Eve's text unchanged and ends its editing. The next panel
        // session then adds a separate New layer, so there are two more children and Eve still
        // reads Eve.
        editor.textInput.setText("");
        editor.onOptionsItemSelected(editor.saveMenuItem);
        editor.textButton.performClick();
        editor.textInput.setText("New");
        idle();
        editor.onOptionsItemSelected(editor.saveMenuItem);
        assertEquals("Eve", eve.getText());
        assertEquals(layers + 2, editor.photoLayout.getChildCount());
    }
}
