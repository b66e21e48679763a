/*
 * Shows images saved in the app's folder on external storage in a two-column grid, with an
 * adaptive banner ad sized to the screen width. loadImages clears and refills the shared static
 * SavedImages.paths list. onCreate chooses between the empty placeholder and the grid from that
 * list's size, then sorts the list in descending string order and hands it to an AlbumAdapter.
 * Below API 23 the images load directly in onCreate; from API 23 a Dexter storage-permission check
 * runs with a StoragePermissionListener instead. refreshImages is the static entry point that
 * reloads the list for a given activity.
 */
package com.renmelix.newyearphotoeditor.activity;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.Dexter;
import com.renmelix.newyearphotoeditor.R;

import java.io.File;
import java.util.Collections;

import unnamed.Ads;
import unnamed.AlbumAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import unnamed.BannerRequest;
import unnamed.BannerSize;
import unnamed.BannerView;
import unnamed.BaseActivity;
import unnamed.InitListener;
import unnamed.InitState;
import unnamed.SavedImages;
import unnamed.StoragePermissionListener;

public class NyAlbumActivity extends BaseActivity {

    public ImageView backButton;
    public RecyclerView recyclerView;
    /**
     * Adapter over the shared SavedImages.paths list, created at the end of onCreate.
     */
    public AlbumAdapter adapter;
    /**
     * Placeholder shown instead of the grid when the list is empty.
     */
    public ImageView noImageView;

    public FrameLayout adContainer;
    public BannerView adView;

    /**
     * Spaces grid cells evenly, based on each cell's column. With includeEdge the outer edges also
     * get the full spacing; otherwise only the gaps between cells do.
     */
    public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        public int spanCount;
        public int spacing;
        public boolean includeEdge;

        public ItemSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
            // -1 when the view has no view holder
            int adapterPosition = recyclerView.getChildAdapterPosition(view);
            // Column comes from the adapter position, e.g. position 5 with 2 spans is column 1;
            // position -1 gives column -1 under Java's remainder.
            int column = adapterPosition % this.spanCount;
            if (!this.includeEdge) {
                // Without edges, left and right split the gap between neighbours. With spacing 10
                // and 2 spans, column 0 gets left 0 and right 5, and column 1 gets left 5 and
                // right 0, so the middle gap totals 10 and the outer edges stay 0.
                rect.left = (this.spacing * column) / this.spanCount;
                rect.right = this.spacing - (((column + 1) * this.spacing) / this.spanCount);
                // Only rows after the first get top spacing, and this mode sets no bottom spacing.
                if (adapterPosition >= this.spanCount) {
                    rect.top = this.spacing;
                    return;
                }
                return;
            }
            // With edges, spacing 10 and 2 spans give column 0 left 10 and right 5, and column 1
            // left 5 and right 10, so the outer margins and the middle gap are all 10.
            rect.left = this.spacing - ((column * this.spacing) / this.spanCount);
            rect.right = ((column + 1) * this.spacing) / this.spanCount;
            // Only the first row gets top spacing, while every cell gets bottom spacing, so rows
            // are separated by the bottom offset alone.
            if (adapterPosition < this.spanCount) {
                rect.top = this.spacing;
            }
            rect.bottom = this.spacing;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ny_album);

        // The listener ignores the init result; the banner load below goes ahead without waiting
        // for it.
        Ads.initialize(this, new InitListener() {
            @Override
            public void onInitialized(InitState state) {

            }
        });

        //AD Banner
        adContainer = findViewById(R.id.ad_view_container);
        // Banner created in code and added to the container; its ad unit and size are set before
        // load is called.
        adView = new BannerView(this);
        adView.setAdUnitId(getString(R.string.adm_banner));
        adContainer.addView(adView);

        // Request for Ads
        BannerRequest.Builder requestBuilder = new BannerRequest.Builder();
        requestBuilder.params.testDeviceIds.add("TEST_DEVICE_ID_PLACEHOLDER");
        BannerRequest adRequest = requestBuilder.build();

        // Find out the width of the screen
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the screen width to dp for the adaptive size, e.g. 1080 px at density 2.625
        // gives 411.
        int adWidth = (int) (widthPixels / density);

        // Get Ad Size
        BannerSize adSize =
                BannerSize.forWidth(
                        this, adWidth);

        // Set the ad size in the Ad View
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.load(adRequest);

        noImageView = (ImageView) findViewById(R.id.noimg);
        backButton = (ImageView) findViewById(R.id.back);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // From API 23 images are not loaded here; the Dexter check asks for both storage
        // permissions and passes the outcome to a StoragePermissionListener built with this
        // activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Dexter.withActivity(this).withPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE").withListener(new StoragePermissionListener(this)).check();
        } else {
            loadImages();
        }
        // Two columns, matching the spanCount of 2 given to the spacing decoration; the column
        // math lines up only while the two are equal.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // The spacing is 5 dp rounded to whole pixels.
        recyclerView.addItemDecoration(new ItemSpacingDecoration(2, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, getResources().getDisplayMetrics())), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Visibility follows the list as it stands now: just loaded below API 23, otherwise
        // whatever SavedImages.paths already held.
        if (SavedImages.paths.size() <= 0) {
            this.noImageView.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
        } else {
            this.noImageView.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.VISIBLE);
        }

        /* Backbutton click */
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back icon goes through the inherited backDispatcher.
                backDispatcher.onBackPressed();
            }
        });

        // Sorting compares whole path strings, so the order is lexicographic, e.g. "img10.jpg"
        // sorts before "img9.jpg"; the shared list is reordered in place.
        Collections.sort(SavedImages.paths); // ascending order
        Collections.reverse(SavedImages.paths); // same order reversed, so descending

        // The adapter receives the shared list object itself, the same one loadImages clears and
        // refills.
        adapter = new AlbumAdapter(this, SavedImages.paths);
        recyclerView.setAdapter(adapter);
    }

    // Reloads the saved images into the shared list
    public static void refreshImages(NyAlbumActivity activity) {
        // Only calls loadImages; neither the adapter nor the placeholder and grid visibility is
        // updated here.
        activity.loadImages();
    }

    /**
     * Clears the shared list first, so if the folder is missing or unreadable the list ends up
     * empty.
     */
    public final void loadImages() {
        SavedImages.paths.clear();
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The folder sits under the external storage root; listFiles returns null when the folder
        // does not exist or cannot be read, which leads to the Empty Folder branch.
        File[] files = new File(path + "/New Year Photo Editor/").listFiles();
        if (files != null) {
            // Walks the array from the last index to the first, so paths are added in the reverse
            // of listFiles order, before onCreate's sort.
            for (int n = files.length; --n >= 0; ) {
                String str = files[n].toString();
                File file = new File(str);
                long length = file.length();
                Log.d(length + "", length + "");
                // Files of 1024 bytes or less are skipped with only a log line. Larger files are
                // kept if the path contains .jpg, .png or .jpeg anywhere, not only at the end.
                if (file.length() > 1024) {
                    if (file.toString().contains(".jpg") || file.toString().contains(".png") || file.toString().contains(".jpeg")) {
                        SavedImages.paths.add(str);
                    }
                } else {
                    Log.i("Invalid Image", "Delete Image");
                }
            }
            return;
        }
        System.out.println("Empty Folder");
    }
}
