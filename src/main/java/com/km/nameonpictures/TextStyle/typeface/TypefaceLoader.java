/*
 * Keeps Typefaces in a process-wide static map keyed by asset path, so repeated requests return
 * the same instance.
 */
package com.km.nameonpictures.TextStyle.typeface;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Loads typefaces from asset paths such as "fonts/Chunkfive.otf". Each path is read once and then
 * served from the cache.
 */
public class TypefaceLoader {
    private static final HashMap<String, Typeface> cache = new HashMap<>();

    /**
     * synchronized guards the shared HashMap. The Context is used only on a cache miss, and a path
     * that fails to load throws from createFromAsset before anything is cached.
     */
    public static synchronized Typeface getTypeface(Context context, String assetPath) {
        Typeface typeface = cache.get(assetPath);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            cache.put(assetPath, typeface);
        }
        return typeface;
    }
}
