package unnamed;

import android.view.View;

public class EditorUtils {
    /**
     * Path inside the app's assets.
     */
    public static String defaultFont = "fonts/Acme_Regular.ttf";

    /**
     * The view's left edge in window coordinates, the frame of the MotionEvents that reach
     * Activity.dispatchTouchEvent.
     */
    public static int getViewX(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[0];
    }

    /**
     * Top edge, in the same window frame as getViewX.
     */
    public static int getViewY(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }
}
