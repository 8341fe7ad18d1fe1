/*
 * Writes a real 30x20 PNG into the app's external pictures folder, launches SharingActivity on it,
 * and checks both the decoded preview and the share intent. Native graphics mode makes Bitmap and
 * BitmapFactory run real image code, so the decoded width can be compared. The file sits in the
 * same folder that SaveImageTask writes to.
 */
package com.km.nameonpictures;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharingActivityTest {
    @Test
    public void showsTheSavedPictureAndSharesItAsAContentUri() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "saved.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SharingActivity sharing = Robolectric.buildActivity(SharingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SharingActivity.class).putExtra("imageUrl", file.getPath()))
                .setup().get();
        ImageView image = sharing.findViewById(R.id.image_saved);
        // A width of 30 shows that the preview was decoded from the file that was just written.
        assertEquals(30, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        // onClickShare never reads its view argument, so null is enough.
        sharing.onClickShare(null);
        Intent chooser = shadowOf(sharing).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // createChooser wraps the send intent as EXTRA_INTENT inside an ACTION_CHOOSER intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The authority must be the package name plus ".fileprovider", as onClickShare builds it.
        assertEquals(sharing.getPackageName() + ".fileprovider", uri.getAuthority());
    }
}
