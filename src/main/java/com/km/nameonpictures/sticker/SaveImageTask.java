/*
 * Exports a bitmap as a PNG in the background. The constructor resolves the target folder on the
 * calling thread. doInBackground builds a name from the clock and compresses at full quality.
 * onPostExecute forwards the resulting File. A write error comes back as null, which is why the
 * listener is called only for a non-null File.
 */
package com.km.nameonpictures.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a picture to a new PNG in the app's own pictures folder off the UI thread, then tells the
 * listener on the UI thread. Nothing is reported when the write fails.
 */
public class SaveImageTask extends AsyncTask<Void, Void, File> {
    private final File folder;
    private final Bitmap bitmap;
    private final SaveListener listener;

    /** The flag is accepted as the editor passes it; it changes nothing in how the file is written. */
    public SaveImageTask(Context context, Bitmap bitmap, boolean flag, SaveListener listener) {
        this.folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        this.bitmap = bitmap;
        this.listener = listener;
    }

    @Override
    protected File doInBackground(Void... voids) {
        // Each save gets a name from the millisecond clock, so earlier pictures are kept rather
        // than overwritten.
        File file = new File(folder, "picture_" + System.currentTimeMillis() + ".png");
        // try-with-resources closes the stream both on success and when an IOException is thrown.
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 does not affect the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (IOException e) {
            Log.e("SaveImageTask", "cannot write " + file, e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        // Runs on the UI thread, so the listener may update views directly.
        if (file != null) {
            listener.onSaveComplete(file);
        }
    }

    public interface SaveListener {
        void onSaveComplete(File file);
    }
}
