/*
 * RecyclerView subclass with no behaviour of its own beyond the two-argument constructor that the
 * layout inflater calls.
 */
package com.km.nameonpictures.frameselectiontab;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The template grid inflated by list_fragment. GridFragment gives it its two-column layout manager.
 */
public class AutofitRecyclerView extends RecyclerView {
    public AutofitRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
