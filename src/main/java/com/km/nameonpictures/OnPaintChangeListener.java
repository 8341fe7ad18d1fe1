/*
 * Contract through which a style picker hands its host the newly built Paint.
 */
package com.km.nameonpictures;

import android.graphics.Paint;

/**
 * Told by the text style screen each time the user picks a new style for the names.
 */
public interface OnPaintChangeListener {
    void onPaintChanged(Paint paint);
}
