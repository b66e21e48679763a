/*
 * Stand-in for the mobile ads SDK's runtime singleton (ads service, not rebuilt here). It only
 * records that it was initialized; no ad is ever loaded or shown.
 */
package unnamed;

import android.content.Context;

public final class AdsRuntime {
    private static final AdsRuntime INSTANCE = new AdsRuntime();

    public String appId;

    public static AdsRuntime getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, String appId, InitListener listener) {
        this.appId = appId;
        if (listener != null) {
            listener.onInitialized(new InitState());
        }
    }
}
