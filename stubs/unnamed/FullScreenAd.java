/*
 * Stand-in for the mobile ads SDK's interstitial ad (ads service, not rebuilt here). It never
 * loads, so isLoaded() is always false and show() does nothing.
 */
package unnamed;

import android.content.Context;

public class FullScreenAd {

    public FullScreenAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdLoadListener listener) {
    }

    public void loadAd(AdRequestData request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
