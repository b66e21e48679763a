/*
 * Drives the brush screen under Robolectric using a generated photo. Touches are fed in view
 * coordinates worked out from the draw view's image matrix, and results are read back from
 * getFinalBitmap. Helpers build the photo and its PNG file, open the screen either from an intent
 * or from the static sourceBitmap, send one- and two-finger events, and wait out the undo, redo
 * and done steps that finish later. The tests cover each tool, history, backgrounds, the offset
 * slider, the hand-off to and from the editor, and leaving the screen.
 */
package com.renmelix.newyearphotoeditor;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.renmelix.newyearphotoeditor.activity.NyBrushActivity;
import com.renmelix.newyearphotoeditor.activity.NyEditActivity;
import com.renmelix.newyearphotoeditor.activity.NyMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import unnamed.AppFiles;

/**
 * The brush screen: a 100x80 photo, white with a light grey top band (rows 0-9) and a red square
 * at x 30-69, y 20-59. Touches go to view points that the image matrix gives for bitmap pixels.
 */
@RunWith(RobolectricTestRunner.class)
public class BrushTest {
    /**
     * An opaque grey close to white, used for the top band.
     */
    static final int GREY = 0xFFEBEBEB;

    static Bitmap photo() {
        Bitmap b = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        for (int y = 0; y < 80; y++) {
            for (int x = 0; x < 100; x++) {
                if (y < 10) b.setPixel(x, y, GREY);
                if (x >= 30 && x < 70 && y >= 20 && y < 60) b.setPixel(x, y, Color.RED);
            }
        }
        return b;
    }

