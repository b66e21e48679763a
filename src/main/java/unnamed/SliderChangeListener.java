/*
 * Routes each slider change into the editor. adjustmentMode picks which of seven adjustment fields
 * takes the progress, then updateSlider and applyFilters run with the new value. Starting and
 * stopping a touch needs no handling.
 */
package unnamed;

import android.widget.SeekBar;

import com.renmelix.newyearphotoeditor.activity.NyEditActivity;

/**
 * Stores the slider's value in the adjustment being edited and renders it.
 */
public class SliderChangeListener implements SeekBar.OnSeekBarChangeListener {
    public NyEditActivity main;

    public SliderChangeListener(NyEditActivity main) {
        this.main = main;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Modes 1 to 7 each own one field. Any other mode stores nothing, but the two calls below
        // still run.
        switch (main.adjustmentMode) {
            case 1:
                main.exposure = progress;
                break;
            case 2:
                main.contrast = progress;
                break;
            case 3:
                main.sharpen = progress;
                break;
            case 4:
                main.highlight = progress;
                break;
            case 5:
                main.shadow = progress;
                break;
            case 6:
                main.temperature = progress;
                break;
            case 7:
                main.vignette = progress;
                break;
        }
        // This also runs for programmatic setProgress calls, since fromUser is never checked.
        NyEditActivity.updateSlider(main, progress);
        main.applyFilters();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
