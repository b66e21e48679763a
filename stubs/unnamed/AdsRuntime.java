/*
 * Stand-in for the mobile ads SDK's runtime singleton (ads service, not rebuilt here).
 * Initializing does nothing; no ad is ever loaded or shown.
 */
package unnamed;

import android.content.Context;

public final class AdsRuntime {
    private static final AdsRuntime INSTANCE = new AdsRuntime();

    public static AdsRuntime getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, String appId, InitListener listener) {
    }
}
