/*
 * Small working replacement for the outside text-art library's extras, which cannot be had here:
 * the keys under which the caller hands AddTextScreen its colours.
 */
package com.km.textartfrag;

public class TextArtExtras {
    public static final String EXTRA_PRIMARY_COLOR = "com.km.textartfrag.PRIMARY_COLOR";
    public static final String EXTRA_SECONDARY_COLOR = "com.km.textartfrag.SECONDARY_COLOR";
    public static final String EXTRA_EDIT_TEXT_BG_COLOR = "com.km.textartfrag.EDIT_TEXT_BG_COLOR";
}
