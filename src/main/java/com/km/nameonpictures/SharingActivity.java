/*
 * Displays a saved image and lets the user send it to another app. onCreate keeps the File named
 * by the intent extra and decodes it into the ImageView. The share handler later turns that same
 * File into a content URI.
 */
package com.km.nameonpictures;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the picture saved at the "imageUrl" path and shares it through the FileProvider.
 */
public class SharingActivity extends AppCompatActivity {
    private File imageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharing);
        // Without the "imageUrl" extra this throws, because File rejects a null path. onClickShare
        // reads the File kept here.
        imageFile = new File(getIntent().getStringExtra("imageUrl"));
        ((ImageView) findViewById(R.id.image_saved))
                .setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath()));
    }

    public void onClickShare(View view) {
        // getUriForFile throws IllegalArgumentException unless a provider with this authority is
        // declared and exposes the file's folder.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", imageFile);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/*");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app open the content URI; without this grant it cannot read the
        // stream.
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(send, getString(R.string.share)));
    }
}
