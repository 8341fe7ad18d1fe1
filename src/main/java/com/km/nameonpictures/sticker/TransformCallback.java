/*
 * Mutable holder passed between TouchHandler and the stickers. Its fields are package-private, so
 * only code in this package reads them directly, and set overwrites all of them at once.
 */
package com.km.nameonpictures.sticker;

/**
 * A sticker's centre, scale and angle (radians) as its owner reports them to TouchHandler, and as
 * TouchHandler hands them back changed by the fingers. The three switches say which of uniform
 * scale, separate x/y scale and angle may change.
 */
public class TransformCallback {
    float centerX, centerY, scale, scaleX, scaleY, angle;
    /**
     * When uniformScale is on, scale wins over scaleX and scaleY in
     * TransformableSticker.applyTransform.
     */
    boolean uniformScale, separateScale, rotate;

    public void set(float centerX, float centerY, boolean uniformScale, float scale,
                    boolean separateScale, float scaleX, float scaleY, boolean rotate, float angle) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.uniformScale = uniformScale;
        this.scale = scale;
        this.separateScale = separateScale;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.rotate = rotate;
        this.angle = angle;
    }
}
