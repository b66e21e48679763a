/*
 * Hosts a cut-out editor in which an EraserView is switched between move-zoom, eraser, auto-eraser
 * and restore modes (0, 1, 2 and 4) by toolbar taps routed through a single onClick. Undo and redo
 * reset the view to its source bitmap, step its history index and replay the history. onCreate
 * only binds layout views and reads the fromEdit flag; it does not assign drawView or overlayView,
 * which the tool handlers rely on, and it posts a BrushSetupRunnable that runs after it returns.
 * Done waits three seconds, crops the view's final bitmap to its non-transparent bounds into the
 * static resultBitmap, and then either returns RESULT_OK or writes a PNG to the cache and opens
 * NyEditActivity on it. The static sourceBitmap and resultBitmap carry the images between screens
 * as shared state.
 */
package com.renmelix.newyearphotoeditor.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renmelix.newyearphotoeditor.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import unnamed.AppFiles;
import unnamed.BaseActivity;
import unnamed.BrushSetupRunnable;
import unnamed.EraserView;
import unnamed.LoadingDialog;
import unnamed.MultiTouchListener;

public class NyBrushActivity extends BaseActivity implements View.OnClickListener {

    /**
     * True only when the intent carries a fromEdit extra set to true; then Done finishes back to
     * the caller instead of opening the editor.
     */
    public boolean fromEdit;

    /**
     * drawView holds the image being edited together with its history and listener; the tool
     * handlers hide overlayView. onCreate assigns neither.
     */
    public EraserView drawView, overlayView;
    public Bitmap previewBitmap;

    public LinearLayout mainLayout, undoLayout, redoLayout, backgroundLayout, movezoomLayout, bgButtonsLayout, eraserLayout, autoEraserLayout, restoreLayout, widthContainer, thresholdContainer;
    public RelativeLayout mainRelLayout, bgRelLayout;

    /**
     * offsetSeekBar and thresholdSeekBar are set to the draw view's offset plus 300 when their
     * tools are picked.
     */
    public SeekBar offsetSeekBar, sizeSeekBar, thresholdSeekBar;

    public TextView eraserLabel, autoEraserLabel, restoreLabel, backgroundLabel, movezoomLabel;
    public ImageView bgTransIcon, bgWhiteIcon, bgBlackIcon, undoIcon, redoIcon, eraserIcon, autoEraserIcon, restoreIcon, backgroundIcon, movezoomIcon, backIcon, doneIcon;
    /**
     * Holds the delayed Done task so that onDestroy can cancel it.
     */
    public Handler handler;

    /**
     * Paints all five tool labels and icons white. Each tool tab calls it first and then darkens
     * only its own label and icon, so afterwards only the chosen tool is highlighted.
     */
    public void resetToolColors(){
        eraserLabel.setTextColor(getResources().getColor(R.color.white));
        autoEraserLabel.setTextColor(getResources().getColor(R.color.white));
        restoreLabel.setTextColor(getResources().getColor(R.color.white));
        backgroundLabel.setTextColor(getResources().getColor(R.color.white));
        movezoomLabel.setTextColor(getResources().getColor(R.color.white));

        backgroundIcon.setColorFilter(getResources().getColor(R.color.white));
        eraserIcon.setColorFilter(getResources().getColor(R.color.white));
        autoEraserIcon.setColorFilter(getResources().getColor(R.color.white));
        restoreIcon.setColorFilter(getResources().getColor(R.color.white));
        movezoomIcon.setColorFilter(getResources().getColor(R.color.white));

    }

