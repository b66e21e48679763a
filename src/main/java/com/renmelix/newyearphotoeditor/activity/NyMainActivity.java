/*
 * Launch screen: Start asks the system for any image, and the picked photo is decoded into
 * NyBrushActivity's static sourceBitmap before the brush screen opens, while Album opens
 * NyAlbumActivity directly. The photo travels through that static field rather than the intent, so
 * it must be set before startForResult is called.
 */
package com.renmelix.newyearphotoeditor.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.renmelix.newyearphotoeditor.R;

import java.io.InputStream;

import unnamed.BaseActivity;

/**
 * The launcher: Start picks a photo and opens the brush screen on it, Album opens the album.
 */
public class NyMainActivity extends BaseActivity {
    /**
     * Request code for the image pick; onActivityResult ignores results with any other code and
     * passes this one on to NyBrushActivity.startForResult.
     */
    public static final int PICK_IMAGE = 1021;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ny_main);

        findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
        findViewById(R.id.btnAlbum).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(NyMainActivity.this, NyAlbumActivity.class));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request, or a result without a content URI opens nothing.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            // decodeStream returns null for data that is not an image; the brush screen's setup
            // then shows a toast and finishes.
            NyBrushActivity.sourceBitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            // If opening or reading fails, the error is logged and the brush screen is not
            // started.
            e.printStackTrace();
            return;
        }
        NyBrushActivity.startForResult(this, requestCode);
    }
}
