/*
 * Robolectric tests for colour effects on the photo and on the frame, for the preview screen, and
 * for the save-and-share flow of NyEditActivity. They reuse the EditorLayersTest helpers that open
 * the editor, drain the main looper and read an ImageView's bitmap. effect drives the effect
 * strip, and grantAndSave feeds a granted storage result and then waits for the save to end. The
 * static NyEditActivity.effectMode decides whether an effect lands on the photo or on the frame,
 * so the tests that depend on it set it to 0 before opening the editor.
 */
package com.renmelix.newyearphotoeditor;

import static com.renmelix.newyearphotoeditor.EditorLayersTest.bitmapOf;
import static com.renmelix.newyearphotoeditor.EditorLayersTest.idle;
import static com.renmelix.newyearphotoeditor.EditorLayersTest.openEditor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.renmelix.newyearphotoeditor.activity.NyEditActivity;
import com.renmelix.newyearphotoeditor.activity.NyPreImgActivity;
import com.renmelix.newyearphotoeditor.activity.NyShareImgActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import unnamed.EditorState;
import unnamed.OptionAdapter;

@RunWith(RobolectricTestRunner.class)
public class EditorEffectsTest {

    /**
     * Opens the effect strip, idles so the OptionAdapter is bound, and clicks the first entry
     * whose asset path ends with name. Unlike pick it does not scroll first, so the entry must
     * already be laid out. If no entry matches, it throws an AssertionError carrying the name.
     */
    static void effect(NyEditActivity editor, String name) {
        editor.findViewById(R.id.icEffect).performClick();
        idle();
        OptionAdapter options = (OptionAdapter) editor.selectRecyclerView.getAdapter();
        for (int i = 0; i < options.files.length; i++) {
            if (options.files[i].endsWith(name)) {
                editor.selectRecyclerView.findViewHolderForAdapterPosition(i).itemView.performClick();
                return;
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Decodes the colour table asset behind effect 2, so the test can work out the colour that
     * effect should produce.
     */
    static Bitmap lookupTable(NyEditActivity editor) throws Exception {
        return BitmapFactory.decodeStream(editor.getAssets().open("effects/effect_2.png"));
    }

    @Test
    public void effectRecoloursThePhotoAndTheFirstEffectUndoesIt() throws Exception {
        // Mode 0 targets the photo, so the effect recolours editedPhotoImage.
        NyEditActivity.effectMode = 0;
        NyEditActivity editor = openEditor(100, 100, Color.RED);
        effect(editor, "thumb_effect_2.jpg");
        // The strip is matched by suffix only, but selectedEffect holds the full asset path.
        assertEquals("effects/thumb_effect_2.jpg", editor.selectedEffect);
        // Pure red: blue 0 picks tile 0, red 255 the last column, green 0 the first row.
        assertEquals(lookupTable(editor).getPixel(63, 0), bitmapOf(editor.editedPhotoImage).getPixel(50, 50));
        // Proves the effect really changed the pixel, so the table match above cannot hold just by
        // leaving red in place.
        assertNotEquals(Color.RED, bitmapOf(editor.editedPhotoImage).getPixel(50, 50));
        // The strip holds three entries, with the 00001 thumbnail first.
        assertArrayEquals(new String[]{"effects/thumb_effect_00001.jpg", "effects/thumb_effect_2.jpg",
                "effects/thumb_effect_3.jpg"}, ((OptionAdapter) editor.selectRecyclerView.getAdapter()).files);

        // Picking the first entry brings back the exact original red, so effects start again from
        // the unedited photo rather than stacking.
        effect(editor, "thumb_effect_00001.jpg");
        assertEquals(Color.RED, bitmapOf(editor.editedPhotoImage).getPixel(50, 50));
    }

    @Test
    public void tappingTheFrameMakesItTheEffectTarget() throws Exception {
        NyEditActivity.effectMode = 0;
        NyEditActivity editor = openEditor(100, 100, Color.RED);
        int frameBefore = bitmapOf(editor.frameImage).getPixel(10, 10);
        // A tap on the frame switches to mode 1 and copies the frame's pixels into both
        // EditorState.effectView and the GPU image, which are checked below.
        editor.frameImage.performClick();
        assertEquals(1, NyEditActivity.effectMode);
        assertEquals(frameBefore, bitmapOf(EditorState.effectView).getPixel(10, 10));
        assertEquals(frameBefore, NyEditActivity.gpuImageView.getGPUImage().currentBitmap.getPixel(10, 10));

        effect(editor, "thumb_effect_3.jpg");
        // Expected inversion. ~ also flips alpha, so OR-ing 0xff000000 makes it opaque again, e.g.
        // 0xFF102030 becomes 0x00EFDFCF, then 0xFFEFDFCF.
        int inverted = 0xff000000 | ~frameBefore;
        int frameAfter = bitmapOf(editor.frameImage).getPixel(10, 10);
        // Shifts 0, 8 and 16 compare blue, green and red, each within 3. Alpha is not compared.
        for (int shift = 0; shift <= 16; shift += 8) {
            assertEquals(inverted >> shift & 255, frameAfter >> shift & 255, 3);
        }
        // The photo keeps its red, so a frame effect does not touch it.
        assertEquals(Color.RED, bitmapOf(editor.editedPhotoImage).getPixel(50, 50));
        // Restores photo mode so that later tests start from it.
        NyEditActivity.effectMode = 0;
    }

    @Test
    public void previewShowsTheCapturedEditor() throws Exception {
        NyEditActivity editor = openEditor(100, 100, Color.RED);
        // The preview menu item starts NyPreImgActivity. The test builds that activity from the
        // captured intent and checks that its image matches photoLayout's size.
        shadowOf(editor).clickMenuItem(R.id.menu_preview);
        Intent started = shadowOf(editor).getNextStartedActivity();
        NyPreImgActivity preview = Robolectric.buildActivity(NyPreImgActivity.class, started).setup().get();
        Bitmap shown = bitmapOf((ImageView) preview.findViewById(R.id.ivPreview));
        assertEquals(editor.photoLayout.getWidth(), shown.getWidth());
        assertEquals(editor.photoLayout.getHeight(), shown.getHeight());
    }

    @Test
    public void saveShowsTheRationaleFirstWhenTheSystemAsksForIt() throws Exception {
        NyEditActivity editor = openEditor(100, 100, Color.RED);
        // With the rationale flag set, save shows the rationale dialog and requests nothing until
        // its positive button is clicked; only then does a request with code 102 appear.
        shadowOf(editor.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        shadowOf(editor).clickMenuItem(R.id.menu_save);
        assertNull(shadowOf(editor).getLastRequestedPermission());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.permission_write_storage_rationale),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(102, shadowOf(editor).getLastRequestedPermission().requestCode);
    }

    @Test
    public void saveAsksForStorageThenWritesTheJpegAndShares() throws Exception {
        // Folder that a successful save writes into.
        File folder = new File(Environment.getExternalStorageDirectory(), "New Year Photo Editor");
        NyEditActivity editor = openEditor(100, 100, Color.RED);
        shadowOf(editor).clickMenuItem(R.id.menu_save);
        // The first save asks for storage with request code 102.
        assertEquals(102, shadowOf(editor).getLastRequestedPermission().requestCode);
        // Discards any launch already queued, so the null check after the denial sees only
        // launches that follow it.
        shadowOf(editor).getNextStartedActivity();
        String[] write = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A denied result creates no folder, so list() is null, and it opens no screen.
        editor.onRequestPermissionsResult(102, write, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertNull(folder.list());
        assertNull(shadowOf(editor).getNextStartedActivity());

        // Grants storage in the shadow application so the activity's own permission check passes
        // on the next result.
        shadowOf(editor.getApplication()).grantPermissions(write);
        // A file where the folder should be makes the write fail.
        folder.getParentFile().mkdirs();
        // A plain file takes the folder's name, so the save cannot create the folder there.
        assertTrue(folder.createNewFile());
        grantAndSave(editor, write);
        // A failed save shows this toast and starts no share screen.
        assertEquals("Couldn't save photo, error", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
        // Removes the blocking file so the next save can create the folder.
        assertTrue(folder.delete());

        grantAndSave(editor, write);
        // One broadcast in all, so the denial and the failed save sent none.
        assertEquals(1, shadowOf(editor.getApplication()).getBroadcastIntents().size());
        File saved = new File(EditorState.savedImagePath);
        assertEquals(folder, saved.getParentFile());
        // The name is eight digits, an underscore, six digits and .jpeg, for example
        // 12345678_123456.jpeg.
        assertTrue(saved.getName().matches("\\d{8}_\\d{6}\\.jpeg"));
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(editor.photoLayout.getWidth(), jpeg.getWidth());
        assertEquals(editor.photoLayout.getHeight(), jpeg.getHeight());

        // The share screen is built from the intent that save started. Its share button wraps an
        // ACTION_SEND for image/jpeg in a chooser, and the stream Uri ends with the saved file's
        // name.
        Intent started = shadowOf(editor).getNextStartedActivity();
        NyShareImgActivity share = Robolectric.buildActivity(NyShareImgActivity.class, started).setup().get();
        assertEquals(jpeg.getWidth(), bitmapOf((ImageView) share.findViewById(R.id.ivShare)).getWidth());
        share.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(saved.getName(), stream.getLastPathSegment());
    }

    /**
     * Sends a granted result for request 102, then polls up to 100 times every 20 ms (about 2
     * seconds) while isSaving holds. It idles the main looper on each pass so work posted back
     * from the save can run. It returns even if saving is still under way, leaving the caller's
     * assertions to catch that.
     */
    static void grantAndSave(NyEditActivity editor, String[] write) throws Exception {
        editor.onRequestPermissionsResult(102, write, new int[]{PackageManager.PERMISSION_GRANTED});
        for (int i = 0; i < 100 && editor.isSaving; i++) {
            Thread.sleep(20);
            idle();
        }
    }
}
