/*
 * Provides launch(), which finds the app's single launcher activity through the package manager
 * and starts it fully under Robolectric, as a device would. One test then follows the start button
 * through a cancelled and a successful image pick, then checks that the album button opens the
 * album.
 */
package com.renmelix.newyearphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.renmelix.newyearphotoeditor.activity.NyAlbumActivity;
import com.renmelix.newyearphotoeditor.activity.NyBrushActivity;
import com.renmelix.newyearphotoeditor.activity.NyMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start command: opens the manifest's launcher activity as a device does and follows its
 * two buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    public static Activity launch() throws Exception {
        // setPackage limits the query to this app, so launcher activities from other packages are
        // not counted.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.renmelix.newyearphotoeditor");
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        // The manifest must declare exactly one launcher activity, or this assertion fails.
        assertEquals(1, found.size());
        // The class comes from the manifest entry, so the test follows whatever activity the
        // manifest names.
        Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, main).setup().get();
    }

    @Test
    public void startPicksAPhotoForTheBrushAndAlbumOpensTheAlbum() throws Exception {
        NyMainActivity activity = (NyMainActivity) launch();
        activity.findViewById(R.id.btnStart).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // Cleared first so the null check after the cancel shows that a cancel sets nothing.
        NyBrushActivity.sourceBitmap = null;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(NyBrushActivity.sourceBitmap);

        // A 40x30 photo filled with red; pixel (20, 15) is checked after decoding.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        File file = new File(activity.getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(file);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Returns a file URI for the cached PNG as the picked photo, which should start the brush
        // screen with the decoded bitmap.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals(NyBrushActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(NyBrushActivity.sourceBitmap);
        assertEquals(Color.RED, NyBrushActivity.sourceBitmap.getPixel(20, 15));

        activity.findViewById(R.id.btnAlbum).performClick();
        assertEquals(NyAlbumActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
