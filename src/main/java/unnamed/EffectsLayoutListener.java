package unnamed;

import android.view.ViewTreeObserver;

import com.renmelix.newyearphotoeditor.activity.NyEditActivity;

public class EffectsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public NyEditActivity main;

    public EffectsLayoutListener(NyEditActivity main) {
        this.main = main;
    }

    @Override
    public void onGlobalLayout() {
    }
}