    @Override
    public void onBackPressed() {
        backDispatcher.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Nested switches on the clicked id handle, in turn, the background swatches, undo and
        // redo, back and done, and the tool tabs. Each handled case returns, so no later switch
        // runs.
        switch (view.getId()) {
            case R.id.iv_bg_black:
                // Swatches change only the backdrop layout behind the image, never the bitmap
                // pixels.
                this.bgRelLayout.setBackgroundResource(R.drawable.bg_black);
                return;
            case R.id.iv_bg_trans:
                this.bgRelLayout.setBackgroundResource(R.drawable.bg_trans);
                return;
            case R.id.iv_bg_white:
                this.bgRelLayout.setBackgroundResource(R.drawable.bg_white);
                return;
            default:
                switch (view.getId()) {
                    case R.id.ivundo:
                    case R.id.lyt_undo:
                        resetToolColors();

                        // The non-cancellable dialog stays up until the worker thread dismisses it
                        // about 500 ms later.
                        final ProgressDialog undoProgress = ProgressDialog.show(this, "", getString(R.string.undoing) + "...", true);
                        undoProgress.setCancelable(false);

                        // The worker posts the undo to the UI thread because it touches views,
                        // then sleeps so the dialog stays visible for a moment.
                        new Thread(new Runnable() {

                            public void run() {
                                try {
                                    runOnUiThread(new Runnable() {

                                        public void run() {
                                            // The image is reset to the view's source before the
                                            // index check, so the reset happens even when there is
                                            // nothing left to undo.
                                            drawView.setImageBitmap(drawView.sourceBitmap);
                                            Log.i("testings", "Performing UNDO Curindx " + drawView.historyIndex + "  " + drawView.history.size());
                                            // Undo moves the index back one and replays the
                                            // history onto the reset image. For example, index 0
                                            // becomes -1, which turns undo off, and any step taken
                                            // here turns redo on.
                                            int index = drawView.historyIndex;
                                            if (index >= 0) {
                                                drawView.historyIndex = index - 1;
                                                drawView.applyHistory();
                                                Log.i("testings", " Curindx " + drawView.historyIndex + "  " + drawView.history.size());
                                                if (drawView.historyIndex < 0) {

                                                    if (drawView.historyListener != null)
                                                        drawView.historyListener.onUndoAvailable(false);

                                                }
                                                if (drawView.historyListener != null)
                                                    drawView.historyListener.onRedoAvailable(true);

                                            }
                                        }
                                    });
                                    Thread.sleep(500L);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                undoProgress.dismiss();
                            }
                        }).start();
                        return;
                    case R.id.ivredo:
                    case R.id.lyt_redo:
                        resetToolColors();

                        final ProgressDialog redoProgress = ProgressDialog.show(this, "", getString(R.string.redoing) + "...", true);
                        redoProgress.setCancelable(false);

                        new Thread(new Runnable() {

                            public void run() {
                                try {
                                    runOnUiThread(new Runnable() {

                                        public void run() {
                                            Log.i("testings", "" + ((drawView.historyIndex + 1) >= drawView.history.size()) + " Curindx " + drawView.historyIndex + " " + drawView.history.size());
                                            // Redo runs only when a later entry exists. With 3
                                            // entries, index 1 becomes 2; since 2 + 1 is not below
                                            // 3, redo is turned off and undo is turned on.
                                            if (drawView.historyIndex + 1 < drawView.history.size()) {
                                                // Same reset-then-replay as undo, one index forward.
                                                drawView.setImageBitmap(drawView.sourceBitmap);
                                                drawView.historyIndex++;
                                                drawView.applyHistory();
                                                if (drawView.historyIndex + 1 >= drawView.history.size())
                                                    if (drawView.historyListener != null) {
                                                        drawView.historyListener.onRedoAvailable(false);

                                                    }

                                                if (drawView.historyListener != null)
                                                    drawView.historyListener.onUndoAvailable(true);

                                            }
                                        }
                                    });
                                    Thread.sleep(500L);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                redoProgress.dismiss();
                            }
                        }).start();
                        return;
                    default:
                        switch (view.getId()) {
                            case R.id.ivback:
                                resetToolColors();

                                // Back hides the overlay before leaving through the dispatcher.
                                this.overlayView.setVisibility(View.GONE);
                                backDispatcher.onBackPressed();
                                return;
                            case R.id.ivdone:
                                // A dialog with a transparent window background covers the 3 s
                                // wait and the crop.
                                final LoadingDialog loading = new LoadingDialog(this);
                                loading.show();
                                loading.setCancelable(false);
                                loading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                Runnable runnable = new Runnable() {
                                    public void run() {
                                        // Returns early when no draw view exists.
                                        if (drawView == null) return;
                                        resetToolColors();

                                        int left;
                                        int right;
                                        int top;
                                        int bottom;
                                        // The crop starts from the view's final bitmap, kept in
                                        // the static resultBitmap, which is what the fromEdit path
                                        // leaves for the caller.
                                        resultBitmap = drawView.getFinalBitmap();
                                        Bitmap bmp = resultBitmap;
                                        int height = bmp.getHeight();
                                        int width = bmp.getWidth();
                                        // Bounds start at the full size. left and top take the
                                        // smallest x and y of any non-zero pixel, while right and
                                        // bottom take the smallest distance from the right and
                                        // bottom edges.
                                        right = left = width;
                                        bottom = top = height;
                                        for (int y = 0; y < height; y++) {
                                            for (int x = 0; x < width; x++) {
                                                // Any pixel whose ARGB int is not 0 counts as
                                                // content, so only fully transparent zero-colour
                                                // pixels are trimmed.
                                                if (bmp.getPixel(x, y) != 0) {
                                                    if (x < left)
                                                        left = x;
                                                    if (width - 1 - x < right)
                                                        right = width - 1 - x;
                                                    if (y < top)
                                                        top = y;
                                                    if (height - 1 - y < bottom)
                                                        bottom = height - 1 - y;
                                                }
                                            }
                                        }
                                        Log.d("gfg", "left:" + left + " right:" + right + " top:" + top + " bottom:" + bottom);
                                        // Example: a width of 100 with content from x 10 to 89
                                        // gives left 10, right 100 - 1 - 89 = 10, and widthR 80.
                                        int widthR = width - left - right;
                                        int heightR = height - top - bottom;
                                        // A bitmap with no content leaves both left and right
                                        // equal to width, so widthR is -width, createBitmap
                                        // throws, and resultBitmap keeps the uncropped bitmap.
                                        try {
                                            resultBitmap = Bitmap.createBitmap(bmp, left, top, widthR, heightR);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // When opened from the editor, the result travels only
                                        // through the static resultBitmap; RESULT_OK carries no
                                        // intent data.
                                        if (fromEdit) {
                                            if (overlayView != null) {
                                                overlayView.setVisibility(View.GONE);
                                            }
                                            loading.dismiss();
                                            setResult(RESULT_OK);
                                            finish();
                                        } else {
                                            // Otherwise the cropped image is written as a lossless
                                            // PNG to the cache file and opened in NyEditActivity
                                            // with request code 1025.
                                            File file = new File(getCacheDir(), AppFiles.cacheImageName);
                                            try {
                                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                                // The PNG is compressed into memory first and then
                                                // written in one call; try-with-resources closes the
                                                // file stream even if the write fails.
                                                resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                                                try (FileOutputStream fos = new FileOutputStream(file)) {
                                                    fos.write(bos.toByteArray());
                                                    fos.flush();
                                                }
                                            } catch (Exception e) {
                                                Log.i("Photos to Collage", e.getMessage());
                                            }
                                            if (overlayView != null) {
                                                overlayView.setVisibility(View.GONE);
                                            }
                                            loading.dismiss();
                                            // This activity stays on the stack while the editor
                                            // runs, because it starts the editor for a result
                                            // instead of finishing.
                                            NyBrushActivity.this.startActivityForResult(new Intent(NyBrushActivity.this, NyEditActivity.class).setData(Uri.fromFile(file)), 1025);
                                        }

                                    }
                                };
                                // The handler is created on the UI thread, so the crop and the
                                // view updates run there after 3000 ms.
                                handler = new Handler();
                                handler.postDelayed(runnable, 3000);
                                return;
                            default:
                                switch (view.getId()) {
                                    case R.id.lyt_autoeraser:
                                        resetToolColors();

                                        autoEraserLabel.setTextColor(getResources().getColor(R.color.dark_black));
                                        autoEraserIcon.setColorFilter(getResources().getColor(R.color.dark_black));

                                        widthContainer.setVisibility(View.GONE);
                                        thresholdContainer.setVisibility(View.VISIBLE);
                                        bgButtonsLayout.setVisibility(View.GONE);
                                        overlayView.setVisibility(View.GONE);
                                        // The auto eraser shows the threshold bar with the offset
                                        // shifted by 300 (offset 0 shows progress 300) and
                                        // switches the view to mode 2.
                                        thresholdSeekBar.setProgress(drawView.getOffset() + 300);
                                        drawView.setTouchEnabled(true);
                                        // Clearing the layout's touch listener stops move-zoom
                                        // gestures, so touches reach the draw view again.
                                        mainRelLayout.setOnTouchListener(null);
                                        drawView.setMODE(2);
                                        drawView.invalidate();
                                        return;
                                    case R.id.lyt_background:
                                        resetToolColors();

                                        backgroundLabel.setTextColor(getResources().getColor(R.color.dark_black));
                                        backgroundIcon.setColorFilter(getResources().getColor(R.color.dark_black));

                                        // The background tab only shows the swatches; it leaves
                                        // the draw mode and touch state as they were.
                                        bgButtonsLayout.setVisibility(View.VISIBLE);
                                        thresholdContainer.setVisibility(View.GONE);
                                        widthContainer.setVisibility(View.GONE);
                                        return;
                                    default:
                                        switch (view.getId()) {
                                            case R.id.lyt_eraser:
                                                resetToolColors();

                                                eraserLabel.setTextColor(getResources().getColor(R.color.dark_black));
                                                eraserIcon.setColorFilter(getResources().getColor(R.color.dark_black));

                                                widthContainer.setVisibility(View.VISIBLE);
                                                thresholdContainer.setVisibility(View.GONE);
                                                bgButtonsLayout.setVisibility(View.GONE);
                                                overlayView.setVisibility(View.GONE);

                                                // Eraser (mode 1) and restore (mode 4) share the
                                                // width bar, which is set to the offset plus 300.
                                                offsetSeekBar.setProgress(drawView.getOffset() + 300);
                                                drawView.setTouchEnabled(true);
                                                mainRelLayout.setOnTouchListener(null);
                                                drawView.setMODE(1);
                                                drawView.invalidate();
                                                return;
                                            case R.id.lyt_movezoom:
                                                resetToolColors();

                                                movezoomLabel.setTextColor(getResources().getColor(R.color.dark_black));
                                                movezoomIcon.setColorFilter(getResources().getColor(R.color.dark_black));

                                                widthContainer.setVisibility(View.GONE);
                                                thresholdContainer.setVisibility(View.GONE);
                                                bgButtonsLayout.setVisibility(View.GONE);
                                                if (overlayView != null)
                                                    overlayView.setVisibility(View.GONE);

                                                // Move-zoom turns off drawing touches, puts a
                                                // MultiTouchListener on the layout, and sets mode 0.
                                                drawView.setTouchEnabled(false);
                                                // MoveZoom View Tool
                                                mainRelLayout.setOnTouchListener(new MultiTouchListener());

                                                drawView.setMODE(0);
                                                drawView.invalidate();
                                                return;
                                            case R.id.lyt_restore:
                                                resetToolColors();

                                                restoreLabel.setTextColor(getResources().getColor(R.color.dark_black));
                                                restoreIcon.setColorFilter(getResources().getColor(R.color.dark_black));

                                                widthContainer.setVisibility(View.VISIBLE);
                                                thresholdContainer.setVisibility(View.GONE);
                                                bgButtonsLayout.setVisibility(View.GONE);
                                                overlayView.setVisibility(View.GONE);

                                                offsetSeekBar.setProgress(drawView.getOffset() + 300);
                                                drawView.setTouchEnabled(true);
                                                mainRelLayout.setOnTouchListener(null);
                                                // Restore sets mode 4 and then falls through to the
                                                // default return.
                                                drawView.setMODE(4);
                                                drawView.invalidate();

                                            default:
                                                return;
                                        }
                                }
                        }
                }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ny_brush);
        // fromEdit is read only when the extra exists; otherwise it keeps its default of false.
        if (getIntent() != null && getIntent().hasExtra("fromEdit")) {
            fromEdit = getIntent().getBooleanExtra("fromEdit", false);
        }

        this.previewBitmap = null;
        this.mainLayout = (LinearLayout) findViewById(R.id.mainLayOut);
        this.bgRelLayout = (RelativeLayout) findViewById(R.id.rel_background);
        this.mainRelLayout = (RelativeLayout) findViewById(R.id.main_rel);
        this.widthContainer = (LinearLayout) findViewById(R.id.lyt_widthContainer);
        this.thresholdContainer = (LinearLayout) findViewById(R.id.lyt_thresholdcontainer);
        // The threshold bar starts invisible, still taking up its space, until the auto-eraser tab
        // shows it.
        this.thresholdContainer.setVisibility(View.INVISIBLE);
        this.bgButtonsLayout = (LinearLayout) findViewById(R.id.lyt_bg_buttons);
        this.eraserLayout = (LinearLayout) findViewById(R.id.lyt_eraser);
        this.autoEraserLayout = (LinearLayout) findViewById(R.id.lyt_autoeraser);
        this.restoreLayout = (LinearLayout) findViewById(R.id.lyt_restore);
        this.backgroundLayout = (LinearLayout) findViewById(R.id.lyt_background);
        this.movezoomLayout = (LinearLayout) findViewById(R.id.lyt_movezoom);
        this.undoLayout = (LinearLayout) findViewById(R.id.lyt_undo);
        this.undoIcon = (ImageView) findViewById(R.id.ivundo);
        this.redoLayout = (LinearLayout) findViewById(R.id.lyt_redo);
        this.redoIcon = (ImageView) findViewById(R.id.ivredo);
        this.eraserIcon = (ImageView) findViewById(R.id.iv_eraser);
        this.autoEraserIcon = (ImageView) findViewById(R.id.iv_autoeraser);
        this.restoreIcon = (ImageView) findViewById(R.id.iv_restore);
        this.backgroundIcon = (ImageView) findViewById(R.id.iv_background);
        this.movezoomIcon = (ImageView) findViewById(R.id.iv_movezoom);
        this.eraserLabel = (TextView) findViewById(R.id.tv_eraser);
        this.autoEraserLabel = (TextView) findViewById(R.id.tv_autoeraser);
        this.restoreLabel = (TextView) findViewById(R.id.tv_restore);
        this.backgroundLabel = (TextView) findViewById(R.id.tv_background);
        this.movezoomLabel = (TextView) findViewById(R.id.tv_movezoom);
        this.backIcon = (ImageView) findViewById(R.id.ivback);
        this.doneIcon = (ImageView) findViewById(R.id.ivdone);
        this.bgTransIcon = (ImageView) findViewById(R.id.iv_bg_trans);
        this.bgWhiteIcon = (ImageView) findViewById(R.id.iv_bg_white);
        this.bgBlackIcon = (ImageView) findViewById(R.id.iv_bg_black);
        this.offsetSeekBar = (SeekBar) findViewById(R.id.seekoffset);
        this.sizeSeekBar = (SeekBar) findViewById(R.id.seeksize);
        this.thresholdSeekBar = (SeekBar) findViewById(R.id.seekthreshold);
        // Further setup runs through a BrushSetupRunnable given this activity, posted to the main
        // layout so that it runs on the UI thread after onCreate returns.
        this.mainRelLayout.post(new BrushSetupRunnable(this));
    }

    /**
     * Cropped output of Done, shared statically with other screens.
     */
    public static Bitmap resultBitmap;

    /**
     * The image to cut out. The caller sets it before opening this screen.
     */
    public static Bitmap sourceBitmap;

    /**
     * Opens this screen for a result using the caller's request code.
     */
    public static void startForResult(Activity context, int action) {
        context.startActivityForResult(new Intent(context, NyBrushActivity.class), action);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending Done task if the screen is destroyed within the 3 s delay.
        if (handler!=null)
            handler.removeCallbacksAndMessages(null);
    }
}
