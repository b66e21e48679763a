package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.renmelix.newyearphotoeditor.R;
import com.renmelix.newyearphotoeditor.activity.NyBrushActivity;

/**
 * Posted from NyBrushActivity.onCreate, so main_rel has its size: puts the photo on screen in an
 * EraserView, wires the buttons and seek bars, and selects the eraser.
 */
public class BrushSetupRunnable implements Runnable {
    /** Brush diameter in view pixels that the size bar starts at. */
    public static final int START_SIZE = 30;

    public NyBrushActivity activity;

    public BrushSetupRunnable(NyBrushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final NyBrushActivity a = activity;
        Bitmap source = NyBrushActivity.sourceBitmap;
        if (source == null) {
            Toast.makeText(a, R.string.no_photo, Toast.LENGTH_SHORT).show();
            a.finish();
            return;
        }

        // The largest size with the photo's aspect ratio that fits main_rel, centred in it.
        float scale = Math.min(a.mainRelLayout.getWidth() / (float) source.getWidth(),
                a.mainRelLayout.getHeight() / (float) source.getHeight());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                Math.round(source.getWidth() * scale), Math.round(source.getHeight() * scale));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        a.drawView = new EraserView(a);
        a.drawView.sourceBitmap = source;
        a.drawView.applyHistory();
        a.mainRelLayout.addView(a.drawView, params);

        a.overlayView = new EraserView(a);
        a.overlayView.setVisibility(View.GONE);
        a.mainRelLayout.addView(a.overlayView, new RelativeLayout.LayoutParams(params));

        View[] clickable = {a.eraserLayout, a.autoEraserLayout, a.restoreLayout, a.backgroundLayout,
                a.movezoomLayout, a.undoLayout, a.undoIcon, a.redoLayout, a.redoIcon, a.backIcon,
                a.doneIcon, a.bgTransIcon, a.bgWhiteIcon, a.bgBlackIcon};
        for (View view : clickable) {
            view.setOnClickListener(a);
        }

        a.sizeSeekBar.setOnSeekBarChangeListener(new SeekListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                a.drawView.brushSize = progress;
            }
        });
        a.sizeSeekBar.setProgress(START_SIZE);
        // Both bars set the one offset, 300 meaning none (the tool cases set them from it).
        SeekListener offsetListener = new SeekListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                a.drawView.setOffset(progress - 300);
            }
        };
        a.offsetSeekBar.setOnSeekBarChangeListener(offsetListener);
        a.thresholdSeekBar.setOnSeekBarChangeListener(offsetListener);

        a.drawView.historyListener = new EraserView.HistoryListener() {
            @Override
            public void onUndoAvailable(boolean available) {
                show(a.undoLayout, a.undoIcon, available);
            }

            @Override
            public void onRedoAvailable(boolean available) {
                show(a.redoLayout, a.redoIcon, available);
            }
        };
        show(a.undoLayout, a.undoIcon, false);
        show(a.redoLayout, a.redoIcon, false);

        a.onClick(a.eraserLayout);
    }

    /**
     * Enables a history button, or disables and dims it.
     */
    public static void show(View layout, View icon, boolean available) {
        layout.setEnabled(available);
        icon.setEnabled(available);
        layout.setAlpha(available ? 1f : 0.4f);
    }

    /**
     * A seek bar listener that needs only onProgressChanged.
     */
    public abstract static class SeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
