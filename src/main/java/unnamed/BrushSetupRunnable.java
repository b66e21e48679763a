package unnamed;

import com.renmelix.newyearphotoeditor.activity.NyBrushActivity;

public class BrushSetupRunnable implements Runnable {
    public NyBrushActivity activity;

    public BrushSetupRunnable(NyBrushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    }
}
