/*
 * Runs the photo editing screen: it decodes the photo named by the launching intent's data path,
 * shows it beside a background frame and a GPU preview, and lets the user stack frames, stickers
 * and text layers inside photoLayout, tune seven adjustments, pick a lookup effect and blur around
 * a touch point. Toolbar buttons swap the adapter of the single horizontal selectRecyclerView, and
 * setupSelectionListener routes a tapped asset by substrings of its path. editMode (0 main, 1
 * text, 2 blur, 3 adjustments) decides what the back key and the menu items do, and layer touches
 * and asset picks act only while textLayout, blurLayout and changeLayout are all hidden.
 * applyFilters rebuilds the filter chain from the adjustment fields on every call, and saving
 * draws photoLayout into a bitmap that SaveTask writes to external storage.
 */
package com.renmelix.newyearphotoeditor.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import me.grantland.widget.AutofitTextView;

import unnamed.AdLoadListener;
import unnamed.AdRequestData;
import unnamed.AssetAdapter;
import unnamed.BaseActivity;
import unnamed.BitmapInputFilter;
import unnamed.BitmapUtils;
import unnamed.BlurUtils;
import unnamed.ColorPaletteAdapter;
import androidx.core.content.ContextCompat;
import unnamed.ContrastFilter;
import unnamed.DisplayUtils;
import unnamed.EditorState;
import unnamed.EditorUtils;
import unnamed.EffectsLayoutListener;
import unnamed.ExposureFilter;
import unnamed.FilterGroup;
import unnamed.FontAdapter;
import unnamed.FontSelectedListener;
import unnamed.FullScreenAd;
import unnamed.GpuImageRenderer;
import unnamed.HighlightShadowFilter;
import unnamed.ImageFilter;
import unnamed.LookupFilter;
import unnamed.MultiTouchListener;
import unnamed.OptionAdapter;
import unnamed.SharpenFilter;
import unnamed.SliderChangeListener;
import unnamed.StickerLayerView;
import androidx.appcompat.app.ActionBar;
import unnamed.TextColorAdapter;
import unnamed.VignetteFilter;
import unnamed.WhiteBalanceFilter;

/**
 * Keeps all editor state in public fields that the listener classes and static helpers of this
 * package read and write through an activity reference, so a field's meaning is shared across
 * those classes.
 */
public class NyEditActivity extends BaseActivity {
    /**
     * Render of photoLayout made by captureEditor just before saving or previewing; being static,
     * it stays reachable after this instance is gone, and SaveTask writes it out.
     */
    public static Bitmap capturedBitmap;
    /**
     * Static GPU preview: applyFilters sets its filter and reads filtered bitmaps back from its
     * GPUImage, while the frame click, the blur save and the brush result replace the image it
     * holds.
     */
    public static GPUImageView gpuImageView;
    /**
     * Starts at 0 and becomes 1 when the effect image or the frame image is tapped; with 1,
     * applyFilters filters the asset named by EditorState.selectedTag instead of scaledBitmap.
     * Static, so it keeps its value across instances.
     */
    public static int effectMode;
    public static String imagePath;
    /**
     * Set to this activity in onCreate; the frame image click decodes its asset through it.
     */
    public static Context currentContext;
    /**
     * Last color string accepted by setTextStyle; copied into a text layer when typed text is
     * saved.
     */
    public String textColor;
    public String[] fontFiles;
    public LinearLayout changeLayout;
    public LinearLayout controlLayout;
    /**
     * True from SaveTask's onPreExecute until its onPostExecute has finished writing.
     */
    public boolean isSaving;
    public int topbackdrop;
    public String toolbarTitleText;
    public int selectedColor;
    public MenuItem saveMenuItem;
    public MenuItem previewMenuItem;
    public Drawable doneIcon;
    public Drawable saveIcon;
    public Drawable previewIcon;
    public RelativeLayout blurLayout;
    public RelativeLayout photoLayout;
    public RelativeLayout sliderLayout;
    public RelativeLayout textLayout;
    /**
     * Pixel gap between neighbouring slider ticks, (screenWidth - 2 * thumbSize) / 12;
     * updateSlider moves the value label by this much per slider unit.
     */
    public int sliderStep;
    public RecyclerView selectRecyclerView;
    public EditText textInput;
    public RecyclerView textOptionsRecyclerView;
    public OptionAdapter optionAdapter;
    /**
     * Set by saveToGallery to the written file path, or to an empty string when the write fails;
     * SaveTask decides between error toast and share screen by testing for that empty string.
     */
    public String savedPath;
    public SeekBar slider;
    public String currentText;
    public String fontPath;
    /**
     * Time of a first tap on a layer's content; a second tap no more than 300 ms later opens the
     * text editor for that layer.
     */
    public long lastTapTime;
    public AssetAdapter assetAdapter;
    public TextView toolbarTitle;
    public ImageView captionsButton;
    public TextView sliderValueText;
    public ImageView adjustButton;
    public int screenWidth;
    public ImageView blurButton;
    /**
     * Edge of the square slider thumb in pixels, 30 dp converted in onCreate; it also sizes the
     * ticks and offsets the value label.
     */
    public int thumbSize;
    public ImageView effectButton;
    public FullScreenAd mInterstitialAd;
    public ImageView frameButton;
    public ImageView stickerButton;
    public ImageView textButton;
    public ImageView alignButton;
    public ImageView blurImage;
    public ImageView contrastButton;
    public ImageView exposureButton;
    public ImageView highlightButton;
    public ImageView shadowButton;
    public ImageView sharpenButton;
    public ImageView temperatureButton;
    public ImageView vignetteButton;
    public ImageView circleButton;
    public ImageView frameImage;
    public ImageView photoImage;
    public AutofitTextView previewText;
    public ImageView editedPhotoImage;
    public ImageView effectImage;
    /**
     * Gates blur touches: set true once onCreate has the mask, false while a BlurTask runs, and
     * true again when it posts its result.
     */
    public boolean blurReady;
    public ImageView effectCheck;
    /**
     * Latest BlurTask result; choosing the save item in edit mode 2 puts it into the GPU view and
     * editedPhotoImage.
     */
    public Bitmap blurredBitmap;
    public RelativeLayout effectContainer;
    /**
     * Decoded photo, narrowed to screenWidth when wider; source for the GPU view, the effect
     * thumbnail and every blur, and the bound for blur touch clamping.
     */
    public Bitmap originalBitmap;
    public LinearLayout effectOverlay;
    /**
     * Photo decoded to fit 1440x1440, later replaced by the brush result; applyFilters filters it
     * into editedPhotoImage whenever effectMode is not 1.
     */
    public Bitmap scaledBitmap;
    /**
     * Mask scaled to a square two fifths of the screen wide; BlurTask cuts the sharp region out of
     * the photo with it, and touch points are shifted by half its size.
     */
    public Bitmap blurMask;
    public int touchX;
    /**
     * Half the screen width; updateSlider centers the value label around it.
     */
    public int sliderCenter;
    /**
     * Set on ACTION_DOWN when the touch lands on a layer's content or one of its buttons; a false
     * value on ACTION_UP clears focus from every layer.
     */
    public boolean touchOnItem;
    public int touchY;
    public ColorPaletteAdapter colorAdapter;
    public String[] assetFiles;
    /**
     * Adjustment values edited through the slider. exposure and temperature are neutral at 6 and
     * the others at 0; applyFilters adds a filter only for a value away from its neutral point.
     */
    public int contrast = 0;
    public int exposure = 6;
    public int highlight = 0;
    public int shadow = 0;
    public int sharpen = 0;
    public int temperature = 6;
    /**
     * Which adjustment the slider edits: 1 exposure, 2 contrast, 3 sharpen, 4 highlight, 5 shadow,
     * 6 temperature, 7 vignette, 0 none. updateSlider and updateSliderLabel format their output by
     * it.
     */
    public int adjustmentMode = 0;
    public int vignette = 0;
    /**
     * Committed copies of the adjustment values: saving in mode 3 copies the live values in, while
     * cancel or back copies them out again and reapplies the filters.
     */
    public int savedSharpen = 0;
    public int savedTemperature = 6;
    public int savedVignette = 0;
    public int savedContrast = 0;
    public int savedExposure = 6;
    public int savedHighlight = 0;
    public int savedShadow = 0;
    /**
     * Chosen lookup effect name; while it contains thumb_effect_00001, applyFilters adds no lookup
     * filter.
     */
    public String selectedEffect = "thumb_effect_00001";
    /**
     * True after a first tap on a layer, until a second tap within 300 ms consumes it.
     */
    public boolean awaitingSecondTap = false;
    /**
     * Screen mode read by onKeyDown and onOptionsItemSelected: 0 main, 1 text entry, 2 blur, 3
     * adjustments. Each mode's exit path resets it to 0.
     */
    public int editMode = 0;
    /**
     * Palette handed both to ColorPaletteAdapter for layers and to TextColorAdapter for typed
     * text.
     */
    public String[] colors = {"#6D4EE4", "#4EE4B6", "#ffffff", "#E45353", "#000000", "#4EE480", "#E48053", "#E4AB53",
            "#E4D353", "#C3E453", "#5388E4", "#7E53E4", "#A253E4", "#CB53E4", "#E45386", "#E45353", "#8DC1FF"};
    /**
     * Position of the last chosen background, passed back into AssetAdapter whenever the
     * background list is rebuilt.
     */
    public int selectedBackgroundIndex = 0;
    /**
     * Adapter positions of the frame overlays currently in photoLayout; a position listed here
     * means its view exists, and picking it again removes both.
     */
    public ArrayList<Integer> selectedFrames = new ArrayList<>();
    public int selectedIndex = 0;
    /**
     * Last picked caption and sticker positions, passed to AssetAdapter when those lists are
     * rebuilt; snap_ picks also write selectedStickerIndex.
     */
    public int selectedTextIndex = 0;
    public int selectedStickerIndex = 0;

