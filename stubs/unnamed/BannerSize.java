/*
 * Stand-in for the mobile ads SDK's adaptive banner size: the width in dp it was asked for.
 */
package unnamed;

import android.content.Context;

public final class BannerSize {
    public final int width;

    BannerSize(int width) {
        this.width = width;
    }

    public static BannerSize forWidth(Context context, int width) {
        return new BannerSize(width);
    }
}
