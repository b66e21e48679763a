/*
 * Stand-in for the mobile ads SDK's banner view (ads service, not rebuilt here): a real, empty
 * View that the album screen adds to its container. No ad ever loads into it, so it takes no
 * height.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public class BannerView extends View {

    public BannerView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(BannerSize adSize) {
    }

    public void load(BannerRequest request) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), 0);
    }
}
