/*
 * Keeps a sticker's pose and turns it into one Matrix, used for drawing, for hit tests and, in
 * subclasses, for placing overlays. Subclasses only report their content size and draw around the
 * origin. Positioning, fitting into a rect and taking gesture updates happen here.
 */
package com.km.nameonpictures.sticker;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * What text and bitmap stickers share: a content box of getContentWidth by getContentHeight, drawn
 * centred on (centerX, centerY), scaled, then turned by angle (radians).
 */
public abstract class TransformableSticker {
    /**
     * A new sticker starts at the origin with scale 1 and angle 0, until setPosition or
     * applyTransform changes them.
     */
    protected float centerX, centerY, scaleX = 1f, scaleY = 1f, angle;

    protected abstract float getContentWidth();

    protected abstract float getContentHeight();

    /** Draws the content centred on the origin, before scale, angle and centre apply. */
    protected abstract void drawContent(Canvas canvas);

    protected Matrix getMatrix() {
        Matrix matrix = new Matrix();
        // The order matters: scale, then rotate about the origin, then move to the centre.
        // Rotating after the translation would swing the sticker around the canvas origin instead.
        // postRotate takes degrees, hence the conversion.
        matrix.postScale(scaleX, scaleY);
        matrix.postRotate((float) Math.toDegrees(angle));
        matrix.postTranslate(centerX, centerY);
        return matrix;
    }

    public void draw(Canvas canvas) {
        // save and restore stop the matrix from leaking into later drawing on the same canvas.
        canvas.save();
        canvas.concat(getMatrix());
        drawContent(canvas);
        canvas.restore();
    }

    /** Centres the sticker in the rect and scales it, keeping its shape, to fit inside. */
    public void setPosition(Resources resources, RectF rect) {
        centerX = rect.centerX();
        centerY = rect.centerY();
        // Uses the smaller ratio so both sides fit; a 200x50 box in a 700x100 rect gets min(3.5,
        // 2) = 2.
        scaleX = scaleY = Math.min(rect.width() / getContentWidth(), rect.height() / getContentHeight());
    }

    /** True when (x, y) lies in the scaled, turned content box. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // Maps the point back into content space, where the box is simply plus or minus w/2 by h/2
        // whatever the angle.
        getMatrix().invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return Math.abs(point[0]) <= getContentWidth() / 2 && Math.abs(point[1]) <= getContentHeight() / 2;
    }

    /** Takes the centre, and the scale and angle its switches allow, from a touch gesture. */
    public boolean applyTransform(TransformCallback t) {
        centerX = t.centerX;
        centerY = t.centerY;
        // uniformScale takes priority. separateScale is read only when uniform scaling is off, and
        // with both off the scale stays as it is.
        if (t.uniformScale) {
            scaleX = scaleY = t.scale;
        } else if (t.separateScale) {
            scaleX = t.scaleX;
            scaleY = t.scaleY;
        }
        if (t.rotate) {
            angle = t.angle;
        }
        // Always returns true.
        return true;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }
}
