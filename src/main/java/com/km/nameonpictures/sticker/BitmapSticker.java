/*
 * Draws a bitmap as a transformable sticker, with an optional outline and corner icons. The base
 * class draws the bitmap and border through the sticker matrix. draw then adds the icons in screen
 * space at the mapped corners, so they keep their pixel size while the sticker scales and turns.
 */
package com.km.nameonpictures.sticker;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.EditText;

/**
 * A text-art image. When editable it shows the edit icon at its top-left corner and the delete
 * icon at its top-right corner, unscaled; when border is enabled it is outlined in borderColor.
 */
public class BitmapSticker extends TransformableSticker {
    private final Bitmap bitmap;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The border starts on and editable starts false, so the icons appear only after
     * setEditable(true).
     */
    private boolean borderEnabled = true, editable;
    private Bitmap editIcon, deleteIcon;
    private EditText textSource;
    private String text;

    public BitmapSticker(Bitmap bitmap, Resources resources) {
        this.bitmap = bitmap;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f);
    }

    @Override
    protected float getContentWidth() {
        return bitmap.getWidth();
    }

    @Override
    protected float getContentHeight() {
        return bitmap.getHeight();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // Centres the content on the origin so that scaling and rotation pivot on its middle; a
        // 200x100 bitmap spans -100..100 by -50..50.
        float left = -getContentWidth() / 2, top = -getContentHeight() / 2;
        canvas.drawBitmap(bitmap, left, top, null);
        if (borderEnabled) {
            // Drawn on the transformed canvas, so the 2 px stroke grows and shrinks with the
            // sticker.
            canvas.drawRect(left, top, -left, -top, borderPaint);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (editable) {
            // Maps the unturned top-left (-w, -h) and top-right (w, -h) corners to canvas
            // coordinates. After a half turn the top-left corner lands below and to the right of
            // the centre, so the icons follow the rotation.
            float w = getContentWidth() / 2, h = getContentHeight() / 2;
            float[] corners = {-w, -h, w, -h};
            getMatrix().mapPoints(corners);
            drawIcon(canvas, editIcon, corners[0], corners[1]);
            drawIcon(canvas, deleteIcon, corners[2], corners[3]);
        }
    }

    private void drawIcon(Canvas canvas, Bitmap icon, float x, float y) {
        if (icon != null) {
            // Centres the icon on the corner point. An icon that was never set is skipped.
            canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight() / 2f, null);
        }
    }

    public void setBorderEnabled(boolean borderEnabled) {
        this.borderEnabled = borderEnabled;
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setEditIcon(Bitmap editIcon) {
        this.editIcon = editIcon;
    }

    public void setDeleteIcon(Bitmap deleteIcon) {
        this.deleteIcon = deleteIcon;
    }

    /** The text-art field the image was made from. */
    public void setTextSource(EditText textSource) {
        this.textSource = textSource;
    }

    /** The words the image shows. */
    public void setText(String text) {
        this.text = text;
    }
}
