/*
 * Stand-in for the mobile ads SDK's entry point (ads service, not rebuilt here). Initializing
 * reports back at once; no ad is ever loaded or shown.
 */
package unnamed;

import android.content.Context;

public final class Ads {

    public static void initialize(Context context, InitListener listener) {
        listener.onInitialized(new InitState());
    }
}
