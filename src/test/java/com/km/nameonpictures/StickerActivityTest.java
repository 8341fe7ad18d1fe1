/*
 * Drives the editor activity end to end under Robolectric: templates, the names dialog, the style
 * screen, text art through AddTextScreen, touch gestures, saving and leaving. Helpers open a
 * template by index or by object, settle the main looper, fetch text stickers by position,
 * complete a text-art round trip and build multi-touch events. Each open replaces editor and view,
 * so both always refer to the latest activity.
 */
package com.km.nameonpictures;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.km.nameonpictures.frameselectiontab.ResponseParser;
import com.km.nameonpictures.frameselectiontab.Template;
import com.km.nameonpictures.sticker.BitmapSticker;
import com.km.nameonpictures.sticker.TextSticker;
import com.km.textartfrag.AddTextScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.stream.IntStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerActivityTest {
    private StickerActivity editor;
    private StickerView view;

    /** Opens the editor on template i of the "Frames" category (1000x500 backgrounds). */
    private void open(int i) {
        // Parses the asset file on every call and takes the first category; the index picks a
        // template within it.
        open(ResponseParser.getAssetPosters(RuntimeEnvironment.getApplication(), "posters.txt").get(0).templates.get(i));
    }

    private void open(Template template) {
        // setup() runs create, start and resume; idle() then lets posted work finish before the
        // view is read.
        editor = Robolectric.buildActivity(StickerActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                StickerActivity.class).putExtra("path", template)).setup().get();
        idle();
        view = editor.findViewById(R.id.sticker);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextSticker text(int i) {
        // Casts, so only positions that hold TextStickers may be asked for; right after opening,
        // the names sit at 0 and 1.
        return (TextSticker) view.getImages().get(i);
    }

    /** Goes through the Text Art button and AddTextScreen, and hands the screen's result back. */
    private Intent textArt(String typed) {
        editor.onClickShapeText(null);
        // Captures the intent the editor started, so the screen built from it sees the same
        // extras.
        Intent request = shadowOf(editor).getNextStartedActivity();
        AddTextScreen screen = Robolectric.buildActivity(AddTextScreen.class, request).setup().get();
        // editText is static on AddTextScreen and is read from the screen just created. The second
        // child of the field's parent is clicked as the confirm control.
        AddTextScreen.editText.setText(typed);
        ((ViewGroup) AddTextScreen.editText.getParent()).getChildAt(1).performClick();
        // Delivers the screen's result code and data to the editor as if the screen had finished.
        shadowOf(editor).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
        // Returned so callers can read the "textimgurl" extra the screen produced.
        return shadowOf(screen).getResultIntent();
    }

    /** Dispatches one MotionEvent with a pointer at each (x, y) pair. */
    private void touch(int action, float... xy) {
        // Coordinates come in x, y pairs; touch(ACTION_MOVE, 100, 60, 100, 140) builds two
        // pointers with ids 0 and 1.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1f;
        }
        // Pointer ids equal their indices, pressure is 1, precision is 1, and the times and other
        // fields are 0. Going through dispatchTouchEvent exercises the view's own touch path.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void openingATemplatePlacesItsNamesWhereItSays() {
        open(1); // position1 "150 100 700 100" at -10 degrees, position2 "150 300 700 100"
        assertEquals(2, view.getImages().size());
        // Recomputes how the 1000x500 background fits the view. s is the smaller ratio and the
        // picture is centred, so a 1080x1500 view gives s = 1.08, left = 0 and top = (1500 - 540)
        // / 2 = 480.
        float s = Math.min(view.getWidth() / 1000f, view.getHeight() / 500f);
        float left = (view.getWidth() - 1000 * s) / 2, top = (view.getHeight() - 500 * s) / 2;
        // A box at x 150 with width 700 has its centre at 500 in template units, and one at y 100
        // with height 100 at 150; both are then scaled by s and offset.
        assertEquals(left + 500 * s, text(0).getCenterX(), 0.5f);
        assertEquals(top + 150 * s, text(0).getCenterY(), 0.5f);
        assertEquals(top + 350 * s, text(1).getCenterY(), 0.5f);
        assertEquals(Math.toRadians(-10), text(0).getAngle(), 1e-4);
        // The scaled name must fit the box width, with half a pixel of slack.
        assertTrue(text(0).getScaleX() * text(0).getPaint().measureText(text(0).getText()) <= 700 * s + 0.5f);
        assertEquals(editor.getString(R.string.default_text1), text(0).getText());

        // Reopening replaces editor and view; with only one position filled, one sticker is
        // expected.
        open(2); // blank position2
        assertEquals(1, view.getImages().size());
    }

    @Test
    public void nameDialogSavesTypedNamesKeepsBlankOnesAndCancelChangesNothing() {
        open(0);
        editor.onClickText(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextInput1)).setText("Anna");
        ((EditText) dialog.findViewById(R.id.editTextInput2)).setText("   ");
        dialog.findViewById(R.id.txtViewSave).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Anna", text(0).getText());
        // A whitespace-only entry leaves the second name at its default.
        assertEquals(editor.getString(R.string.default_text2), text(1).getText());

        editor.onClickText(null);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextInput1)).setText("Bob");
        // Cancel discards the name typed just before it.
        dialog.findViewById(R.id.txtViewCancel).performClick();
        assertEquals("Anna", text(0).getText());

        open(2);
        editor.onClickText(null);
        dialog = ShadowDialog.getLatestDialog();
        // With only one name on the template, the second input row is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.linear_layout_second_name).getVisibility());

        // Reuses the Serializable template from the intent and points its background at a name
        // with no matching drawable.
        Template unknown = (Template) editor.getIntent().getSerializableExtra("path");
        unknown.bg_path = "no_such_frame";
        open(unknown);
        editor.onClickText(null);
        // No new dialog appears; the latest one is still the earlier dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void styleRecoloursBothNamesAndDoneOrBackClosesIt() {
        open(0);
        editor.onClickStyle(null);
        // idle() lets the style screen finish appearing before its views are looked up.
        idle();
        TextView title = editor.findViewById(R.id.textview_title);
        assertEquals(editor.getString(R.string.text_effect), title.getText().toString());
        assertEquals(View.GONE, editor.findViewById(R.id.action_save).getVisibility());
        ((ViewGroup) editor.findViewById(R.id.layout_colors)).getChildAt(2).performClick();
        // Reads the colour of the swatch that was just clicked, so the check does not depend on
        // the array's contents.
        int red = editor.getResources().obtainTypedArray(R.array.text_colors).getColor(2, 0);
        assertEquals(red, text(0).getPaint().getColor());
        assertEquals(red, text(1).getPaint().getColor());
        // The text size of 40 must survive the recolour, showing that the Paint was copied rather
        // than reset.
        assertEquals(40f, text(1).getPaint().getTextSize(), 0f);
        // Each name ends up with its own Paint object.
        assertNotSame(text(0).getPaint(), text(1).getPaint());

        editor.findViewById(R.id.action_done).performClick();
        idle();
        // layout_colors is gone once the style screen closes.
        assertNull(editor.findViewById(R.id.layout_colors));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.action_save).getVisibility());
        assertEquals(editor.getString(R.string.app_name), title.getText().toString());

        editor.onClickStyle(null);
        idle();
        // Back closes the style screen but must not finish the editor.
        editor.onBackPressed();
        idle();
        assertFalse(editor.isFinishing());
        assertNull(editor.findViewById(R.id.layout_colors));
    }

    @Test
    public void textArtComesBackAsACentredBitmapStickerAndEmptyTextAddsNothing() {
        open(0);
        // Decodes the PNG the text-art screen wrote; white and black pixels show that text was
        // actually rendered.
        Bitmap art = BitmapFactory.decodeFile(textArt("Hello World").getStringExtra("textimgurl"));
        int[] pixels = new int[art.getWidth() * art.getHeight()];
        art.getPixels(pixels, 0, art.getWidth(), 0, 0, art.getWidth(), art.getHeight());
        assertTrue(IntStream.of(pixels).anyMatch(p -> p == Color.WHITE));
        assertTrue(IntStream.of(pixels).anyMatch(p -> p == Color.BLACK));
        // The two names plus the new art sticker.
        assertEquals(3, view.getImages().size());
        BitmapSticker sticker = (BitmapSticker) view.getImages().get(2);
        assertEquals(view.getWidth() / 2, sticker.getCenterX(), 1f);
        assertEquals(view.getHeight() / 2, sticker.getCenterY(), 1f);

        // Whitespace-only text must add nothing.
        textArt("  ");
        // A result naming a file that does not exist must also add nothing, so the count stays at
        // 3.
        editor.onClickShapeText(null);
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("textimgurl", "/no/such/file.png"));
        assertEquals(3, view.getImages().size());
    }

    @Test
    public void dragPinchAndTwistMoveScaleAndTurnAName() {
        open(0);
        TextSticker name = text(0);
        float x = name.getCenterX(), y = name.getCenterY(), scale = name.getScaleX(), angle = name.getAngle();
        touch(MotionEvent.ACTION_DOWN, x, y);
        // After the touch, the name sits at index 1, the end of the two-item list.
        assertSame(name, view.getImages().get(1));
        // A 50 px move passes the tap slop, so the drag applies in full and the centre moves by
        // (40, 30).
        touch(MotionEvent.ACTION_MOVE, x + 40, y + 30);
        touch(MotionEvent.ACTION_UP, x + 40, y + 30);
        assertEquals(x + 40, name.getCenterX(), 0.01f);
        assertEquals(y + 30, name.getCenterY(), 0.01f);

        x += 40;
        y += 30;
        // The first finger is 20 px left of the centre and the second 20 px right: spread 40,
        // angle 0, midpoint at the centre.
        touch(MotionEvent.ACTION_DOWN, x - 20, y);
        // The pointer index shifted into the action marks pointer 1 as the new finger.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 20, y, x + 20, y);
        // The fingers are now vertical and 80 apart around the same midpoint, so the scale
        // doubles, the angle grows by pi/2 and the centre x stays put.
        touch(MotionEvent.ACTION_MOVE, x, y - 40, x, y + 40);
        assertEquals(2 * scale, name.getScaleX(), 1e-3f);
        assertEquals(2 * scale, name.getScaleY(), 1e-3f);
        assertEquals(angle + Math.PI / 2, name.getAngle(), 1e-3f);
        assertEquals(x, name.getCenterX(), 0.01f);
    }

    @Test
    public void tappedTextArtCanBeRemovedWhileATappedNameOffersNothing() {
        open(0);
        // A down and an up at the same point make a tap on the name.
        touch(MotionEvent.ACTION_DOWN, text(0).getCenterX(), text(0).getCenterY());
        touch(MotionEvent.ACTION_UP, text(0).getCenterX(), text(0).getCenterY());
        // A tapped name must bring up no alert dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        textArt("Hi");
        Object art = view.getImages().get(2);
        // The art was placed at the view centre, so this taps it.
        touch(MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f);
        touch(MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f);
        // Choosing the first item of the alert that the tap opened removes the art.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertFalse(view.getImages().contains(art));
        assertEquals(2, view.getImages().size());
    }

    @Test
    public void saveWritesTheCroppedPictureAndOpensSharingButNotWithoutStickers() {
        // Runs AsyncTasks inline, so SaveImageTask finishes within the click.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        open(0);
        editor.findViewById(R.id.action_save).performClick();
        idle();
        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals(SharingActivity.class.getName(), started.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(started.getStringExtra("imageUrl"));
        // The saved picture has the size of view.imageRect, not the size of the whole view.
        assertEquals(view.imageRect.width(), saved.getWidth());
        assertEquals(view.imageRect.height(), saved.getHeight());
        // A 500x1000 background must not break getFinalBitmap; its result is not checked.
        view.setBitmap(Bitmap.createBitmap(500, 1000, Bitmap.Config.ARGB_8888));
        view.getFinalBitmap();
        view.setBitmap(Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888));
        // After switching back to a 1000x500 background, the final bitmap is expected to be as
        // wide as the view.
        assertEquals(view.getWidth(), view.getFinalBitmap().getWidth());

        // With no stickers, saving must start no activity.
        view.getImages().clear();
        editor.findViewById(R.id.action_save).performClick();
        idle();
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void backAndTheBackArrowFinishAndClearHidesTheHint() {
        open(0);
        editor.onClickClear(null);
        // Clear hides the layout_input hint.
        assertEquals(View.GONE, editor.findViewById(R.id.layout_input).getVisibility());
        // Back on the editor itself finishes it.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());

        open(0);
        // The back arrow in the toolbar finishes the editor too.
        editor.findViewById(R.id.action_back).performClick();
        assertTrue(editor.isFinishing());
    }
}
