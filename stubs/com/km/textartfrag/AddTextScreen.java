/*
 * Small working replacement for the outside text-art library's screen, which cannot be had here.
 * The user types a text in editText and taps Done; the text is drawn in the primary colour with
 * an outline in the secondary colour on a transparent bitmap, written as a PNG to the cache folder,
 * and its path returned as "textimgurl" with RESULT_OK. An empty text returns RESULT_CANCELED.
 */
package com.km.textartfrag;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class AddTextScreen extends Activity {
    private static final float TEXT_SIZE_DP = 48f;
    /** The field of the screen shown last; the editor reads the typed text from it. */
    public static EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        editText = new EditText(this);
        editText.setBackgroundColor(getIntent().getIntExtra(TextArtExtras.EXTRA_EDIT_TEXT_BG_COLOR, Color.LTGRAY));
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickDone();
            }
        });
        layout.addView(editText);
        layout.addView(done);
        setContentView(layout);
    }

    private void onClickDone() {
        String text = editText.getText().toString().trim();
        if (text.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setTextSize(TEXT_SIZE_DP * getResources().getDisplayMetrics().density);
        fill.setColor(getIntent().getIntExtra(TextArtExtras.EXTRA_PRIMARY_COLOR, Color.WHITE));
        Paint outline = new Paint(fill);
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(fill.getTextSize() / 15);
        outline.setColor(getIntent().getIntExtra(TextArtExtras.EXTRA_SECONDARY_COLOR, Color.BLACK));
        Paint.FontMetrics metrics = fill.getFontMetrics();
        int pad = (int) outline.getStrokeWidth();
        Bitmap bitmap = Bitmap.createBitmap((int) fill.measureText(text) + 2 * pad,
                (int) (metrics.descent - metrics.ascent) + 2 * pad, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawText(text, pad, pad - metrics.ascent, outline);
        canvas.drawText(text, pad, pad - metrics.ascent, fill);
        File file = new File(getCacheDir(), "textart_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("textimgurl", file.getAbsolutePath()));
        finish();
    }
}
