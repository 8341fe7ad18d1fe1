/*
 * Lets the user place text and image stickers on a template background and save the result.
 * onCreate reads a Template extra, finds its background drawable by name and waits for the sticker
 * view's first layout, because placing stickers needs the view's size; it then loads the
 * background and adds up to two text stickers at the template's positions, scaled from bitmap
 * pixels to view coordinates. The firstSticker and secondSticker fields are shared by the
 * placement code, the text input dialog and the style fragment, whose Paint reaches both through
 * onPaintChanged. Image stickers come back from the text-art screen as file paths in
 * onActivityResult. Saving renders the view to a bitmap for SaveImageTask, whose onSaveComplete
 * opens the sharing screen.
 */
package com.km.nameonpictures;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.km.nameonpictures.TextStyle.TextStyleFragment;
import com.km.nameonpictures.TextStyle.typeface.TypefaceLoader;
import com.km.nameonpictures.frameselectiontab.Template;
import com.km.nameonpictures.sticker.BitmapSticker;
import com.km.nameonpictures.sticker.SaveImageTask;
import com.km.nameonpictures.sticker.TextSticker;
import com.km.nameonpictures.sticker.TouchHandler;
import com.km.textartfrag.AddTextScreen;
import com.km.textartfrag.TextArtExtras;

import java.io.File;
import java.util.StringTokenizer;

