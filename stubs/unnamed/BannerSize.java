/*
 * Stand-in for the mobile ads SDK's adaptive banner size.
 */
package unnamed;

import android.content.Context;

public final class BannerSize {

    public static BannerSize forWidth(Context context, int width) {
        return new BannerSize();
    }
}
