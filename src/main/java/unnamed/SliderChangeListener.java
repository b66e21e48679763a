package unnamed;

import android.widget.SeekBar;

import com.renmelix.newyearphotoeditor.activity.NyEditActivity;

public class SliderChangeListener implements SeekBar.OnSeekBarChangeListener {
    public NyEditActivity main;

    public SliderChangeListener(NyEditActivity main) {
        this.main = main;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
