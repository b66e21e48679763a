/*
 * Shows NyEditActivity's static capturedBitmap; the editor must set that field before starting
 * this screen, because the intent carries no image.
 */
package com.renmelix.newyearphotoeditor.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.renmelix.newyearphotoeditor.R;

import unnamed.BaseActivity;

/**
 * Shows the editor as it was captured for the preview.
 */
public class NyPreImgActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ny_pre_img);
        ((ImageView) findViewById(R.id.ivPreview)).setImageBitmap(NyEditActivity.capturedBitmap);
    }
}
