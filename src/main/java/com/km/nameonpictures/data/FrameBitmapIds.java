/*
 * Fixed table of drawable ids for template previews, addressed by grid position.
 */
package com.km.nameonpictures.data;

import com.km.nameonpictures.R;

/**
 * Template previews in the order RecyclerViewAdapter.getBitmapResourceId indexes them: frame_1 to
 * frame_10 at 0 to 9, then frame_regular_1 to frame_regular_10 at 10 to 19.
 */
public class FrameBitmapIds {
    /**
     * Holds twenty entries in a fixed order. Inserting an id shifts every later index by one. The
     * array is public and can be changed, and all callers share this one instance.
     */
    public static final int[] resourceIds = {
            R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3, R.drawable.frame_4,
            R.drawable.frame_5, R.drawable.frame_6, R.drawable.frame_7, R.drawable.frame_8,
            R.drawable.frame_9, R.drawable.frame_10,
            R.drawable.frame_regular_1, R.drawable.frame_regular_2, R.drawable.frame_regular_3,
            R.drawable.frame_regular_4, R.drawable.frame_regular_5, R.drawable.frame_regular_6,
            R.drawable.frame_regular_7, R.drawable.frame_regular_8, R.drawable.frame_regular_9,
            R.drawable.frame_regular_10};
}
