package unnamed;

import com.renmelix.newyearphotoeditor.activity.NyEditActivity;

/**
 * The editor's full-screen ad listener: when the ad is closed, the next one is loaded.
 */
public class AdLoadListener {
    public NyEditActivity main;

    public AdLoadListener(NyEditActivity main) {
        this.main = main;
    }

    /**
     * Each close starts one new load through the editor's mInterstitialAd.
     */
    public void onAdClosed() {
        main.mInterstitialAd.loadAd(new AdRequestData.Builder().build());
    }
}
