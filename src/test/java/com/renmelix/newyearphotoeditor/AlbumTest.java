/*
 * Checks the album screen from end to end. Each test reaches it through the launcher's album
 * button and answers the storage request in one of two ways: it grants the permissions up front,
 * or it lets Dexter's activity show a rationale and then receive denials. It then inspects the
 * listed paths, which of the grid and the empty view is visible, and the grid layout. fill()
 * writes photos and non-photos into the folder the album reads, and reset() clears static state
 * that would otherwise carry over between tests.
 */
package com.renmelix.newyearphotoeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterActivity;
import com.renmelix.newyearphotoeditor.activity.NyAlbumActivity;
import com.renmelix.newyearphotoeditor.activity.NyEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Random;

import unnamed.BannerView;
import unnamed.SavedImages;

/** The album, opened from the launcher, with storage answered through Dexter's own activity. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    /**
     * Both storage permissions, in the order Dexter is expected to request them, which the
     * assertArrayEquals in open relies on.
     */
    static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    Application app = RuntimeEnvironment.getApplication();
    /**
     * The folder that fill() writes into and whose contents the album is expected to list.
     */
    File dir = new File(Environment.getExternalStorageDirectory(), "New Year Photo Editor");

    @Before
    public void reset() {
        // Dexter keeps its state in a static field that outlives a test, and SavedImages.paths is
        // static too. Clearing both keeps each test starting fresh.
        ReflectionHelpers.setStaticField(Dexter.class, "instance", null);
        SavedImages.paths.clear();
    }

    /** Three noisy 400x400 photos, then a 500-byte .jpg and a 3000-byte .txt. */
    void fill() throws Exception {
        dir.mkdirs();
        Bitmap noise = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        // Only every third pixel is set, from a fixed seed, so the files come out the same on
        // every run.
        for (int i = 0; i < 400 * 400; i += 3) noise.setPixel(i % 400, i / 400, random.nextInt());
        // The names are out of order so the test can check sorting. Only the first three are real
        // images; 14.jpg is 500 zero bytes and 15.txt is 3000 zero bytes.
        String[] names = {"12.png", "13.jpeg", "11.jpg", "14.jpg", "15.txt"};
        for (int i = 0; i < 5; i++) {
            FileOutputStream out = new FileOutputStream(new File(dir, names[i]));
            // Index 0 is saved as PNG and indexes 1 and 2 as JPEG, so both formats are listed.
            if (i < 3) noise.compress(i == 0 ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
            else out.write(new byte[i == 3 ? 500 : 3000]);
            out.close();
        }
    }

    /** Opens the album from the launcher; Dexter's activity, if started, grants or refuses after a rationale. */
    NyAlbumActivity open(boolean grant) throws Exception {
        Activity main = AppStartTest.launch();
        main.findViewById(R.id.btnAlbum).performClick();
        // The album is built from the intent that the launcher's button started.
        NyAlbumActivity album = Robolectric.buildActivity(NyAlbumActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Granting before the check can let Dexter answer without starting its own activity.
        if (grant) shadowOf(app).grantPermissions(STORAGE);
        Intent request = shadowOf(app).getNextStartedActivity();
        // The request is null when no Dexter activity was started, so that whole branch is
        // skipped.
        if (request != null) {
            ActivityController<DexterActivity> dexter = Robolectric.buildActivity(DexterActivity.class, request);
            // A rationale is shown only on the refusing path.
            for (String permission : STORAGE) shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, !grant);
            dexter.setup();
            if (!grant) {
                // After the rationale the request went on to the system.
                assertArrayEquals(STORAGE, shadowOf(dexter.get()).getLastRequestedPermission().requestedPermissions);
                // Takes the system request's activity off the queue so the next open starts with
                // nothing pending.
                shadowOf(app).getNextStartedActivity();
                // Two PERMISSION_DENIED results, one for each requested permission.
                dexter.get().onRequestPermissionsResult(42, STORAGE, new int[]{-1, -1});
            }
        }
        // Runs the work posted to the main looper, so the listener's list update has landed before
        // the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
        return album;
    }

    @Test
    public void grantedAlbumShowsBigPhotosNewestFirstTwoToARowAndBackLeaves() throws Exception {
        fill();
        NyAlbumActivity album = open(true);
        assertTrue(album.adContainer.getChildAt(0) instanceof BannerView);
        // Sorting the full paths and reversing them gives 13, 12, 11. The 500-byte 14.jpg and
        // 15.txt do not appear.
        assertEquals(Arrays.asList(dir + "/13.jpeg", dir + "/12.png", dir + "/11.jpg"), album.adapter.paths);
        assertEquals(View.VISIBLE, album.recyclerView.getVisibility());
        assertEquals(View.GONE, album.noImageView.getVisibility());
        assertEquals(2, ((GridLayoutManager) album.recyclerView.getLayoutManager()).getSpanCount());
        // The first decoration must be the album's spacing decoration, with a spacing of 5.
        assertEquals(5, ((NyAlbumActivity.ItemSpacingDecoration) album.recyclerView.getItemDecorationAt(0)).spacing);

        // Laid out two to a row, 5 px apart; a 160 px high cell gets the 400 px photo at half size.
        RecyclerView grid = album.recyclerView;
        // Three listed photos give three cells: two on the first row and one below.
        assertEquals(3, grid.getChildCount());
        assertEquals(5, grid.getChildAt(0).getLeft());
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop());
        assertTrue(grid.getChildAt(2).getTop() > grid.getChildAt(0).getBottom());
        assertEquals(160, grid.getChildAt(0).getHeight());
        assertEquals(200, ((BitmapDrawable) ((ImageView) grid.getChildAt(0)).getDrawable()).getBitmap().getWidth());

        album.findViewById(R.id.back).performClick();
        assertTrue(album.isFinishing());
    }

    @Test
    public void noPhotosShowTheNoImageViewAndARefusalKeepsTheList() throws Exception {
        // A stale entry that the refresh must drop, since the list is expected to be empty
        // afterwards.
        SavedImages.paths.add("/old.jpg");
        for (int i = 0; i < 2; i++) {
            // The first pass runs with no folder at all and the second with an empty folder; both
            // must show the empty view.
            if (i == 1) dir.mkdirs();
            NyAlbumActivity album = open(true);
            assertEquals(0, album.adapter.getItemCount());
            assertEquals(View.VISIBLE, album.noImageView.getVisibility());
            assertEquals(View.GONE, album.recyclerView.getVisibility());
        }
        fill();
        // By now the files exist, but the refusal leaves the list as the last grant left it, which
        // is empty.
        shadowOf(app).denyPermissions(STORAGE);
        assertEquals(0, open(false).adapter.getItemCount());
    }

    @Test
    public void aPhotoSavedFromTheEditorShowsNextTime() throws Exception {
        fill();
        open(true);
        Intent edit = new Intent().setData(Uri.fromFile(new File(dir, "11.jpg")));
        NyEditActivity editor = Robolectric.buildActivity(NyEditActivity.class, edit).setup().get();
        // Saves the opened photo through the editor, which records where it wrote the file in
        // savedPath.
        NyEditActivity.saveToGallery(editor, editor.originalBitmap);
        NyAlbumActivity album = open(true);
        assertEquals(4, album.adapter.getItemCount());
        // The new file joins the three photos, and its path sorts to the front after the reverse.
        assertEquals(editor.savedPath, album.adapter.paths.get(0));
    }

    @Test
    public void spacingSplitsGapsByColumnAndRow() {
        // The activity is built but never created; it is only needed as the outer instance of the
        // decoration.
        NyAlbumActivity album = Robolectric.buildActivity(NyAlbumActivity.class).get();
        int[] position = new int[1];
        // The overridden position lets each case tell the decoration which item it is offsetting.
        RecyclerView grid = new RecyclerView(album) {
            @Override
            public int getChildAdapterPosition(View child) {
                return position[0];
            }
        };
        // left, top, right, bottom for positions 0..3 with includeEdge, then without
        int[][] expected = {{10, 10, 5, 10}, {5, 10, 10, 10}, {10, 0, 5, 10}, {5, 0, 10, 10},
                {0, 0, 5, 0}, {5, 0, 0, 0}, {0, 10, 5, 0}, {5, 10, 0, 0}};
        for (int i = 0; i < 8; i++) {
            position[0] = i % 4;
            Rect rect = new Rect();
            // ItemSpacingDecoration is an inner class, so it needs an activity instance; the first
            // four cases pass includeEdge as true.
            album.new ItemSpacingDecoration(2, 10, i < 4).getItemOffsets(rect, grid, grid, null);
            assertArrayEquals("case " + i, expected[i], new int[]{rect.left, rect.top, rect.right, rect.bottom});
        }
    }
}
