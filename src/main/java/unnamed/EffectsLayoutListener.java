package unnamed;

import android.view.ViewTreeObserver;

import com.renmelix.newyearphotoeditor.activity.NyEditActivity;

/**
 * Fills the strip with the effect thumbnails once it has been laid out, so that they take its
 * height.
 */
public class EffectsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public NyEditActivity main;

    public EffectsLayoutListener(NyEditActivity main) {
        this.main = main;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so it runs once; the layouts that setAdapter triggers do not rebuild the
        // adapter.
        main.selectRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        main.optionAdapter = new OptionAdapter(main, main.assetFiles);
        main.selectRecyclerView.setAdapter(main.optionAdapter);
    }
}
