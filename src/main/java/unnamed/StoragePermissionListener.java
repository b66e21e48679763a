package unnamed;

import android.view.View;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.renmelix.newyearphotoeditor.activity.NyAlbumActivity;

import java.util.Collections;
import java.util.List;

/**
 * The album's storage permission answer: once every permission is granted the saved photos are
 * read again and shown newest name first. A refusal leaves the list as it is.
 */
public class StoragePermissionListener implements MultiplePermissionsListener {
    public NyAlbumActivity activity;

    public StoragePermissionListener(NyAlbumActivity activity) {
        this.activity = activity;
    }

    /**
     * When the permissions were already granted Dexter answers inside check(), before onCreate
     * has made the adapter.
     */
    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        if (!report.areAllPermissionsGranted()) {
            return;
        }
        NyAlbumActivity.refreshImages(activity);
        // Sort then reverse gives descending string order of whole paths. 11, 12, 13 become 13,
        // 12, 11, and "9.jpg" comes before "10.jpg".
        Collections.sort(SavedImages.paths);
        Collections.reverse(SavedImages.paths);
        // An empty list shows noImageView in place of the grid.
        if (SavedImages.paths.size() <= 0) {
            activity.noImageView.setVisibility(View.VISIBLE);
            activity.recyclerView.setVisibility(View.GONE);
        } else {
            activity.noImageView.setVisibility(View.GONE);
            activity.recyclerView.setVisibility(View.VISIBLE);
        }
        // Null when answered inside check(); see above.
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // Goes straight on to the system request without showing a rationale.
        token.continuePermissionRequest();
    }
}
