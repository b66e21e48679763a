/*
 * Displays the photo last saved at EditorState.savedImagePath and offers to share it through the
 * system chooser. The preview is decoded at a power-of-two sample, and other apps receive a
 * FileProvider content URI instead of the raw path.
 */
package com.renmelix.newyearphotoeditor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.renmelix.newyearphotoeditor.R;

import java.io.File;

import unnamed.BaseActivity;
import unnamed.BitmapUtils;
import unnamed.DisplayUtils;
import unnamed.EditorState;

/**
 * Shows the photo just saved, with a button that shares it.
 */
public class NyShareImgActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ny_share_img);
        // The target is a square with the screen's width as its side, e.g. a 4000x3000 photo on a
        // 1080-wide screen decodes at sample 2 (2000x1500), since sample 4 gives 1000, below 1080.
        int width = DisplayUtils.getScreenWidth(this);
        ((ImageView) findViewById(R.id.ivShare)).setImageBitmap(
                BitmapUtils.decodeSampledFile(this, new int[]{width, width}, EditorState.savedImagePath));

        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The authority is the package name plus .fileprovider; getUriForFile throws
                // IllegalArgumentException if the file lies outside the paths that provider
                // exposes.
                Uri uri = FileProvider.getUriForFile(NyShareImgActivity.this,
                        getPackageName() + ".fileprovider", new File(EditorState.savedImagePath));
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("image/jpeg");
                send.putExtra(Intent.EXTRA_STREAM, uri);
                // Lets the receiving app read the URI without holding a storage permission of its
                // own.
                send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(send, getString(R.string.share)));
            }
        });
    }
}