    /**
     * Static forwarder to setTextStyle for callers that hold only an activity reference.
     */
    public static void applyTextStyle(NyEditActivity main, String color, String font, String text) {
        main.setTextStyle(color, font, text);
    }

    /**
     * Hit-tests layers before normal dispatch, so buttons on a focused layer win over views
     * beneath it; the event always continues to super afterwards.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = false;
        // Until onCreate has assigned these three layouts, nothing is dispatched and false is
        // returned.
        if (textLayout != null && blurLayout != null && changeLayout != null) {
            // Layer hits are handled only on the main screen, with the text, blur and adjustment
            // panels all hidden.
            if (textLayout.getVisibility() == View.GONE && blurLayout.getVisibility() == View.GONE
                    && changeLayout.getVisibility() == View.GONE) {

                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    touchOnItem = false;
                    // Converts window coordinates into photoLayout coordinates, the space the
                    // layer hit tests use.
                    int x = (int) ev.getX() - EditorUtils.getViewX(photoLayout);
                    int y = (int) ev.getY() - EditorUtils.getViewY(photoLayout);

                    // Walks children from last to first, so the topmost layer takes the touch and
                    // the loop breaks at the first hit.
                    for (int i = photoLayout.getChildCount() - 1; i >= 0; i--) {

                        try {
                            if (photoLayout.getChildAt(i) instanceof StickerLayerView) {

                                StickerLayerView layerTemp = (StickerLayerView) photoLayout.getChildAt(i);

                                // Buttons count only on the focused layer, tested in the order
                                // resize, delete, edit; the first match wins.
                                if (layerTemp.isResizeButtonTouched(x, y) && layerTemp.isFocusable()) {
                                    touchOnItem = true;
                                    break;
                                }

                                if (layerTemp.isDeleteButtonTouched(x, y) && layerTemp.isFocusable()) {
                                    touchOnItem = true;
                                    break;
                                }

                                if (layerTemp.isEditButtonTouched(x, y) && layerTemp.isFocusable()) {

                                    touchOnItem = true;

                                    // A layer with empty text is an image sticker, so the edit
                                    // button shows the color palette; any other layer opens the
                                    // text panel prefilled from the layer.
                                    if (layerTemp.getText().equals("")) {
                                        colorAdapter = new ColorPaletteAdapter(colors, this, selectRecyclerView.getHeight());
                                        selectRecyclerView.setAdapter(colorAdapter);
                                        colorAdapter.listener = new ColorPaletteAdapter.OnColorClickListener() {};
                                    } else {
                                        toolbarTitle.setText(getResources().getString(com.renmelix.newyearphotoeditor.R.string.edittext));
                                        // Mode 1 makes the menu save item write back into this
                                        // layer, which setEdit(true) marks as the one being
                                        // edited.
                                        editMode = 1;
                                        layerTemp.setEdit(true);
                                        previewMenuItem.setVisible(false);
                                        saveMenuItem.setIcon(doneIcon);

                                        textLayout.setVisibility(View.VISIBLE);
                                        textOptionsRecyclerView.setVisibility(View.GONE);

                                        textInput.setVisibility(View.VISIBLE);
                                        // Copies the layer's alignment into the button tag: 1
                                        // center, 2 left, 3 right, the same values the align
                                        // button cycles through.
                                        alignButton.setTag(Integer.valueOf(layerTemp.getAlign()));
                                        textInput.requestFocus();
                                        if (alignButton.getTag().equals(1)) {
                                            previewText.setGravity(Gravity.CENTER);
                                            alignButton.setImageResource(com.renmelix.newyearphotoeditor.R.drawable.ic_centertextalignment);

                                        } else if (alignButton.getTag().equals(2)) {
                                            previewText.setGravity(Gravity.LEFT);
                                            alignButton.setImageResource(com.renmelix.newyearphotoeditor.R.drawable.ic_alignleft);

                                        } else if (alignButton.getTag().equals(3)) {
                                            previewText.setGravity(Gravity.RIGHT);
                                            alignButton.setImageResource(com.renmelix.newyearphotoeditor.R.drawable.ic_alignright);
                                        }
                                        // Circle tag 0 means no glow and 1 means a white shadow of
                                        // radius 1.6 offset by 4,4 on the preview text.
                                        circleButton.setTag(Integer.valueOf(layerTemp.getCircle()));
                                        if (circleButton.getTag().equals(0)) {
                                            circleButton.setImageResource(com.renmelix.newyearphotoeditor.R.drawable.ic_circle);
                                            previewText.setShadowLayer(0, 0, 0, Color.WHITE);

                                        } else if (circleButton.getTag().equals(1)) {
                                            circleButton.setImageResource(com.renmelix.newyearphotoeditor.R.drawable.ic_circlepressed);
                                            previewText.setShadowLayer(1.6f, 4, 4, Color.WHITE);

                                        }
                                        // Loads the layer's color, font and text into the preview
                                        // and the input field, so saving without changes rebuilds
                                        // the same bitmap.
                                        setTextStyle(layerTemp.getColor(), layerTemp.getFont(), layerTemp.getText());

                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.showSoftInput(textInput, InputMethodManager.SHOW_IMPLICIT);
                                    }
                                    break;
                                } else {

                                    // Flip and content checks run only when the edit button
                                    // missed.
                                    if (layerTemp.isFlipButtonTouched(x, y) && layerTemp.isFocusable()) {
                                        touchOnItem = true;
                                        break;
                                    }

                                    // A tap on the content moves focus here alone and raises the
                                    // layer above its siblings.
                                    if (layerTemp.getContentRect().contains(x, y)) {
                                        touchOnItem = true;
                                        if (!layerTemp.isFocusable()) {
                                            clearFocusOnItems();
                                            layerTemp.setFocusable(true);
                                            layerTemp.bringToFront();
                                        }

                                        // a second tap within 300 ms opens the text for editing
                                        if (awaitingSecondTap && System.currentTimeMillis() - lastTapTime <= 300) {
                                            awaitingSecondTap = false;

                                            // A double tap on a layer with empty text just ends
                                            // the tap pair without opening anything.
                                            if (!layerTemp.getText().equals("")) {
                                                toolbarTitle.setText(getResources().getString(com.renmelix.newyearphotoeditor.R.string.edittext));
                                                editMode = 1;
                                                layerTemp.setEdit(true);
                                                previewMenuItem.setVisible(false);
                                                saveMenuItem.setIcon(doneIcon);

                                                textLayout.setVisibility(View.VISIBLE);
                                                textOptionsRecyclerView.setVisibility(View.GONE);
                                                textInput.setVisibility(View.VISIBLE);
                                                alignButton.setTag(Integer.valueOf(layerTemp.getAlign()));
                                                textInput.requestFocus();
                                                if (alignButton.getTag().equals(1)) {
                                                    previewText.setGravity(Gravity.CENTER);
                                                    alignButton.setImageResource(com.renmelix.newyearphotoeditor.R.drawable.ic_centertextalignment);

                                                } else if (alignButton.getTag().equals(2)) {
                                                    previewText.setGravity(Gravity.LEFT);
                                                    alignButton.setImageResource(com.renmelix.newyearphotoeditor.R.drawable.ic_alignleft);

                                                } else if (alignButton.getTag().equals(3)) {
                                                    previewText.setGravity(Gravity.RIGHT);
                                                    alignButton.setImageResource(com.renmelix.newyearphotoeditor.R.drawable.ic_alignright);
                                                }
                                                circleButton.setTag(Integer.valueOf(layerTemp.getCircle()));
                                                if (circleButton.getTag().equals(0)) {
                                                    circleButton.setImageResource(com.renmelix.newyearphotoeditor.R.drawable.ic_circle);
                                                    previewText.setShadowLayer(0, 0, 0, Color.WHITE);

                                                } else if (circleButton.getTag().equals(1)) {
                                                    circleButton.setImageResource(com.renmelix.newyearphotoeditor.R.drawable.ic_circlepressed);
                                                    previewText.setShadowLayer(1.6f, 4, 4, Color.WHITE);

                                                }
                                                setTextStyle(layerTemp.getColor(), layerTemp.getFont(), layerTemp.getText());

                                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                                imm.showSoftInput(textInput, InputMethodManager.SHOW_IMPLICIT);
                                            }

                                        } else {
                                            // First tap: arm the pair and time it from now.
                                            awaitingSecondTap = true;
                                            lastTapTime = System.currentTimeMillis();
                                        }
                                        break;
                                    }
                                }

                            }
                        } catch (Exception e) {
                            // A failing child is logged and the loop moves on to the next one.
                            Log.i("Photos to Collage", e.getMessage());
                        }
                    }
                }

                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    // The strip spans the full screen width over the list's vertical extent.
                    Rect selectRect = new Rect(0, selectRecyclerView.getTop(), screenWidth,
                            selectRecyclerView.getTop() + selectRecyclerView.getHeight());
                    if (!touchOnItem) {
                        // With any adapter but the color palette showing, a release away from
                        // layers clears focus; with the palette showing, releases inside its strip
                        // keep the focused layer selected while a color is picked.
                        if (selectRecyclerView.getAdapter() != colorAdapter) {

                            clearFocusOnItems();

                        } else if (!selectRect.contains((int) ev.getX(), (int) ev.getY())) {

                            clearFocusOnItems();
                        }
                    }
                }
            }

            // An exception from normal dispatch is swallowed and reported as unhandled.
            try {
                handled = super.dispatchTouchEvent(ev);
            } catch (Exception e) {
            }
        }
        return handled;
    }

    /**
     * Asks for write access first; onRequestPermissionsResult calls back here with the same
     * request code 102 once granted, and that second call captures and saves.
     */
    public final void requestPermissionAndSave() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    getString(com.renmelix.newyearphotoeditor.R.string.permission_write_storage_rationale),
                    102);
        } else {
            // The capture happens before the task starts, so the file holds the screen as it was
            // at this moment.
            capturedBitmap = captureEditor();
            new SaveTask().execute();
        }
    }

    /**
     * Draws photoLayout with every layer into a new ARGB_8888 bitmap of its current size;
     * Bitmap.createBitmap throws when the layout has zero width or height, as before its first
     * layout pass.
     */
    public final Bitmap captureEditor() {
        Bitmap returnedBitmap = Bitmap.createBitmap(photoLayout.getWidth(), photoLayout.getHeight(), Bitmap.Config.ARGB_8888);
        photoLayout.draw(new Canvas(returnedBitmap));
        return returnedBitmap;
    }

    /**
     * Rebuilds the whole filter chain from the adjustment fields on each call, in the fixed order
     * exposure, contrast, sharpen, highlight/shadow, white balance, vignette, lookup, then renders
     * it into an image view. Any exception ends the update silently.
     */
    public final void applyFilters() {

        try {

            Boolean hasFilter = false;
            FilterGroup filterGroup = new FilterGroup();

            if (exposure != 6) {
                hasFilter = true;

                // Higher slider values give a lower amount: exposure 8 gives 2 - (0.2 + 1) = 0.8
                // and exposure 3 gives 2 - (-0.3 + 1) = 1.3, up to float rounding.
                float amount = 2.0f - ((exposure - 6) * 0.1f + 1.0f);

                ExposureFilter exposureFilter = new ExposureFilter();
                exposureFilter.exposure = amount;
                exposureFilter.setFloat(exposureFilter.exposureLocation, amount);
                filterGroup.addFilter(exposureFilter);

            }
            if (contrast != 0) {

                hasFilter = true;

                // Ten slider units per unit of contrast: contrast 3 gives 1.3.
                float amount = contrast * 0.1f + 1.0f;

                ContrastFilter contrastFilter = new ContrastFilter();
                contrastFilter.contrast = amount;
                contrastFilter.setFloat(contrastFilter.contrastLocation, amount);
                filterGroup.addFilter(contrastFilter);

            }
            if (sharpen != 0) {

                hasFilter = true;

                // Sharpen 5 gives 0.5.
                float amount = sharpen * 0.1f;

                SharpenFilter sharpness = new SharpenFilter();
                sharpness.sharpness = amount;
                sharpness.setFloat(sharpness.sharpnessLocation, amount);
                filterGroup.addFilter(sharpness);

            }
            if (highlight != 0 || shadow != 0) {

                hasFilter = true;

                // Both ride on a single filter: highlight 2 gives 1 - 0.16 = 0.84, shadow 3 gives
                // 0.24.
                float highlights = 1.0f - highlight * 0.08f;
                float shadows = shadow * 0.08f;

                HighlightShadowFilter hlsFilter = new HighlightShadowFilter();
                hlsFilter.highlights = highlights;
                hlsFilter.setFloat(hlsFilter.highlightsLocation, highlights);
                hlsFilter.shadows = shadows;
                hlsFilter.setFloat(hlsFilter.shadowsLocation, shadows);
                filterGroup.addFilter(hlsFilter);

            }
            if (temperature != 6) {

                hasFilter = true;
                // Below neutral each step is 200 and above it 400: temperature 4 gives -2 * 200 +
                // 5000 = 4600, temperature 9 gives 3 * 400 + 5000 = 6200.
                int clamp = temperature < 6 ? 200 : 400;

                float amount = (temperature - 6) * clamp + 5000.0f;

                WhiteBalanceFilter whiteBalance = new WhiteBalanceFilter();
                whiteBalance.setTemperature(amount);
                filterGroup.addFilter(whiteBalance);

            }

            if (vignette != 0) {

                hasFilter = true;

                PointF centerPoint = new PointF();
                centerPoint.x = 0.5f;
                centerPoint.y = 0.5f;

                // Centered vignette whose last argument shrinks as the value grows: vignette 20
                // gives 1 - 0.2 = 0.8.
                filterGroup.addFilter(new VignetteFilter(centerPoint, new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 1.0f - vignette * 0.01f));

            }

            if (!selectedEffect.contains("thumb_effect_00001")) {

                hasFilter = true;

                BitmapInputFilter lookupFilter = new LookupFilter();
                // Turns the thumbnail name into the lookup image name, for example
                // effects/thumb_effect_00003.jpg into effects/effect_00003.png, decoded to fit
                // 512x512.
                lookupFilter.setBitmap(BitmapUtils.decodeSampledAsset(this, new int[]{512, 512},
                        selectedEffect.replace("thumb_", "").replace("jpg", "png")));
                filterGroup.addFilter(lookupFilter);

            }
            if (hasFilter) {

                // The filtered result goes both to the GPU view and, through
                // getBitmapWithFilterApplied, into an ImageView shown in photoLayout.
                gpuImageView.setFilter(filterGroup);
                gpuImageView.gpuImage.requestRender();

                if (effectMode == 1) {
                    // In effect mode the frame asset named by EditorState.selectedTag is decoded
                    // afresh and filtered into the photoLayout view tagged with that same name.
                    Bitmap effectBitmap = BitmapUtils.decodeSampledAsset(this, new int[]{720, 720}, String.valueOf(EditorState.selectedTag));
                    ((ImageView) photoLayout.findViewWithTag(EditorState.selectedTag))
                            .setImageBitmap(gpuImageView.getGPUImage().getBitmapWithFilterApplied(effectBitmap));
                } else {
                    editedPhotoImage.setImageBitmap(gpuImageView.getGPUImage().getBitmapWithFilterApplied(scaledBitmap));
                }
                return;
            }

            // With every value neutral, a plain ImageFilter replaces the previous chain so earlier
            // effects disappear.
            gpuImageView.setFilter(new ImageFilter());
            gpuImageView.gpuImage.requestRender();

            if (effectMode == 1) {
                Bitmap effectBitmap = BitmapUtils.decodeSampledAsset(this, new int[]{720, 720}, String.valueOf(EditorState.selectedTag));
                ((ImageView) photoLayout.findViewWithTag(EditorState.selectedTag))
                        .setImageBitmap(gpuImageView.getGPUImage().getBitmapWithFilterApplied(effectBitmap));
            } else {
                editedPhotoImage.setImageBitmap(gpuImageView.getGPUImage().getBitmapWithFilterApplied(scaledBitmap));
            }

        } catch (Exception e) {

        }

    }

    /**
     * Without a focused view there is no window token, so the keyboard is left as it is.
     */
    public final void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Fills the picker with the assets under bg and marks selectedBackgroundIndex; nothing changes
     * when the folder cannot be listed.
     */
    public final void loadBackgrounds() {
        try {
            // AssetManager.list returns bare file names, hence the bg/ prefix added below.
            assetFiles = getAssets().list("bg");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (assetFiles != null) {
            ArrayList<String> fileArrayList = new ArrayList<>();
            for (String str : assetFiles) {
                fileArrayList.add("bg/" + str);
            }
            assetFiles = fileArrayList.toArray(new String[fileArrayList.size()]);

            assetAdapter = new AssetAdapter(assetFiles, this, selectedBackgroundIndex, 1);
            selectRecyclerView.setAdapter(assetAdapter);
            // The listener lives on the adapter instance, so each new adapter needs it attached
            // again.
            setupSelectionListener();
        }
    }

    /**
     * Unfocusing hides each layer's buttons for the hit tests in dispatchTouchEvent, which act
     * only on focused layers.
     */
    public final void clearFocusOnItems() {
        for (int i = 0; i < photoLayout.getChildCount(); i++) {
            try {
                if (photoLayout.getChildAt(i) instanceof StickerLayerView) {
                    photoLayout.getChildAt(i).setFocusable(false);
                }
            } catch (Exception e) {
                Log.i("Photos to Collage", e.getMessage());
            }
        }
    }

    /**
     * Receives the brush result (1023) and a finishing result (1025).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == 1023) {
            // Request 1023 came from the blur button; the brushed bitmap replaces the GPU image,
            // the visible photo and scaledBitmap, so later filters start from it.
            gpuImageView.setImage(NyBrushActivity.resultBitmap);
            gpuImageView.gpuImage.requestRender();
            editedPhotoImage.setImageBitmap(NyBrushActivity.resultBitmap);
            scaledBitmap = NyBrushActivity.resultBitmap;
        } else if (resultCode == RESULT_OK && requestCode == 1025) {
            // Passes RESULT_OK up to the caller and closes the editor.
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Builds the whole screen; the order matters because later listeners read fields assigned
     * earlier, and an undecodable photo returns early, leaving the rest of the views unset.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(com.renmelix.newyearphotoeditor.R.layout.activity_ny_edit);

        // Starts loading the interstitial now so SaveTask can show it after a successful save if
        // it has loaded.
        mInterstitialAd = new FullScreenAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(com.renmelix.newyearphotoeditor.R.string.admob_inter));
        mInterstitialAd.setAdListener(new AdLoadListener(this));
        if (mInterstitialAd != null) {
            mInterstitialAd.loadAd(new AdRequestData.Builder().build());
        }
        currentContext = this;
        Intent intent = getIntent();

        topbackdrop = ContextCompat.getColor(this, com.renmelix.newyearphotoeditor.R.color.colorPrimary);
        selectedColor = ContextCompat.getColor(this, com.renmelix.newyearphotoeditor.R.color.toolbar_widget);

        // Nothing assigns toolbarTitleText before this line, so a new instance takes the editphoto
        // string.
        toolbarTitleText = !TextUtils.isEmpty(toolbarTitleText) ? toolbarTitleText
                : getResources().getString(com.renmelix.newyearphotoeditor.R.string.editphoto);
        Toolbar toolbar = (Toolbar) findViewById(com.renmelix.newyearphotoeditor.R.id.toolbar);
        toolbar.setBackgroundColor(topbackdrop);
        toolbar.setTitleTextColor(selectedColor);
        toolbarTitle = (TextView) toolbar.findViewById(com.renmelix.newyearphotoeditor.R.id.toolbarTitle);
        toolbarTitle.setTextColor(selectedColor);
        toolbarTitle.setText(toolbarTitleText);
        toolbarTitle.setTypeface(Typeface.createFromAsset(getAssets(), EditorUtils.defaultFont));
        // mutate() gives this drawable its own state, so tinting it leaves other users of the same
        // resource untouched.
        Drawable cross = getDrawable(com.renmelix.newyearphotoeditor.R.drawable.ic_cross4).mutate();
        cross.setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(cross);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }

        // The launching intent must carry a data URI; its path names the photo file.
        imagePath = intent.getData().getPath();

        screenWidth = DisplayUtils.getScreenWidth(this);

        File imgFile = new File(intent.getData().getPath());
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inScaled = false;
        BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);

        // Decodes at the file's own size, then scaledBitmap decodes again fitted to 1440x1440 for
        // filtering.
        originalBitmap = BitmapUtils.decodeSampledFile(this, new int[]{options.outWidth, options.outHeight}, imgFile.getAbsolutePath());
        scaledBitmap = BitmapUtils.decodeSampledFile(this, new int[]{1440, 1440}, imgFile.getAbsolutePath());

        // A failed decode only shows a toast; the early return leaves views unassigned, so
        // dispatchTouchEvent returns false without dispatching.
        if (originalBitmap == null) {
            try {
                Toast.makeText(this, "Couldn't handle this image, It has large size!", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        // fit the image to the screen width
        if (originalBitmap.getWidth() > screenWidth) {
            // Keeps the aspect ratio: a 2160x2880 photo on a 1080-wide screen becomes 1080 by 2880
            // * 1080 / 2160 = 1440.
            originalBitmap = BitmapUtils.resize(originalBitmap, screenWidth, (originalBitmap.getHeight() * screenWidth) / originalBitmap.getWidth());
        }

        // Each toolbar icon gets its own mutated copy tinted with the toolbar widget color.
        doneIcon = getDrawable(com.renmelix.newyearphotoeditor.R.drawable.ic_done);
        doneIcon.mutate();
        doneIcon.setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);

        saveIcon = getDrawable(com.renmelix.newyearphotoeditor.R.drawable.ic_save2);
        saveIcon.mutate();
        saveIcon.setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);

        previewIcon = getDrawable(com.renmelix.newyearphotoeditor.R.drawable.preview);
        previewIcon.mutate();
        previewIcon.setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);

        photoLayout = (RelativeLayout) findViewById(com.renmelix.newyearphotoeditor.R.id.rlPhoto);
        gpuImageView = (GPUImageView) findViewById(com.renmelix.newyearphotoeditor.R.id.gpuView);
        // The GPU view starts on the photo; applyFilters and the blur button read from it.
        gpuImageView.setImage(originalBitmap);

        photoImage = (ImageView) findViewById(com.renmelix.newyearphotoeditor.R.id.ivPhoto);
        editedPhotoImage = (ImageView) findViewById(com.renmelix.newyearphotoeditor.R.id.ivPhoto1);

        // The effect thumbnail starts selected, with its highlight background, overlay and check
        // mark shown.
        effectContainer = (RelativeLayout) findViewById(com.renmelix.newyearphotoeditor.R.id.rlPhotoEffect1);
        effectContainer.setBackground(getResources().getDrawable(com.renmelix.newyearphotoeditor.R.drawable.effect_select_bg));

        effectOverlay = (LinearLayout) findViewById(com.renmelix.newyearphotoeditor.R.id.overlay1);
        effectOverlay.setVisibility(View.VISIBLE);

        effectCheck = (ImageView) findViewById(com.renmelix.newyearphotoeditor.R.id.ivEffectCheck1);
        effectCheck.setVisibility(View.VISIBLE);

        effectImage = (ImageView) findViewById(com.renmelix.newyearphotoeditor.R.id.ivEffect1);

        // Published in EditorState so the frame image click can replace this thumbnail.
        EditorState.effectView = effectImage;
        effectImage.setImageBitmap(originalBitmap);
        BitmapUtils.decodeSampledAsset(this, new int[]{1440, 1440}, "bg/newyear_bg_01.jpg");

        // Tapping the effect thumbnail switches applyFilters to effect mode and redraws the
        // selection marks.
        effectImage.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        effectMode = 1;

                        effectOverlay.setVisibility(View.VISIBLE);
                        effectCheck.setVisibility(View.VISIBLE);

                        effectContainer.setBackground(getResources().getDrawable(com.renmelix.newyearphotoeditor.R.drawable.effect_select_bg));
                    }
                });

        editedPhotoImage.setImageBitmap(originalBitmap);
        // The file name becomes the tag, and MultiTouchListener lets the user move the photo.
        editedPhotoImage.setTag(new File(intent.getData().getPath()).getName());
        editedPhotoImage.setOnTouchListener(new MultiTouchListener());

        // decode the blur mask with a sample size fitting the wanted size
        int[] wantedMaskSize = {300, 300};

        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        opt.inScaled = false;
        try {
            // A bounds-only pass reads the mask size; an OutOfMemoryError is swallowed and leaves
            // the bounds at their defaults.
            BitmapFactory.decodeResource(getResources(), com.renmelix.newyearphotoeditor.R.drawable.ic_mask, opt);
        } catch (OutOfMemoryError e) {
        }
        int outWidth = opt.outWidth;
        int outHeight = opt.outHeight;
        int requiredWidth = wantedMaskSize[0];
        int requiredHeight = wantedMaskSize[1];
        int inSampleSize = 1;
        // Doubles the sample size while both halves stay above 300: a 1200x1200 mask has halves of
        // 600, gets 2 after one step, stops at 600 / 2 = 300 and decodes at 600x600.
        if (outHeight > requiredHeight || outWidth > requiredWidth) {
            int halfWidth = outWidth / 2;
            int halfHeight = outHeight / 2;
            while (halfHeight / inSampleSize > requiredHeight && halfWidth / inSampleSize > requiredWidth) {
                inSampleSize *= 2;
            }
        }
        opt.inSampleSize = inSampleSize;
        opt.inJustDecodeBounds = false;
        Bitmap maskBit = null;
        try {
            maskBit = BitmapFactory.decodeResource(getResources(), com.renmelix.newyearphotoeditor.R.drawable.ic_mask, opt);
        } catch (OutOfMemoryError e) {
        }
        blurMask = maskBit;

        // Two fifths of the screen width: 432 pixels on a 1080-wide screen.
        final int wantedWidth = screenWidth * 2 / 5;

        blurMask = BitmapUtils.resize(maskBit, wantedWidth, wantedWidth);
        // Blur touches are accepted from here on.
        blurReady = true;

        selectRecyclerView = (RecyclerView) findViewById(com.renmelix.newyearphotoeditor.R.id.rvSelect);

        frameImage = (ImageView) findViewById(com.renmelix.newyearphotoeditor.R.id.ivFrame);
        // The first background is shown by default, and its asset path is kept in the tag for
        // later lookups.
        frameImage.setImageBitmap(BitmapUtils.decodeSampledAsset(this, new int[]{1440, 1440}, "bg/newyear_bg_01.jpg"));
        frameImage.setTag("bg/newyear_bg_01.jpg");

        // Tapping the background pushes its asset into the effect thumbnail and the GPU view and
        // records its tag, which applyFilters uses in effect mode.
        frameImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("kovaTAG", new StringBuilder("TAG .1... ").append(view.getTag()).toString());
                EditorState.selectedTag = view.getTag();

                Bitmap mBitmap = BitmapUtils.decodeSampledAsset(currentContext, new int[]{1440, 1440}, String.valueOf(EditorState.selectedTag));
                EditorState.effectView.setImageBitmap(mBitmap);
                gpuImageView.setImage(mBitmap);

                effectMode = 1;
            }
        });
        // One horizontal layout manager serves every list the toolbar buttons load into this
        // RecyclerView.
        selectRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        frameButton = (ImageView) findViewById(com.renmelix.newyearphotoeditor.R.id.icFrame);
        // Lists the frame overlays from the bike folder, passing selectedFrames so the adapter
        // knows which are currently added.
        frameButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        toolbarTitle.setText(getResources().getString(com.renmelix.newyearphotoeditor.R.string.frames));

                        try {
                            assetFiles = getAssets().list("bike");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (assetFiles != null) {

                            ArrayList<String> fileArrayList = new ArrayList<>();
                            for (String str : assetFiles) {
                                fileArrayList.add("bike/" + str);
                            }
                            assetFiles = fileArrayList.toArray(new String[fileArrayList.size()]);

                            assetAdapter = new AssetAdapter(assetFiles, NyEditActivity.this, selectedFrames);
                            selectRecyclerView.setAdapter(assetAdapter);
                            setupSelectionListener();
                        }
                    }
                });

        adjustButton = (ImageView) findViewById(com.renmelix.newyearphotoeditor.R.id.icAdjust);
        adjustButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Shows the background list under the frames title.
                        toolbarTitle.setText(getResources().getString(com.renmelix.newyearphotoeditor.R.string.frames));
                        loadBackgrounds();
                    }
                });

        effectButton = (ImageView) findViewById(com.renmelix.newyearphotoeditor.R.id.icEffect);
        // Resets adjustmentMode and keeps only effect thumbnails, those with thumb_ in their
        // names; no adapter is set here, the registered EffectsLayoutListener receives this
        // activity on the list's layout pass.
        effectButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        adjustmentMode = 0;
                        toolbarTitle.setText(getResources().getString(com.renmelix.newyearphotoeditor.R.string.effects));

                        try {
                            assetFiles = getAssets().list("effects");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (assetFiles != null) {
                            ArrayList<String> fileArrayList = new ArrayList<>();
                            for (String str : assetFiles) {
                                if (str.contains("thumb_"))
                                    fileArrayList.add("effects/" + str);
                            }
                            assetFiles = fileArrayList.toArray(new String[fileArrayList.size()]);
                            selectRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new EffectsLayoutListener(NyEditActivity.this));
                        }
                    }
                });

        stickerButton = (ImageView) findViewById(com.renmelix.newyearphotoeditor.R.id.icHeart);
        // Lists everything under stickers with the previous pick marked.
        stickerButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        toolbarTitle.setText(getResources().getString(com.renmelix.newyearphotoeditor.R.string.stickers));

                        try {
                            assetFiles = getAssets().list("stickers");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (assetFiles != null) {
                            ArrayList<String> fileArrayList = new ArrayList<>();
                            for (String str : assetFiles) {
                                fileArrayList.add("stickers/" + str);
                            }
                            assetFiles = fileArrayList.toArray(new String[fileArrayList.size()]);

                            assetAdapter = new AssetAdapter(assetFiles, NyEditActivity.this, selectedStickerIndex, 1);
                            selectRecyclerView.setAdapter(assetAdapter);
                            setupSelectionListener();
                        }
                    }
                });

        captionsButton = (ImageView) findViewById(com.renmelix.newyearphotoeditor.R.id.icAbc);
        // Lists everything under texts with the previous caption pick marked.
        captionsButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        toolbarTitle.setText(getResources().getString(com.renmelix.newyearphotoeditor.R.string.captions));
                        try {
                            assetFiles = getAssets().list("texts");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (assetFiles != null) {

                            ArrayList<String> fileArrayList = new ArrayList<>();
                            for (String str : assetFiles) {
                                fileArrayList.add("texts/" + str);
                            }
                            assetFiles = fileArrayList.toArray(new String[fileArrayList.size()]);

                            assetAdapter = new AssetAdapter(assetFiles, NyEditActivity.this, selectedTextIndex, 1);
                            selectRecyclerView.setAdapter(assetAdapter);
                            setupSelectionListener();
                        }
                    }
                });

        textButton = (ImageView) findViewById(com.renmelix.newyearphotoeditor.R.id.icText);
        // Opens the text panel for a new layer: empty text, centered, no glow, the default font
        // and the string #ffffff as color, with the tool buttons disabled until the panel closes.
        textButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        editMode = 1;
                        toolbarTitle.setText(getResources().getString(com.renmelix.newyearphotoeditor.R.string.addtext));
                        textLayout.setVisibility(View.VISIBLE);
                        textOptionsRecyclerView.setVisibility(View.GONE);

                        textInput.setVisibility(View.VISIBLE);
                        textInput.requestFocus();
                        previewText.setText("");
                        textInput.setText("");

                        alignButton.setTag(Integer.valueOf(1));
                        alignButton.setImageResource(com.renmelix.newyearphotoeditor.R.drawable.ic_centertextalignment);
                        circleButton.setTag(Integer.valueOf(0));
                        circleButton.setImageResource(com.renmelix.newyearphotoeditor.R.drawable.ic_circle);
                        previewText.setShadowLayer(0, 0, 0, Color.WHITE);
                        setButtonsClickable(false);
                        setTextStyle("#ffffff", EditorUtils.defaultFont, "");

                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(textInput, InputMethodManager.SHOW_IMPLICIT);

                        previewMenuItem.setVisible(false);
                        saveMenuItem.setIcon(doneIcon);
                    }
                });

        blurButton = (ImageView) findViewById(com.renmelix.newyearphotoeditor.R.id.icBlur);
        // Hands the currently filtered image, cropped to its non-transparent pixels, to
        // NyBrushActivity and waits on request code 1023.
        blurButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        GpuImageRenderer gpuImage = gpuImageView.getGPUImage();
                        Bitmap filtered = gpuImage.getBitmapWithFilterApplied(gpuImage.currentBitmap);
                        NyBrushActivity.sourceBitmap = filtered;

                        // crop to the bounds of the non-transparent pixels
                        int minX = filtered.getWidth();
                        int minY = filtered.getHeight();
                        int maxX = -1;
                        int maxY = -1;
                        // Scans every pixel for alpha above 0: in a 100x100 image whose opaque
                        // pixels span columns 10 to 89 and rows 20 to 79, the crop starts at (10,
                        // 20) and is 80x60.
                        for (int i = 0; i < filtered.getHeight(); i++) {
                            for (int j = 0; j < filtered.getWidth(); j++) {
                                int alpha = (filtered.getPixel(j, i) >> 24) & 255;
                                if (alpha > 0) {
                                    if (j < minX)
                                        minX = j;
                                    if (j > maxX)
                                        maxX = j;
                                    if (i < minY)
                                        minY = i;
                                    if (i > maxY)
                                        maxY = i;
                                }
                            }
                        }
                        // With no opaque pixel the maxima stay at -1, below the minima, and the
                        // brush receives null.
                        if ((maxX < minX) || (maxY < minY)) {
                            NyBrushActivity.sourceBitmap = null;
                        } else {
                            NyBrushActivity.sourceBitmap = Bitmap.createBitmap(filtered, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
                        }

                        startActivityForResult(new Intent(NyEditActivity.this, NyBrushActivity.class).putExtra("fromEdit", true), 1023);
                    }
                });

        textLayout = (RelativeLayout) findViewById(com.renmelix.newyearphotoeditor.R.id.rlText);
        textOptionsRecyclerView = (RecyclerView) findViewById(com.renmelix.newyearphotoeditor.R.id.rvText);

        previewText = (AutofitTextView) findViewById(com.renmelix.newyearphotoeditor.R.id.aflText);
        textInput = (EditText) findViewById(com.renmelix.newyearphotoeditor.R.id.edText);

        ImageView ivChangeText = (ImageView) findViewById(com.renmelix.newyearphotoeditor.R.id.ivChangeText);
        // Switches the text panel back from an option list to the input field and raises the
        // keyboard.
        ivChangeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                textOptionsRecyclerView.setVisibility(View.GONE);
                textInput.setVisibility(View.VISIBLE);
                textInput.requestFocus();

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(textInput, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        textInput.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Acme_Regular.ttf"));
        // Each keystroke is mirrored into previewText, the view that is later rendered into the
        // layer bitmap.
        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                previewText.setText(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        ImageView ivChangeFont = (ImageView) findViewById(com.renmelix.newyearphotoeditor.R.id.ivChangeFont);
        // Shows the font list instead of the input field; each name is prefixed with fonts/ in
        // place so Typeface.createFromAsset can open it.
        ivChangeFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                textOptionsRecyclerView.setVisibility(View.VISIBLE);
                textInput.setVisibility(View.GONE);

                hideKeyboard();

                textOptionsRecyclerView.setLayoutManager(new LinearLayoutManager(NyEditActivity.this, RecyclerView.HORIZONTAL, false));
                try {
                    fontFiles = getAssets().list("fonts");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (fontFiles != null) {
                    for (int i = 0; i < fontFiles.length; i++) {
                        fontFiles[i] = new StringBuilder("fonts/").append(fontFiles[i]).toString();
                    }

                    FontAdapter adapter = new FontAdapter(fontFiles, NyEditActivity.this);
                    textOptionsRecyclerView.setAdapter(adapter);
                    adapter.listener = new FontSelectedListener(NyEditActivity.this);
                }
            }
        });

        ImageView ivChangeColor = (ImageView) findViewById(com.renmelix.newyearphotoeditor.R.id.ivChangeColor);
        // Shows the text color list instead of the input field.
        ivChangeColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                textOptionsRecyclerView.setVisibility(View.VISIBLE);
                textInput.setVisibility(View.GONE);

                hideKeyboard();

                textOptionsRecyclerView.setLayoutManager(new LinearLayoutManager(NyEditActivity.this, RecyclerView.HORIZONTAL, false));
                TextColorAdapter ncAdapter = new TextColorAdapter(colors, NyEditActivity.this);
                textOptionsRecyclerView.setAdapter(ncAdapter);
                ncAdapter.listener = new TextColorAdapter.OnColorSelectedListener() {};
            }
        });

        alignButton = (ImageView) findViewById(com.renmelix.newyearphotoeditor.R.id.ivAlign);
        // Cycles center (1), left (2), right (3) and back to center, keeping preview gravity, icon
        // and tag in step; the tag is what a saved layer stores.
        alignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alignButton.getTag().equals(1)) {
                    previewText.setGravity(Gravity.LEFT);
                    alignButton.setImageResource(com.renmelix.newyearphotoeditor.R.drawable.ic_alignleft);
                    alignButton.setTag(2);

                } else if (alignButton.getTag().equals(2)) {
                    previewText.setGravity(Gravity.RIGHT);
                    alignButton.setImageResource(com.renmelix.newyearphotoeditor.R.drawable.ic_alignright);
                    alignButton.setTag(3);

                } else if (alignButton.getTag().equals(3)) {
                    previewText.setGravity(Gravity.CENTER);
                    alignButton.setImageResource(com.renmelix.newyearphotoeditor.R.drawable.ic_centertextalignment);
                    alignButton.setTag(1);
                }
            }
        });

        circleButton = (ImageView) findViewById(com.renmelix.newyearphotoeditor.R.id.ivCircle);
        // Toggles tag 0 and 1; 1 adds a white shadow of radius 1.6 offset by 4,4 to the preview
        // text.
        circleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (circleButton.getTag().equals(0)) {
                    circleButton.setImageResource(com.renmelix.newyearphotoeditor.R.drawable.ic_circlepressed);
                    circleButton.setTag(1);
                    previewText.setShadowLayer(
                            1.6f,
                            4, 4,
                            Color.WHITE
                    );

                } else if (circleButton.getTag().equals(1)) {
                    circleButton.setTag(0);
                    circleButton.setImageResource(com.renmelix.newyearphotoeditor.R.drawable.ic_circle);
                    previewText.setShadowLayer(0,
                            0, 0,
                            Color.WHITE
                    );

                }
            }
        });

        blurLayout = (RelativeLayout) findViewById(com.renmelix.newyearphotoeditor.R.id.rlBlur);
        blurImage = (ImageView) findViewById(com.renmelix.newyearphotoeditor.R.id.ivBlur);
        // Every touch event, moves included, starts a BlurTask unless one is still running, and
        // always consumes the event.
        blurImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {

                touchX = (int) ev.getX();
                touchY = (int) ev.getY();

                if (touchX != -1 && touchY != -1 && blurReady) {
                    // center the mask on the touch point and keep it inside the image
                    touchX = touchX - blurMask.getWidth() / 2;
                    // With a 432-pixel mask, a touch at (100, 500) becomes (-116, 284) and is
                    // clamped to (0, 284).
                    touchY -= blurMask.getHeight() / 2;
                    if (touchX < 0) {
                        touchX = 0;
                    }
                    if (touchY < 0) {
                        touchY = 0;
                    }
                    // A point past the photo edge is pulled to 10 pixels inside it: x 1400 - 216 =
                    // 1184 on a 1080-wide photo becomes 1070.
                    if (touchX > originalBitmap.getWidth()) {
                        touchX = originalBitmap.getWidth() - 10;
                    }
                    if (touchY > originalBitmap.getHeight()) {
                        touchY = originalBitmap.getHeight() - 10;
                    }
                    // The coordinates become the mask's top-left corner in BlurTask.
                    new BlurTask(touchX, touchY).execute();
                }

                return true;
            }
        });

        exposureButton = (ImageView) findViewById(com.renmelix.newyearphotoeditor.R.id.ivChangeExposure);
        contrastButton = (ImageView) findViewById(com.renmelix.newyearphotoeditor.R.id.ivChangeContrast);
        sharpenButton = (ImageView) findViewById(com.renmelix.newyearphotoeditor.R.id.ivChangeSharpen);
        temperatureButton = (ImageView) findViewById(com.renmelix.newyearphotoeditor.R.id.ivChangeTemperature);
        highlightButton = (ImageView) findViewById(com.renmelix.newyearphotoeditor.R.id.ivChangeHighlight);
        shadowButton = (ImageView) findViewById(com.renmelix.newyearphotoeditor.R.id.ivChangeShadow);
        vignetteButton = (ImageView) findViewById(com.renmelix.newyearphotoeditor.R.id.ivChangeVignette);

        controlLayout = (LinearLayout) findViewById(com.renmelix.newyearphotoeditor.R.id.llControl);
        changeLayout = (LinearLayout) findViewById(com.renmelix.newyearphotoeditor.R.id.llChange);

        sliderLayout = (RelativeLayout) findViewById(com.renmelix.newyearphotoeditor.R.id.rlSlider);
        slider = (SeekBar) findViewById(com.renmelix.newyearphotoeditor.R.id.sbSlider);
        sliderValueText = (TextView) findViewById(com.renmelix.newyearphotoeditor.R.id.tvSlider);
        // Builds the slider thumb and 13 tick marks; any exception here leaves the slider without
        // them and without its change listener.
        try {
            Bitmap sign = BitmapFactory.decodeResource(getResources(), com.renmelix.newyearphotoeditor.R.drawable.ic_slidersmall);
            thumbSize = DisplayUtils.dpToPx(this, 30.0f);

            slider.setThumb(new BitmapDrawable(getResources(), BitmapUtils.resize(sign, thumbSize, thumbSize)));

            // Ticks are a third of the thumb size and sit just below the thumb: with thumbSize 90
            // they are 30 pixels square with a top margin of 120.
            final int widthBar = thumbSize / 3;
            final int top = thumbSize + widthBar;
            sliderCenter = screenWidth / 2;

            // Twelve gaps between 13 ticks: on a 1080-wide screen with thumbSize 90 the step is
            // (1080 - 180) / 12 = 75.
            sliderStep = (screenWidth - thumbSize * 2) / 12;
            // Centers tick i at thumbSize + i * sliderStep: with the numbers above, left edges run
            // 75, 150, up to 975.
            int startPoint = thumbSize - widthBar / 2;

            // tick marks under the slider
            for (int i = 0; i < 13; i++) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthBar, widthBar);
                params.setMargins(startPoint, top, 0, 0);

                ImageView img = new ImageView(this);
                img.setLayoutParams(params);
                img.setImageBitmap(sign);

                sliderLayout.addView(img);

                startPoint = startPoint + sliderStep;
            }
            // Keeps the slider above the tick images that were just added.
            slider.bringToFront();

            slider.setOnSeekBarChangeListener(new SliderChangeListener(this));

        } catch (Exception e) {

        }

        // Each adjustment button sets adjustmentMode first, because updateSlider and
        // updateSliderLabel format their output by it, then shows the stored value.
        exposureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                adjustmentMode = 1;
                updateSlider(NyEditActivity.this, exposure);
                updateSliderLabel(NyEditActivity.this);
            }
        });

        contrastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                adjustmentMode = 2;
                updateSlider(NyEditActivity.this, contrast);
                updateSliderLabel(NyEditActivity.this);
            }
        });

        sharpenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                adjustmentMode = 3;
                updateSlider(NyEditActivity.this, sharpen);
                updateSliderLabel(NyEditActivity.this);
            }
        });
        highlightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                adjustmentMode = 4;
                updateSlider(NyEditActivity.this, highlight);
                updateSliderLabel(NyEditActivity.this);
            }
        });
        shadowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                adjustmentMode = 5;
                updateSlider(NyEditActivity.this, shadow);
                updateSliderLabel(NyEditActivity.this);
            }
        });
        temperatureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                adjustmentMode = 6;
                updateSlider(NyEditActivity.this, temperature);
                updateSliderLabel(NyEditActivity.this);
            }
        });
        vignetteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                adjustmentMode = 7;
                updateSlider(NyEditActivity.this, vignette);
                updateSliderLabel(NyEditActivity.this);
            }
        });
        // The background list is the picker shown when the screen opens.
        loadBackgrounds();

    }

    @Override
    @SuppressLint("PrivateResource")
    public boolean onCreateOptionsMenu(Menu menu) {
        // Keeps both items so other handlers can swap the save icon and hide the preview while a
        // panel is open.
        getMenuInflater().inflate(com.renmelix.newyearphotoeditor.R.menu.menu_activity, menu);
        saveMenuItem = menu.findItem(com.renmelix.newyearphotoeditor.R.id.menu_save);
        saveMenuItem.setIcon(saveIcon);
        previewMenuItem = menu.findItem(com.renmelix.newyearphotoeditor.R.id.menu_preview);
        previewMenuItem.setIcon(previewIcon);
        return true;
    }

    /**
     * Back leaves the current panel instead of the activity; only mode 0 finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (editMode == 0) {
                finish();

            } else if (editMode == 1) {

                // Closing text entry drops every layer's edit flag without saving the typed text.
                deselectAllItems();

                editMode = 0;
                textLayout.setVisibility(View.GONE);
                toolbarTitle.setText(getResources().getString(com.renmelix.newyearphotoeditor.R.string.editphoto));
                setButtonsClickable(true);
                previewMenuItem.setVisible(true);
                saveMenuItem.setIcon(saveIcon);

                // Returns before super.onKeyDown is reached, so the activity stays open.
                return false;
            } else if (editMode == 2) {

                editMode = 0;
                blurLayout.setVisibility(View.GONE);
                blurImage.setVisibility(View.GONE);
                toolbarTitle.setText(getResources().getString(com.renmelix.newyearphotoeditor.R.string.editphoto));
                setButtonsClickable(true);
                previewMenuItem.setVisible(true);
                saveMenuItem.setIcon(saveIcon);

                return false;

            } else if (editMode == 3) {

                // Back in adjustment mode discards the uncommitted values and rerenders with the
                // saved ones.
                exposure = savedExposure;
                contrast = savedContrast;
                highlight = savedHighlight;
                shadow = savedShadow;
                sharpen = savedSharpen;
                temperature = savedTemperature;
                vignette = savedVignette;
                applyFilters();

                editMode = 0;
                adjustmentMode = 0;

                controlLayout.setVisibility(View.VISIBLE);
                selectRecyclerView.setVisibility(View.VISIBLE);
                changeLayout.setVisibility(View.GONE);
                sliderLayout.setVisibility(View.GONE);
                toolbarTitle.setText(getResources().getString(com.renmelix.newyearphotoeditor.R.string.editphoto));
                setButtonsClickable(true);
                previewMenuItem.setVisible(true);
                saveMenuItem.setIcon(saveIcon);

                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Preview captures the canvas and opens NyPreImgActivity in any mode.
        if (item.getItemId() == com.renmelix.newyearphotoeditor.R.id.menu_preview) {
            capturedBitmap = captureEditor();
            startActivity(new Intent(this, NyPreImgActivity.class));
        } else {

            if (editMode == 0) {
                if (item.getItemId() == com.renmelix.newyearphotoeditor.R.id.menu_save) {
                    // On the main screen save goes through the permission check and SaveTask.
                    requestPermissionAndSave();
                } else if (item.getItemId() == android.R.id.home) {
                    finish();
                }

            } else if (editMode == 1) {
                if (item.getItemId() == com.renmelix.newyearphotoeditor.R.id.menu_save) {
                    currentText = previewText.getText().toString();

                    // Empty text adds or changes no layer; the panel still closes below.
                    if (!currentText.equals("")) {
                        // Renders previewText through its drawing cache at high quality.
                        previewText.setDrawingCacheEnabled(true);
                        previewText.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                        // The cache is copied because disabling it on the next line throws the
                        // cached bitmap away.
                        Bitmap bm = Bitmap.createBitmap(previewText.getDrawingCache());
                        previewText.setDrawingCacheEnabled(false);

                        boolean isEditing = false;
                        // The layer flagged by setEdit(true) in dispatchTouchEvent receives the
                        // new text, style and bitmap; only the first flagged layer is updated.
                        for (int i = 0; i < photoLayout.getChildCount(); i++) {
                            try {
                                if (photoLayout.getChildAt(i) instanceof StickerLayerView
                                        && ((StickerLayerView) photoLayout.getChildAt(i)).editing) {

                                    StickerLayerView layerTemp = (StickerLayerView) photoLayout.getChildAt(i);
                                    isEditing = true;
                                    layerTemp.setEdit(false);

                                    layerTemp.setText(currentText);
                                    layerTemp.setColor(textColor);
                                    layerTemp.setFont(fontPath);
                                    layerTemp.setAlign((Integer) alignButton.getTag());
                                    layerTemp.setCircle((Integer) circleButton.getTag());
                                    layerTemp.setBitmap(bm, false);
                                    isEditing = true;
                                    break;
                                }
                            } catch (Exception e) {
                                Log.i("Photos to Collage", e.getMessage());
                            }
                        }

                        // Without a layer in edit, a new text layer filling photoLayout is added
                        // with the rendered bitmap and the chosen style.
                        if (!isEditing) {
                            StickerLayerView mLayer = new StickerLayerView(this, true);
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                            lp.addRule(RelativeLayout.ALIGN_BOTTOM, com.renmelix.newyearphotoeditor.R.id.image);
                            lp.addRule(RelativeLayout.ALIGN_TOP, com.renmelix.newyearphotoeditor.R.id.image);
                            photoLayout.addView(mLayer, lp);
                            mLayer.setBitmap(bm, true);
                            mLayer.setTag("text");
                            mLayer.setColor(textColor);
                            mLayer.setFont(fontPath);
                            mLayer.setText(currentText);

                            mLayer.setAlign((Integer) alignButton.getTag());
                            mLayer.setCircle((Integer) circleButton.getTag());
                        }
                    }
                } else if (item.getItemId() == android.R.id.home) {
                    deselectAllItems();
                }

                // Runs after the search above, since the search relies on the edit flags this
                // clears.
                deselectAllItems();
                textLayout.setVisibility(View.GONE);

                editMode = 0;
                toolbarTitle.setText(getResources().getString(com.renmelix.newyearphotoeditor.R.string.editphoto));
                setButtonsClickable(true);
                hideKeyboard();

            } else if (editMode == 2) {
                // Save keeps the blurred image; home discards it by only hiding the blur views.
                if (item.getItemId() == com.renmelix.newyearphotoeditor.R.id.menu_save) {
                    gpuImageView.setImage(blurredBitmap);
                    editedPhotoImage.setImageBitmap(blurredBitmap);
                }

                blurLayout.setVisibility(View.GONE);
                blurImage.setVisibility(View.GONE);

                editMode = 0;
                toolbarTitle.setText(getResources().getString(com.renmelix.newyearphotoeditor.R.string.editphoto));
                setButtonsClickable(true);

            } else if (editMode == 3) {

                // Save commits the live values; anything else restores the committed ones and
                // rerenders.
                if (item.getItemId() == com.renmelix.newyearphotoeditor.R.id.menu_save) {
                    savedExposure = exposure;
                    savedContrast = contrast;
                    savedHighlight = highlight;
                    savedShadow = shadow;
                    savedSharpen = sharpen;
                    savedTemperature = temperature;
                    savedVignette = vignette;
                } else {
                    exposure = savedExposure;
                    contrast = savedContrast;
                    highlight = savedHighlight;
                    shadow = savedShadow;
                    sharpen = savedSharpen;
                    temperature = savedTemperature;
                    vignette = savedVignette;
                    applyFilters();
                }

                controlLayout.setVisibility(View.VISIBLE);
                selectRecyclerView.setVisibility(View.VISIBLE);
                changeLayout.setVisibility(View.GONE);
                sliderLayout.setVisibility(View.GONE);

                editMode = 0;
                adjustmentMode = 0;
                toolbarTitle.setText(getResources().getString(com.renmelix.newyearphotoeditor.R.string.editphoto));
                setButtonsClickable(true);
            }
        }

        // Every path ends back on the main toolbar: save icon restored, preview shown again.
        saveMenuItem.setIcon(saveIcon);
        previewMenuItem.setVisible(true);
        previewMenuItem.setIcon(previewIcon);

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 102, from requestPermissionAndSave, is handled here.
        if (requestCode != 102) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // A single permission was requested, as requestPermissionAndSave asks for exactly one. An
        // interrupted request gives no result.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestPermissionAndSave();
        }
    }

    /**
     * Clears the edit flag on every layer so no later save writes into an old layer.
     */
    public final void deselectAllItems() {
        for (int i = 0; i < photoLayout.getChildCount(); i++) {
            try {
                if (photoLayout.getChildAt(i) instanceof StickerLayerView) {
                    ((StickerLayerView) photoLayout.getChildAt(i)).setEdit(false);
                }
            } catch (Exception e) {
                Log.i("Photos to Collage", e.getMessage());
            }
        }
    }

    /**
     * Routes a picked asset by the first substring its path contains, in the order newyear_stick_,
     * newyear_bg_, sticker_, text_, snap_; other names are ignored.
     */
    public final void setupSelectionListener() {
        assetAdapter.listener = new AssetAdapter.OnItemSelectedListener() {
            public void onItemSelected(View view, String item, int position) {
                // Picks are ignored while a text, blur or adjustment panel is open.
                if (textLayout.getVisibility() == View.GONE && blurLayout.getVisibility() == View.GONE
                        && changeLayout.getVisibility() == View.GONE) {

                    // Frame overlays toggle: picking an added one removes it, picking a new one
                    // adds it.
                    if (item.contains("newyear_stick_")) {
                        // tapping a selected frame removes it again
                        if (selectedFrames.contains(position)) {
                            // Looks up the index of the boxed position first, since remove(int)
                            // takes an index, not a value; the view is found by its asset path
                            // tag.
                            selectedFrames.remove(selectedFrames.indexOf(Integer.valueOf(position)));
                            photoLayout.removeView(photoLayout.findViewWithTag(item));

                        } else {

                            selectedFrames.add(Integer.valueOf(position));

                            // Wrap-content overlay pinned to the top start corner of photoLayout,
                            // fitted inside its bounds and movable by touch.
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            // Pins the frame to the top start corner.
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            ImageView backdrop = new ImageView(NyEditActivity.this);
                            backdrop.setTag(item);
                            backdrop.setImageBitmap(BitmapUtils.decodeSampledAsset(NyEditActivity.this, new int[]{1440, 1440}, item));
                            backdrop.setLayoutParams(layoutParams);
                            backdrop.setAdjustViewBounds(true);
                            backdrop.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            backdrop.setOnTouchListener(new MultiTouchListener());
                            // The new overlay's path becomes the effect target that applyFilters
                            // refilters in effect mode.
                            EditorState.selectedTag = item;

                            photoLayout.addView(backdrop);

                        }
                    } else if (item.contains("newyear_bg_")) {

                        // A background replaces the frame image and its tag in place instead of
                        // adding a view.
                        selectedBackgroundIndex = position;
                        frameImage.setImageBitmap(BitmapUtils.decodeSampledAsset(NyEditActivity.this, new int[]{1440, 1440}, item));
                        BitmapUtils.decodeSampledAsset(NyEditActivity.this, new int[]{1440, 1440}, item);
                        frameImage.setTag(item);

                    } else if (item.contains("sticker_")) {

                        selectedStickerIndex = position;
                        StickerLayerView mLayer = new StickerLayerView(NyEditActivity.this, false);
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        lp.addRule(RelativeLayout.ALIGN_BOTTOM, com.renmelix.newyearphotoeditor.R.id.image);
                        lp.addRule(RelativeLayout.ALIGN_TOP, com.renmelix.newyearphotoeditor.R.id.image);
                        photoLayout.addView(mLayer, lp);
                        // Drops thumb_ from the path so the full-size asset is decoded, fitted to
                        // 720x720.
                        Bitmap stampBmp = BitmapUtils.decodeSampledAsset(NyEditActivity.this, new int[]{720, 720}, item.replace("thumb_", ""));
                        Bitmap scaledStamp;

                        // Scales the longer side to half the screen width: on a 1080-wide screen
                        // 720x360 becomes 540x270 and 360x720 becomes 270x540.
                        if (stampBmp.getWidth() >= stampBmp.getHeight()) {
                            int wantedStickerSize = screenWidth / 2;
                            scaledStamp = BitmapUtils.resize(stampBmp, wantedStickerSize, (stampBmp.getHeight() * wantedStickerSize) / stampBmp.getWidth());

                        } else {
                            int wantedStickerSize = screenWidth / 2;
                            scaledStamp = BitmapUtils.resize(stampBmp, (stampBmp.getWidth() * wantedStickerSize) / stampBmp.getHeight(), wantedStickerSize);
                        }
                        mLayer.setBitmap(scaledStamp, true);
                        mLayer.setTag(item);
                    } else if (item.contains("text_")) {

                        selectedTextIndex = position;
                        // Caption images are built with true as the second constructor argument,
                        // the same value given to typed-text layers.
                        StickerLayerView mLayer = new StickerLayerView(NyEditActivity.this, true);
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        lp.addRule(RelativeLayout.ALIGN_BOTTOM, com.renmelix.newyearphotoeditor.R.id.image);
                        lp.addRule(RelativeLayout.ALIGN_TOP, com.renmelix.newyearphotoeditor.R.id.image);
                        photoLayout.addView(mLayer, lp);
                        Bitmap stampBmp = BitmapUtils.decodeSampledAsset(NyEditActivity.this, new int[]{720, 720}, item.replace("thumb_", ""));
                        Bitmap scaledStamp;

                        if (stampBmp.getWidth() >= stampBmp.getHeight()) {
                            int wantedStickerSize = screenWidth / 2;
                            scaledStamp = BitmapUtils.resize(stampBmp, wantedStickerSize, (stampBmp.getHeight() * wantedStickerSize) / stampBmp.getWidth());

                        } else {
                            int wantedStickerSize = screenWidth / 2;
                            scaledStamp = BitmapUtils.resize(stampBmp, (stampBmp.getWidth() * wantedStickerSize) / stampBmp.getHeight(), wantedStickerSize);
                        }
                        mLayer.setBitmap(scaledStamp, true);
                        mLayer.setTag(item);

                    } else if (item.contains("snap_")) {

                        selectedStickerIndex = position;
                        StickerLayerView mLayer = new StickerLayerView(NyEditActivity.this, false);
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        lp.addRule(RelativeLayout.ALIGN_BOTTOM, com.renmelix.newyearphotoeditor.R.id.image);
                        lp.addRule(RelativeLayout.ALIGN_TOP, com.renmelix.newyearphotoeditor.R.id.image);
                        photoLayout.addView(mLayer, lp);
                        // snap_ items are decoded from their own path, fitted to 512x512, then
                        // scaled like stickers.
                        Bitmap stampBmp = BitmapUtils.decodeSampledAsset(NyEditActivity.this, new int[]{512, 512}, item);
                        Bitmap scaledStamp;

                        if (stampBmp.getWidth() >= stampBmp.getHeight()) {
                            int wantedStickerSize = screenWidth / 2;
                            scaledStamp = BitmapUtils.resize(stampBmp, wantedStickerSize, (stampBmp.getHeight() * wantedStickerSize) / stampBmp.getWidth());

                        } else {
                            int wantedStickerSize = screenWidth / 2;
                            scaledStamp = BitmapUtils.resize(stampBmp, (stampBmp.getWidth() * wantedStickerSize) / stampBmp.getHeight(), wantedStickerSize);
                        }
                        mLayer.setBitmap(scaledStamp, true);
                        mLayer.setTag(item);
                    }
                }
            }
        };

    }

    /**
     * Writes the bitmap as a quality-100 JPEG into "New Year Photo Editor" on external storage.
     * The name comes from the current time, to the second. The media scanner broadcast makes the
     * file show up in the gallery. A write error is printed and leaves savedPath empty.
     */
    public static void saveToGallery(NyEditActivity main, Bitmap bitmap) {

        File root = Environment.getExternalStorageDirectory();
        String path = root.getAbsolutePath();

        File sdDir = new File(path + "/New Year Photo Editor");
        sdDir.mkdirs();

        // The name carries the time to the second, so two saves within one second share a name and
        // FileOutputStream replaces the earlier file.
        String tempName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpeg";

        File dest = new File(sdDir, tempName);
        dest.renameTo(dest);

        String uri = new StringBuilder("file://").append(root.getAbsolutePath()).append("/")
                .append("New Year Photo Editor").append("/").append(tempName).toString();
        // The same full path is published in EditorState for other screens.
        EditorState.savedImagePath = root.getAbsolutePath() + "/New Year Photo Editor/" + tempName;

        main.savedPath = sdDir.getAbsolutePath() + File.separator + dest.getName();

        Log.d("kovaTAG=", main.savedPath);
        Log.d("kovaTAG uri=", uri);

        // try-with-resources closes the stream even when compress or the broadcast fails.
        try (OutputStream out = new FileOutputStream(dest)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            // The scan broadcast makes the new file appear in the gallery.
            main.getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dest)));

        } catch (Exception e) {
            e.printStackTrace();
            // The empty path is what SaveTask reads as a failed save.
            main.savedPath = "";
        }

    }

    /**
     * Moves the slider to the value and shows it in the label above the thumb; any exception
     * leaves the slider unchanged.
     */
    public static void updateSlider(NyEditActivity main, int value) {

        try {
            main.slider.setProgress(value);

            if (main.adjustmentMode == 1) {
                // Exposure and temperature are shown relative to their neutral 6, so the middle
                // reads 0; the other modes show the raw value.
                main.sliderValueText.setText(String.valueOf(value - 6));

            } else if (main.adjustmentMode == 2) {
                main.sliderValueText.setText(String.valueOf(value));

            } else if (main.adjustmentMode == 3) {
                main.sliderValueText.setText(String.valueOf(value));

            } else if (main.adjustmentMode == 4) {
                main.sliderValueText.setText(String.valueOf(value));

            } else if (main.adjustmentMode == 5) {
                main.sliderValueText.setText(String.valueOf(value));

            } else if (main.adjustmentMode == 6) {
                main.sliderValueText.setText(String.valueOf(value - 6));

            } else if (main.adjustmentMode == 7) {
                main.sliderValueText.setText(String.valueOf(value));
            }

            // move the value label above the slider thumb
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) main.sliderValueText.getLayoutParams();
            // The offset is counted from the middle tick in every mode: with screenWidth 1080,
            // thumbSize 90 and step 75, value 6 puts the label at 450, value 10 at 750 and value 0
            // at 0.
            int textCenter = main.sliderCenter - main.thumbSize;
            params.setMargins((value - 6) * main.sliderStep + textCenter, DisplayUtils.dpToPx(main, 5.0f), 0, 0);
            main.sliderValueText.setLayoutParams(params);
        } catch (Exception e) {
        }

    }

    /**
     * Applies whichever parts are non-empty to the preview, and the text also to the input field;
     * an empty string leaves that part as it was.
     */
    public final void setTextStyle(String textColor, String fontPath, String textValue) {

        if (!textValue.equals("")) {
            previewText.setText(textValue);
            textInput.setText(textValue);
            currentText = textValue;
        }

        if (!textColor.equals("")) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot read, before
            // textColor is stored.
            previewText.setTextColor(Color.parseColor(textColor));
            this.textColor = textColor;
        }

        if (!fontPath.equals("")) {
            previewText.setTypeface(Typeface.createFromAsset(getAssets(), fontPath));
            this.fontPath = fontPath;
        }
    }

    /**
     * Enables or disables the seven tool buttons and photoLayout together; the adjustment buttons
     * are left alone.
     */
    public final void setButtonsClickable(boolean clickable) {
        frameButton.setClickable(clickable);
        effectButton.setClickable(clickable);
        stickerButton.setClickable(clickable);
        textButton.setClickable(clickable);
        captionsButton.setClickable(clickable);
        blurButton.setClickable(clickable);
        adjustButton.setClickable(clickable);
        photoLayout.setClickable(clickable);
    }

    /**
     * Titles the toolbar after the adjustment selected by adjustmentMode; mode 0 leaves the title
     * as it is.
     */
    public static void updateSliderLabel(NyEditActivity main) {
        try {
            if (main.adjustmentMode == 1) {
                main.toolbarTitle.setText(main.getResources()
                        .getString(com.renmelix.newyearphotoeditor.R.string.editexposure));
            } else if (main.adjustmentMode == 2) {
                main.toolbarTitle.setText(main.getResources()
                        .getString(com.renmelix.newyearphotoeditor.R.string.editcontrast));
            } else if (main.adjustmentMode == 3) {
                main.toolbarTitle.setText(main.getResources()
                        .getString(com.renmelix.newyearphotoeditor.R.string.editsharpen));
            } else if (main.adjustmentMode == 4) {
                main.toolbarTitle.setText(main.getResources()
                        .getString(com.renmelix.newyearphotoeditor.R.string.edithightlightsave));
            } else if (main.adjustmentMode == 5) {
                main.toolbarTitle.setText(main.getResources()
                        .getString(com.renmelix.newyearphotoeditor.R.string.editshadowsave));
            } else if (main.adjustmentMode == 6) {
                main.toolbarTitle.setText(main.getResources()
                        .getString(com.renmelix.newyearphotoeditor.R.string.edittemperature));
            } else if (main.adjustmentMode == 7) {
                main.toolbarTitle.setText(main.getResources()
                        .getString(com.renmelix.newyearphotoeditor.R.string.editvignette));
            }
        } catch (Exception | OutOfMemoryError e) {
        }
    }

    /**
     * Marks saving in onPreExecute, then writes the file in onPostExecute on the main thread and
     * opens the share screen.
     */
    public class SaveTask extends AsyncTask<Void, Void, String> {

        @Override
        public void onPreExecute() {
            isSaving = true;
        }

        @Override
        public String doInBackground(Void... params) {
            return "";
        }

        @Override
        public void onPostExecute(String result) {
            // Writes capturedBitmap, captured by requestPermissionAndSave just before the task
            // started.
            saveToGallery(NyEditActivity.this, capturedBitmap);
            isSaving = false;
            if (savedPath.equals("")) {
                Toast.makeText(NyEditActivity.this, "Couldn't save photo, error", Toast.LENGTH_SHORT).show();
            } else {

                Intent in = new Intent(NyEditActivity.this, NyShareImgActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing share screen in the task and closes
                // activities above it.
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                // The interstitial is shown only if it finished loading since onCreate.
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }

            }
        }
    }

    /**
     * Blurs the photo except under the mask placed at left/top, and shows the result in the blur
     * view.
     */
    public class BlurTask extends AsyncTask<Void, Void, Bitmap> {
        public int left;
        public int top;

        public BlurTask(int left, int top) {
            this.left = left;
            this.top = top;
        }

        @Override
        public Bitmap doInBackground(Void... params) {
            Bitmap result;
            try {
                // Cuts the mask-shaped piece of the sharp photo at the given corner.
                Bitmap masked = BitmapUtils.cutWithMask(originalBitmap, blurMask, left, top);
                // Blurs the whole photo with radius 8 and keeps it in blurredBitmap for the blur
                // save.
                blurredBitmap = BlurUtils.blur(originalBitmap, 8);
                // Pastes the sharp piece back at the same corner, so only the masked area stays
                // sharp.
                new Canvas(blurredBitmap).drawBitmap(masked, left, top, new Paint());
                masked.recycle();
                result = blurredBitmap;

            } catch (Exception e) {
                e.printStackTrace();
                // On failure the blur view is cleared by the null result.
                result = null;
            }

            return result;
        }

        @Override
        public void onPostExecute(Bitmap result) {
            // Runs on the main thread, then reopens touches for the next blur.
            blurImage.setImageBitmap(result);
            blurReady = true;
        }

        @Override
        public void onPreExecute() {
            // Closes the touch gate so touches arriving mid-blur start no new task.
            blurReady = false;
        }
    }
}
