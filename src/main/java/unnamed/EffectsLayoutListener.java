package unnamed;

import android.view.ViewTreeObserver;

import com.renmelix.newyearphotoeditor.activity.NyEditActivity;

/**
 * Fills the strip with the effect thumbnails once it has been laid out, sized to its height.
 */
public class EffectsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public NyEditActivity main;

    public EffectsLayoutListener(NyEditActivity main) {
        this.main = main;
    }

    @Override
    public void onGlobalLayout() {
        main.selectRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        main.optionAdapter = new OptionAdapter(main, main.assetFiles, main.selectRecyclerView.getHeight());
        main.selectRecyclerView.setAdapter(main.optionAdapter);
        main.selectRecyclerView.scrollToPosition(main.selectedIndex);
    }
}
