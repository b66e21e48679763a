package unnamed;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.renmelix.newyearphotoeditor.activity.NyAlbumActivity;

import java.util.List;

public class StoragePermissionListener implements MultiplePermissionsListener {
    public NyAlbumActivity activity;

    public StoragePermissionListener(NyAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
    }
}
