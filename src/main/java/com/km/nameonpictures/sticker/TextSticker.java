/*
 * Text sticker whose size follows its Paint. Width and height are measured again on every call, so
 * changing the text, text size or typeface resizes the box without any explicit update.
 */
package com.km.nameonpictures.sticker;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A line of text drawn with its own Paint; its box is the text's advance width by the font's line
 * height.
 */
public class TextSticker extends TransformableSticker {
    private String text;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextSticker(String text, Resources resources) {
        this.text = text;
    }

    @Override
    protected float getContentWidth() {
        return paint.measureText(text);
    }

    @Override
    protected float getContentHeight() {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // ascent is negative, so descent minus ascent is the full line height; ascent -30 and
        // descent 8 give 38.
        return metrics.descent - metrics.ascent;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Shifts the baseline so the glyph band is centred on the origin. With ascent -30 and
        // descent 8 the baseline sits at y = 11, so the band runs from -19 to 19.
        canvas.drawText(text, -getContentWidth() / 2, -(metrics.ascent + metrics.descent) / 2, paint);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Returns the live Paint, so changes made through it alter this sticker directly.
     */
    public Paint getPaint() {
        return paint;
    }

    /**
     * Stores the given Paint without copying it, so stickers handed the same Paint change
     * together.
     */
    public void setPaint(Paint paint) {
        this.paint = paint;
    }
}
