package unnamed;

import android.content.DialogInterface;

import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

/**
 * Base of every screen: gives the back dispatcher a short name and asks for runtime permissions.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Taken when the activity object is constructed, before onCreate runs.
     */
    public OnBackPressedDispatcher backDispatcher = getOnBackPressedDispatcher();

    /**
     * When the system says a rationale should be shown, the rationale comes first in a dialog and
     * its OK asks for the permission. Otherwise the permission is asked for at once. The answer
     * reaches onRequestPermissionsResult under requestCode.
     */
    public void requestPermission(final String permission, String rationale, final int requestCode) {
        // False on the first request and after the user chose not to be asked again. Both cases go
        // straight to the system request.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this)
                    .setMessage(rationale)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(BaseActivity.this, new String[]{permission}, requestCode);
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }
}
