/*
 * Stand-in for the mobile ads SDK's interstitial ad (ads service, not rebuilt here). It never
 * loads, so isLoaded() is always false and show() does nothing.
 */
package unnamed;

import android.content.Context;

public class FullScreenAd {
    public String adUnitId;
    public AdLoadListener listener;

    public FullScreenAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequestData request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
