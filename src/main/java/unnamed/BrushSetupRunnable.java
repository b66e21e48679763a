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
        // Null when no photo was decoded; the screen then closes.
        Bitmap source = NyBrushActivity.sourceBitmap;
        if (source == null) {
            Toast.makeText(activity, R.string.no_photo, Toast.LENGTH_SHORT).show();
            activity.finish();
            return;
        }

        // The largest size with the photo's aspect ratio that fits main_rel, centred in it.
        float scale = Math.min(activity.mainRelLayout.getWidth() / (float) source.getWidth(),
                activity.mainRelLayout.getHeight() / (float) source.getHeight());
        // e.g. main_rel 1080x1500 and a 4000x3000 photo give scale min(0.27, 0.5) = 0.27, so the
        // view is 1080x810.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                Math.round(source.getWidth() * scale), Math.round(source.getHeight() * scale));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        activity.drawView = new EraserView(activity);
        // Must be set before applyHistory, which copies it.
        activity.drawView.sourceBitmap = source;
        activity.drawView.applyHistory();
        activity.mainRelLayout.addView(activity.drawView, params);

        activity.overlayView = new EraserView(activity);
        activity.overlayView.setVisibility(View.GONE);
        // A copy, so each view has its own params with the same size and centring.
        activity.mainRelLayout.addView(activity.overlayView,
                new RelativeLayout.LayoutParams(params));

        View[] clickable = {activity.eraserLayout, activity.autoEraserLayout, activity.restoreLayout,
                activity.backgroundLayout, activity.movezoomLayout, activity.undoLayout,
                activity.undoIcon, activity.redoLayout, activity.redoIcon, activity.backIcon,
                activity.doneIcon, activity.bgTransIcon, activity.bgWhiteIcon, activity.bgBlackIcon};
        for (View view : clickable) {
            // The activity's onClick tells the tools apart by view.
            view.setOnClickListener(activity);
        }

        activity.sizeSeekBar.setOnSeekBarChangeListener(new SeekListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                activity.drawView.brushSize = progress;
            }
        });
        // Set after the listener is attached, so brushSize gets the starting value.
        activity.sizeSeekBar.setProgress(START_SIZE);
        // Both bars set the one offset, 300 meaning none (the tool cases set them from it).
        SeekListener offsetListener = new SeekListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // e.g. progress 350 moves the touch point 50 px up; 250 moves it 50 px down.
                activity.drawView.setOffset(progress - 300);
            }
        };
        activity.offsetSeekBar.setOnSeekBarChangeListener(offsetListener);
        activity.thresholdSeekBar.setOnSeekBarChangeListener(offsetListener);

        activity.drawView.historyListener = new EraserView.HistoryListener() {
            @Override
            public void onUndoAvailable(boolean available) {
                show(activity.undoLayout, activity.undoIcon, available);
            }

            @Override
            public void onRedoAvailable(boolean available) {
                show(activity.redoLayout, activity.redoIcon, available);
            }
        };
        // History starts empty, so both buttons start disabled.
        show(activity.undoLayout, activity.undoIcon, false);
        show(activity.redoLayout, activity.redoIcon, false);

        // Starts in the eraser tool, as if it had been tapped.
        activity.onClick(activity.eraserLayout);
    }

    /**
     * Enables a history button, or disables and dims it.
     */
    public static void show(View layout, View icon, boolean available) {
        layout.setEnabled(available);
        icon.setEnabled(available);
        // Only the layout is dimmed; the icon is just disabled.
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