    static File file(Context c) throws Exception {
        File f = new File(c.getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(f);
        photo().compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f;
    }

    /**
     * Idles the main looper for 100 ms after setup, so work that onCreate posts has run before the
     * test touches the views.
     */
    static NyBrushActivity open(Intent intent) {
        NyBrushActivity a = Robolectric.buildActivity(NyBrushActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return a;
    }

    static NyBrushActivity open() {
        // With no data in the intent, the screen takes its photo from this static field.
        NyBrushActivity.sourceBitmap = photo();
        return open(new Intent());
    }

    static int px(NyBrushActivity a, int x, int y) {
        // Reads the pixel from the bitmap the screen would hand on, not from what is drawn on
        // screen.
        return a.drawView.getFinalBitmap().getPixel(x, y);
    }

    /** The view point where bitmap pixel (x, y) is drawn. */
    static float[] at(NyBrushActivity a, int x, int y) {
        // The 0.5 offset aims at the pixel's centre, so mapping back through the inverse matrix
        // lands inside the same pixel.
        float[] p = {x + 0.5f, y + 0.5f};
        a.drawView.getImageMatrix().mapPoints(p);
        return p;
    }

    static void touch(View v, int action, float[] p) {
        // A single-pointer event at time 0 with no meta state, recycled once it has been
        // dispatched.
        MotionEvent e = MotionEvent.obtain(0, 0, action, p[0], p[1], 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Two fingers on the view at y 100, at x0 and x1. */
    static void touch2(View v, int action, float x0, float x1) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            props[i].id = i;
            coords[i].x = i == 0 ? x0 : x1;
            coords[i].y = 100;
        }
        // Both pointers are at y 100, with ids 0 and 1, precision 1 and every other flag 0.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** A stroke from pixel (x, y) to (x2, y), or a tap when they are equal. */
    static void stroke(NyBrushActivity a, int x, int y, int x2) {
        // The move and the up both go to the end point, so when x equals x2 the stroke is a tap at
        // one pixel.
        touch(a.drawView, ACTION_DOWN, at(a, x, y));
        touch(a.drawView, ACTION_MOVE, at(a, x2, y));
        touch(a.drawView, ACTION_UP, at(a, x2, y));
    }

    static void click(NyBrushActivity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Waits out the undo or redo thread and its progress dialog. */
    static void history(NyBrushActivity a, int id, String message) throws Exception {
        click(a, id);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        // Undo and redo finish off the main thread, so the loop alternates idling the looper and
        // sleeping 20 ms until the dialog is dismissed.
        while (dialog.isShowing()) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static void done(NyBrushActivity a) {
        click(a, R.id.ivdone);
        // Three seconds of looper time lets the done step's delayed work start the next screen or
        // finish this one.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    static Bitmap shown(NyEditActivity editor) {
        return ((BitmapDrawable) editor.editedPhotoImage.getDrawable()).getBitmap();
    }

    @Test
    public void launcherOpensBrushAndDoneOpensEditorOnCutOut() throws Exception {
        NyMainActivity main = (NyMainActivity) AppStartTest.launch();
        main.findViewById(R.id.btnStart).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        // The start button's pick returns the photo file, so the brush screen opens from the
        // intent it is given.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file(main))));
        NyBrushActivity a = open(shadowOf(main).getNextStartedActivity());

        assertEquals(a.mainRelLayout, a.drawView.getParent());
        assertEquals(Color.RED, px(a, 50, 40));
        // Mode 1 is the mode at opening: a plain stroke erases, and its label is shown in the
        // highlight colour.
        assertEquals(1, a.drawView.mode);
        assertEquals(a.getResources().getColor(R.color.dark_black), a.eraserLabel.getCurrentTextColor());
        assertEquals(View.GONE, a.overlayView.getVisibility());
        // Undo starts disabled because there is no history yet.
        assertFalse(a.undoLayout.isEnabled());

        // The auto eraser clears white and the close grey band, and stops at the red edge.
        click(a, R.id.lyt_autoeraser);
        // A tap at (5, 70) lands on white; the clearing spreads up into the grey band at (5, 2)
        // but leaves the red square's corner (30, 20).
        stroke(a, 5, 70, 5);
        assertEquals(0, px(a, 5, 2));
        assertEquals(Color.RED, px(a, 30, 20));
        done(a);

        // Done writes the cut-out to this cache file and starts the editor with its URI.
        File cache = new File(a.getCacheDir(), AppFiles.cacheImageName);
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(NyEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(Uri.fromFile(cache), edit.getData());
        NyEditActivity editor = Robolectric.buildActivity(NyEditActivity.class, edit).setup().get();
        Bitmap cut = shown(editor);
        // Everything outside the red square is now transparent, and the editor shows a 40x40
        // bitmap with red corners, the size of the red square.
        assertEquals(40, cut.getWidth());
        assertEquals(40, cut.getHeight());
        assertEquals(Color.RED, cut.getPixel(0, 0));
        assertEquals(Color.RED, cut.getPixel(39, 39));
    }

    @Test
    public void eraserRestoreAndAutoEraserChangePixelsMoveZoomOnlyMoves() {
        NyBrushActivity a = open();
        // Erasing along y 40 from x 40 to 60 clears (50, 40), while (50, 30), ten pixels above the
        // line, keeps its red.
        stroke(a, 40, 40, 60);
        assertEquals(0, px(a, 50, 40));
        assertEquals(Color.RED, px(a, 50, 30));

        click(a, R.id.lyt_restore);
        // A restore stroke along the same row, running 5 px further on each side, brings the red
        // back at (50, 40).
        stroke(a, 35, 40, 65);
        assertEquals(Color.RED, px(a, 50, 40));

        click(a, R.id.lyt_autoeraser);
        // A tap inside the square clears the red region, reaching (31, 21), but not the white
        // outside it at (29, 21).
        stroke(a, 50, 50, 50);
        assertEquals(0, px(a, 31, 21));
        assertEquals(Color.WHITE, px(a, 29, 21));
        // Each of the three strokes adds one history step.
        assertEquals(3, a.drawView.history.size());

        click(a, R.id.lyt_movezoom);
        Bitmap before = a.drawView.getFinalBitmap().copy(Bitmap.Config.ARGB_8888, false);
        // Move and zoom touches go to the container: from (100, 100) to (120, 90) moves it 20
        // right and 10 up.
        touch(a.mainRelLayout, ACTION_DOWN, new float[]{100, 100});
        touch(a.mainRelLayout, ACTION_MOVE, new float[]{120, 90});
        assertEquals(20, a.mainRelLayout.getTranslationX(), 0.01);
        assertEquals(-10, a.mainRelLayout.getTranslationY(), 0.01);
        // A second finger 100 px away, then spread to 200 px: the container zooms to twice its size.
        touch2(a.mainRelLayout, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200);
        touch2(a.mainRelLayout, ACTION_MOVE, 100, 300);
        assertEquals(2, a.mainRelLayout.getScaleX(), 0.01);
        assertEquals(2, a.mainRelLayout.getScaleY(), 0.01);
        // Moving and zooming change neither the pixels nor the history.
        assertTrue(before.sameAs(a.drawView.getFinalBitmap()));
        assertEquals(3, a.drawView.history.size());
    }

    @Test
    public void backgroundButtonsSetPreviewBackground() {
        NyBrushActivity a = open();
        click(a, R.id.lyt_background);
        assertEquals(View.VISIBLE, a.bgButtonsLayout.getVisibility());
        int[][] cases = {{R.id.iv_bg_white, R.drawable.bg_white}, {R.id.iv_bg_black, R.drawable.bg_black},
                {R.id.iv_bg_trans, R.drawable.bg_trans}};
        for (int[] c : cases) {
            click(a, c[0]);
            // Each button must set the preview's background from its own drawable resource.
            assertEquals(c[1], shadowOf(a.bgRelLayout.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void undoRedoStepThroughHistoryAndANewStepDropsRedo() throws Exception {
        NyBrushActivity a = open();
        // The first step erases red along y 40 and the second erases white along y 70, from x 5 to
        // 15.
        stroke(a, 45, 40, 55);
        stroke(a, 5, 70, 15);
        assertEquals(0, px(a, 10, 70));

        // ivundo undoes the second step, so historyIndex drops from 1 to 0 and the white comes
        // back while the first erase stays.
        history(a, R.id.ivundo, "Undoing...");
        assertEquals(0, a.drawView.historyIndex);
        assertEquals(Color.WHITE, px(a, 10, 70));
        assertEquals(0, px(a, 50, 40));
        // lyt_undo also undoes. Index -1 means no step is applied, so undo is disabled and redo is
        // enabled.
        history(a, R.id.lyt_undo, "Undoing...");
        assertEquals(-1, a.drawView.historyIndex);
        assertEquals(Color.RED, px(a, 50, 40));
        assertFalse(a.undoLayout.isEnabled());
        assertTrue(a.redoLayout.isEnabled());

        // Redo puts back only the first step.
        history(a, R.id.lyt_redo, "Redoing...");
        assertEquals(0, a.drawView.historyIndex);
        assertEquals(0, px(a, 50, 40));
        assertTrue(a.undoLayout.isEnabled());

        // A stroke now replaces the undone second step.
        stroke(a, 85, 40, 90);
        // The new stroke discards the undone step, leaving two steps with the new one last, and
        // redo has nothing left.
        assertEquals(2, a.drawView.history.size());
        assertEquals(1, a.drawView.historyIndex);
        assertEquals(Color.WHITE, px(a, 10, 70));
        assertFalse(a.redoLayout.isEnabled());
    }

    @Test
    public void doneFromEditorReturnsCutOutThroughResultBitmap() throws Exception {
        Intent photo = new Intent().setData(Uri.fromFile(file(RuntimeEnvironment.getApplication())));
        NyEditActivity editor = Robolectric.buildActivity(NyEditActivity.class, photo).setup().get();
        editor.findViewById(R.id.icBlur).performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        // The editor's icBlur button starts the brush screen for a result with request code 1023.
        assertEquals(1023, started.requestCode);
        NyBrushActivity a = open(started.intent);
        assertTrue(a.fromEdit);
        // The brush screen gets the editor's full 100-pixel-wide photo, not a cut-out.
        assertEquals(100, a.drawView.sourceBitmap.getWidth());

        // Erases a line through the red square's middle row, at y 40 from x 40 to 59.
        stroke(a, 40, 40, 59);
        click(a, R.id.lyt_autoeraser);
        stroke(a, 5, 70, 5);
        done(a);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The result comes back through a static field, not the intent. Photo pixel (50, 40) maps
        // to (20, 20) in the 40-pixel crop that starts at (30, 20), so that pixel must be
        // transparent.
        Bitmap cut = NyBrushActivity.resultBitmap;
        assertEquals(40, cut.getWidth());
        assertEquals(0, Color.alpha(cut.getPixel(20, 20)));

        // Delivering RESULT_OK makes the editor show that same bitmap.
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(cut.sameAs(shown(editor)));
        // A later effect renders from the brush's result, not the photo as it was opened.
        NyEditActivity.effectMode = 0;
        EditorEffectsTest.effect(editor, "thumb_effect_3.jpg");
        // The effect's output keeps the cut-out's size, and the erased pixel stays transparent.
        assertEquals(cut.getWidth(), shown(editor).getWidth());
        assertEquals(cut.getHeight(), shown(editor).getHeight());
        assertEquals(Color.CYAN, shown(editor).getPixel(0, 0));
        assertEquals(0, Color.alpha(shown(editor).getPixel(20, 20)));
    }

    @Test
    public void backButtonAndKeyLeave() {
        NyBrushActivity a = open();
        // Both the on-screen back button and the system back key finish the screen.
        click(a, R.id.ivback);
        assertTrue(a.isFinishing());
        a = open();
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }

    @Test
    public void offsetMovesTheErasedSpot() {
        NyBrushActivity a = open();
        // Sets the offset to 40 above 300; the check below looks for the erased spot 40 view
        // pixels above the touch.
        a.offsetSeekBar.setProgress(300 + 40);
        float[] p = at(a, 50, 50);
        touch(a.drawView, ACTION_DOWN, p);
        touch(a.drawView, ACTION_UP, p);
        // The touched pixel itself stays red, because the erase lands at the offset point.
        assertEquals(Color.RED, px(a, 50, 50));
        Matrix inverse = new Matrix();
        a.drawView.getImageMatrix().invert(inverse);
        float[] q = {p[0], p[1] - 40};
        // Maps the spot 40 px above the touch in view coordinates back to bitmap pixels through
        // the inverse image matrix.
        inverse.mapPoints(q);
        assertEquals(0, px(a, (int) q[0], (int) q[1]));
    }

    @Test
    public void noPhotoClosesWithMessage() {
        NyBrushActivity.sourceBitmap = null;
        // With no static bitmap and no data in the intent, the screen finishes at once and shows
        // the no_photo message as a toast.
        NyBrushActivity a = open(new Intent());
        assertTrue(a.isFinishing());
        assertEquals(a.getString(R.string.no_photo), ShadowToast.getTextOfLatestToast());
    }
}