public class StickerActivity extends AppCompatActivity implements
        StickerView.ActionListener, OnPaintChangeListener, SaveImageTask.SaveListener {
    /**
     * Static counters shared across instances; onDestroy resets them to 5 and 0 so the next
     * session starts from the same values.
     */
    public static int                  stickerLimit   = 5;
    public static int                  activeSessions = 0;
    private       StickerView          stickerView;
    private       Bitmap               backgroundBitmap;
    private       ProgressDialog       progressDialog;
    /**
     * Request code used both to launch the text-art screen and to recognise its result; being a
     * final int with a constant value, it can serve as a switch case label.
     */
    private final int                  textRequestCode = 1001;
    private       LinearLayout         inputLayout;
    private       Template             template;
    /**
     * Stays 0 when there are no extras or getIdentifier finds no drawable with that name, and then
     * the global layout listener loads no background and adds no text.
     */
    private       int                  bgResId;
    private       TextStyleFragment    styleFragment;
    /**
     * The template's top and bottom text stickers; each stays null when its template position is
     * blank, and each null check below depends on that.
     */
    private       TextSticker          firstSticker, secondSticker;
    private       ImageView            doneButton, saveButton;

    private       TextView             titleView;
    private Point displaySize;


    /**
     * Decodes a drawable as RGB_565 with dithering; inScaled follows the flag, so true lets the
     * decoder scale for screen density. Any exception is swallowed and null is returned.
     */
    private Bitmap loadBitmap(int resId, boolean scaled) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
            bmpFactoryOptions.inDither = true;
            bmpFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            if (scaled) {
                bmpFactoryOptions.inScaled = true;
            } else {
                bmpFactoryOptions.inScaled = false;
            }
            bitmap = BitmapFactory.decodeResource(getResources(), resId, bmpFactoryOptions);
        } catch (Exception e) {
        }
        return bitmap;
    }


    /**
     * Scans every pixel and keeps the smallest and largest x and y of any pixel that is not
     * Color.TRANSPARENT (value 0), then cuts the bitmap to that box. Example: a 100x50 bitmap
     * whose only non-zero pixels lie at x 10..19 and y 5..9 gives a 10x5 copy taken from (10,5). A
     * fully transparent pixel with non-zero colour bits still counts as content.
     */
    private Bitmap cropTransparent(Bitmap bmp) {
        int startX = bmp.getWidth();
        int startY = bmp.getHeight();
        int endX = 0;
        int endY = 0;
        int cropWidth, cropHeight;
        for (int x = 0; x < bmp.getWidth(); x++) {
            for (int y = 0; y < bmp.getHeight(); y++) {
                int pixel = bmp.getPixel(x, y);
                if (pixel != Color.TRANSPARENT) {
                    if (startY > y)
                        startY = y;
                    if (endY < y)
                        endY = y;
                    if (startX > x)
                        startX = x;
                    if (endX < x)
                        endX = x;
                }
            }
        }
        cropWidth = endX - startX + 1;
        cropHeight = endY - startY + 1;
        // With no opaque pixel, startX stays at the width and endX at 0, so the width is not
        // positive and the input comes back unchanged.
        if (cropWidth > 0 && cropHeight > 0) {
            return Bitmap.createBitmap(bmp, startX, startY, cropWidth, cropHeight);
        } else {
            return bmp;
        }

    }

    @Deprecated
    @SuppressLint("NewApi")
    private static Point getScreenSize(Display display) {
        // Display.getSize is tried first; where that method is missing, the NoSuchMethodError
        // branch falls back to the older width and height getters.
        Point point = new Point();
        try {
            display.getSize(point);

        } catch (NoSuchMethodError e) {
            point.x = display.getWidth();
            point.y = display.getHeight();
        }
        return point;
    }

    // Parses "left top width height" into a rectangle.
    private RectF parseRect(String rect) {
        RectF position = new RectF();
        StringTokenizer tokenizer = new StringTokenizer(rect, " ");
        // Any token count other than four leaves the rectangle all zero; a token that is not an
        // integer throws NumberFormatException. Example: "10 20 100 50" gives left 10, top 20,
        // right 110, bottom 70.
        if (tokenizer.countTokens() == 4) {
            position.left = Integer.valueOf(tokenizer.nextToken());
            position.top = Integer.valueOf(tokenizer.nextToken());
            position.right = position.left + Integer.valueOf(tokenizer.nextToken());
            position.bottom = position.top + Integer.valueOf(tokenizer.nextToken());
        }
        return position;
    }

    private void showTextStyle() {
        // The current fragment is reused only while it is visible; otherwise a fresh instance
        // replaces it in layout_fragment.
        if (styleFragment == null || !styleFragment.isVisible()) {
            styleFragment = TextStyleFragment.newInstance();
        }
        replaceFragment(R.id.layout_fragment, styleFragment, false);

        // Seeds the style screen with the first sticker's paint so editing starts from the current
        // look; the title and the save/done swap are undone by onBackPressed and the done action.
        if (firstSticker != null) {
            styleFragment.setPaint(firstSticker.getPaint());
        }
        titleView.setText(getString(R.string.text_effect));
        saveButton.setVisibility(View.GONE);
        doneButton.setVisibility(View.VISIBLE);
    }

    private void replaceFragment(int layout, Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(layout, fragment);
        // Only added to the back stack when addToBackStack is true. showTextStyle passes false, so
        // onBackPressed closes the style screen itself.
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        transaction.commit();
    }



    /**
     * Maps only the two corners, so the result is right for the scale-and-translate matrices built
     * by the add*Text methods and stays axis-aligned.
     */
    private void mapRect(RectF rect, Matrix matrix) {
        float[] leftTop = new float[]{rect.left, rect.top};
        matrix.mapPoints(leftTop);
        float[] rightBottom = new float[]{rect.right, rect.bottom};
        matrix.mapPoints(rightBottom);
        rect.set(leftTop[0], leftTop[1], rightBottom[0], rightBottom[1]);
    }

    private void removeFragment(Fragment fragment, int anim1, int anim2) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(anim1, anim2);
        transaction.remove(fragment);
        transaction.commit();
    }

    private void showTextInputDialog() {
        // Shows both sticker texts with the cursor at the end; the second field is hidden when
        // there is no second sticker. It reads firstSticker without a null check, which
        // onClickText guards.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_input_text_dialog);
        final EditText editText1 = dialog.findViewById(R.id.editTextInput1);
        final EditText editText2 = dialog.findViewById(R.id.editTextInput2);
        LinearLayout secondLayout = dialog.findViewById(R.id.linear_layout_second_name);
        if (secondSticker == null) {
            secondLayout.setVisibility(View.GONE);
        } else {
            editText2.setText(secondSticker.getText());
            editText2.setSelection(secondSticker.getText().length());
        }
        editText1.setText(firstSticker.getText());
        editText1.setSelection(firstSticker.getText().length());
        TextView saveTextButton = dialog.findViewById(R.id.txtViewSave);
        TextView cancelButton = dialog.findViewById(R.id.txtViewCancel);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        // This later call overrides the earlier setCancelable(false), so the dialog can be
        // dismissed with back.
        dialog.setCancelable(true);
        dialog.show();
        saveTextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Input is trimmed and applied only when something is left, so a blank field keeps
                // the sticker's old text.
                String text = editText1.getText().toString().trim();
                if (!TextUtils.isEmpty(text) && text.length() > 0) {
                    firstSticker.setText(text);
                }
                if (secondSticker != null) {
                    text = editText2.getText().toString().trim();
                    if (!TextUtils.isEmpty(text) && text.length() > 0) {
                        secondSticker.setText(text);
                    }
                }
                stickerView.invalidate();
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Builds a white 40px paint, adds the top sticker and then places it from template.position1
     * and rotation1.
     */
    private void addTopText(String text) {
        Paint textPaint = new Paint();
        int textColor = Color.parseColor("#ffffff");
        textPaint.setColor(textColor);
        textPaint.setTextSize(40.0f);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(TypefaceLoader.getTypeface(this, "fonts/Chunkfive.otf"));

        textPaint.setDither(true);
        firstSticker = new TextSticker(text, getResources());
        firstSticker.setPaint(textPaint);
        // The sticker must be added first, because updateLastSticker positions whichever sticker
        // is last in the view's list.
        stickerView.addSticker(firstSticker);
        //adjust Position
        RectF src = new RectF(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
        RectF dest = new RectF(0, 0, stickerView.getWidth(), stickerView.getHeight());
        Matrix matrix = new Matrix();
        // CENTER gives one scale, min(viewW/bmpW, viewH/bmpH), plus a centring offset, which
        // matches where onDraw draws the background. Example: a 1000x500 bitmap in a 500x500 view
        // gives scale 0.5 and a y offset of 125, so the position "100 100 200 50" maps to
        // (50,175)-(150,200).
        matrix.setRectToRect(src, dest, Matrix.ScaleToFit.CENTER);
        RectF t = parseRect(template.position1);
        mapRect(t, matrix);
        stickerView.updateLastSticker(this, null, t);
        if (!TextUtils.isEmpty(template.rotation1.trim())) {
            // The template angle is in degrees and the sticker takes radians: 90 becomes about
            // 1.571.
            float rotationAngle = (float) ((Float.parseFloat(template.rotation1) * Math.PI) / 180f);
            firstSticker.setAngle(rotationAngle);
        }
        stickerView.invalidate();
    }

    /**
     * Does the same as addTopText for the second sticker, using template.position2 and rotation2.
     */
    private void addBottomText(String text) {
        Paint textPaint = new Paint();
        int textColor = Color.parseColor("#ffffff");
        textPaint.setColor(textColor);
        textPaint.setTextSize(40.0f);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(TypefaceLoader.getTypeface(this, "fonts/Chunkfive.otf"));
        textPaint.setDither(true);
        secondSticker = new TextSticker(text, getResources());
        secondSticker.setPaint(textPaint);
        stickerView.addSticker(secondSticker);
        //adjust Position
        RectF src = new RectF(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
        RectF dest = new RectF(0, 0, stickerView.getWidth(), stickerView.getHeight());
        Matrix matrix = new Matrix();
        matrix.setRectToRect(src, dest, Matrix.ScaleToFit.CENTER);
        RectF t = parseRect(template.position2);
        mapRect(t, matrix);
        stickerView.updateLastSticker(this, null, t);
        if (!TextUtils.isEmpty(template.rotation2.trim())) {
            float rotationAngle = (float) ((Float.parseFloat(template.rotation2) * Math.PI) / 180f);
            secondSticker.setAngle(rotationAngle);
        }
        stickerView.invalidate();
    }

    private void addImageSticker(String url) {
        // Returns without doing anything when the file does not decode.
        Bitmap bm = BitmapFactory.decodeFile(url);

        if (bm != null) {
            bm = cropTransparent(bm);
            BitmapSticker bitmapSticker = new BitmapSticker(bm, getResources());
            bitmapSticker.setBorderEnabled(false);
            bitmapSticker.setEditable(true);
            // Links the sticker to the text-art screen's static EditText and copies its current
            // text onto the sticker when that field is set.
            bitmapSticker.setTextSource(AddTextScreen.editText);
            stickerView.addSticker(bitmapSticker);
            if (AddTextScreen.editText != null && !AddTextScreen.editText.getText().equals(""))
                bitmapSticker.setText(AddTextScreen.editText.getText().toString());
            // Centres the cropped bitmap in the view at its own pixel size using integer halves.
            // Example: an 800x600 view and a 200x100 bitmap give the rectangle
            // (300,250)-(500,350).
            int x = stickerView.getWidth() / 2;
            int y = stickerView.getHeight() / 2;
            RectF t = new RectF(x - bm.getWidth() / 2, y - bm.getHeight() / 2, x + bm.getWidth() / 2,
                    y + bm.getHeight() / 2);
            bitmapSticker.setBorderColor(Color.parseColor("#ff6600"));
            Bitmap editIcon = BitmapFactory.decodeResource(getResources(),
                    R.drawable.edit);
            bitmapSticker.setEditIcon(editIcon);
            Bitmap deleteIcon = BitmapFactory.decodeResource(getResources(),
                    R.drawable.close);
            bitmapSticker.setDeleteIcon(deleteIcon);

            stickerView.updateLastSticker(this, null, t);
            stickerView.invalidate();
        }
    }

    @Override
    public void onPaintChanged(Paint paint) {
        if (firstSticker != null) {
            Paint first = new Paint(paint);
            firstSticker.setPaint(first);
        }
        if (secondSticker != null) {
            Paint second = new Paint(paint);
            secondSticker.setPaint(second);
        }
        stickerView.invalidate();
    }

    @Override
    public void onSaveComplete(File file) {
        Intent intent = new Intent(StickerActivity.this, SharingActivity.class);
        intent.putExtra("imageUrl", file.getAbsolutePath());
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);
    }


    @Override
    public void onAction(final Object sticker, final TouchHandler.TouchPoint touchPoint) {

        if (sticker != null && sticker instanceof BitmapSticker) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Choose your option");
            builder.setItems(R.array.Options1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        stickerView.removeSticker(sticker);
                        stickerView.invalidate();
                    }
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case textRequestCode: {
                    String imgUrl = data.getStringExtra("textimgurl");
                    if (imgUrl != null) {
                        addImageSticker(imgUrl);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (styleFragment != null && styleFragment.isVisible()) {
            removeFragment(styleFragment, android.R.anim.fade_in, android.R.anim.fade_out);
            titleView.setText(getString(R.string.app_name));
            saveButton.setVisibility(View.VISIBLE);
            doneButton.setVisibility(View.GONE);
        } else {
            if (com.dexati.adclient.AdHelper.isAdReady(getApplication())) {
                com.dexati.adclient.AdHelper.showAd();
            }
            super.onBackPressed();
        }
    }

    /**
     * Handles clicks on the action bar's back, save and done views.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_back:
                if (com.dexati.adclient.AdHelper.isAdReady(getApplication())) {
                    com.dexati.adclient.AdHelper.showAd();
                }
                finish();
                break;
            case R.id.action_save:
                // Saving needs at least one sticker or a non-empty path; getFinalBitmap renders
                // the stickers over the background and crops to the background area before
                // SaveImageTask writes it.
                if (stickerView.getImages().size() > 0 || (stickerView.getPath() != null && !stickerView.getPath().isEmpty())) {
                    final Bitmap bmp = stickerView.getFinalBitmap();
                    new SaveImageTask(StickerActivity.this, bmp, false, this)
                            .execute();
                }
                break;
            case R.id.action_done:
                // Closes the style screen the same way onBackPressed does; execution then reaches
                // the empty default branch.
                if (styleFragment.isAdded()) {
                    removeFragment(styleFragment, android.R.anim.fade_in, android.R.anim.fade_out);
                    titleView.setText(getString(R.string.app_name));
                    saveButton.setVisibility(View.VISIBLE);
                    doneButton.setVisibility(View.GONE);
                }


            default:
                break;
        }

    }

    /**
     * The fade-out animation runs while the layout is already set to GONE.
     */
    public void onClickClear(View view) {
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.fade_out_anim);
        inputLayout.startAnimation(anim);
        inputLayout.setVisibility(View.GONE);
    }

    /**
     * Opens the text-art screen with white, black and edit-background colours; its result arrives
     * in onActivityResult under textRequestCode.
     */
    public void onClickShapeText(View view) {
        Intent i = new Intent(StickerActivity.this,
                AddTextScreen.class);
        i.putExtra(TextArtExtras.EXTRA_PRIMARY_COLOR,
                getResources().getColor(R.color.white));
        i.putExtra(TextArtExtras.EXTRA_SECONDARY_COLOR,
                getResources().getColor(R.color.black));
        i.putExtra(TextArtExtras.EXTRA_EDIT_TEXT_BG_COLOR,
                getResources().getColor(R.color.text_art_edit_text_bg));
        startActivityForResult(i, textRequestCode);
    }

    public void onClickStyle(View view) {
        // Counts stickers of any kind, but the style screen only changes the two text stickers.
        if (stickerView.getImages().size() > 0) {
            showTextStyle();
        }
    }

    public void onClickText(View view) {
        // The input dialog reads firstSticker directly, so it opens only when that sticker exists.
        if (firstSticker != null) {
            showTextInputDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);
        setSupportActionBar(findViewById(R.id.Sticker_action_bar));
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar_layout);
        View view = getSupportActionBar().getCustomView();
        titleView = view.findViewById(R.id.textview_title);
        doneButton = view.findViewById(R.id.action_done);
        saveButton = view.findViewById(R.id.action_save);
        stickerView = findViewById(R.id.sticker);
        stickerView.setOnActionListener(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Saving Image...");
        progressDialog.setCancelable(false);
        inputLayout = findViewById(R.id.layout_input);
        // The template comes from the "path" extra, and its bg_path is looked up by name among the
        // drawables.
        template = (Template) getIntent().getSerializableExtra("path");
        if (getIntent().getExtras() != null) {
            bgResId = getResources().getIdentifier(template.bg_path, "drawable",
                    getPackageName());
        }
        this.displaySize = getScreenSize(((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay());
        // The view's width and height are zero until layout, and the add*Text methods need them
        // for mapping. The listener removes itself first so that it runs only once.
        stickerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        stickerView.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        if (bgResId != 0) {
                            backgroundBitmap = loadBitmap(bgResId, true);
                            stickerView.setBitmap(backgroundBitmap);
                            // A text sticker is added only when its template position is
                            // non-blank.
                            if (!TextUtils.isEmpty(template.position1) && template.position1.trim().length() > 0) {
                                addTopText(getString(R.string.default_text1));
                            }
                            if (!TextUtils.isEmpty(template.position2) && template.position2.trim().length() > 0) {
                                addBottomText(getString(R.string.default_text2));
                            }

                        }
                    }
                });
        if (com.dexati.adclient.AdHelper.isAdReady(getApplication())) {
            com.dexati.adclient.AdHelper.showAd();
        }
    }

    @Override
    protected void onDestroy() {
        // Resets the shared statics and recycles the background bitmap; the sticker view keeps its
        // own reference to that bitmap.
        activeSessions = 0;
        stickerLimit = 5;
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
        super.onDestroy();
    }


}
