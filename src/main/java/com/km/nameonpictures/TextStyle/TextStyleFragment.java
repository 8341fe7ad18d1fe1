/*
 * Builds a palette of colour swatches when its view is created and reports each choice to the
 * attached activity. onAttach casts the activity to OnPaintChangeListener, so any host must
 * implement it. setPaint seeds the style that the next tap copies. Each tap then replaces the
 * fragment's own Paint with a recoloured copy and sends that copy on.
 */
package com.km.nameonpictures.TextStyle;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.km.nameonpictures.OnPaintChangeListener;
import com.km.nameonpictures.R;

/**
 * The text style screen: a row of colour swatches from R.array.text_colors. A tap builds a new
 * Paint from the current one in that colour and hands it to the host activity's
 * OnPaintChangeListener.
 */
public class TextStyleFragment extends Fragment {
    private Paint paint = new Paint();
    private OnPaintChangeListener listener;

    public static TextStyleFragment newInstance() {
        return new TextStyleFragment();
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement the listener.
        listener = (OnPaintChangeListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text_style, container, false);
        LinearLayout colors = view.findViewById(R.id.layout_colors);
        int size = getResources().getDimensionPixelSize(R.dimen.swatch_size);
        TypedArray array = getResources().obtainTypedArray(R.array.text_colors);
        for (int i = 0; i < array.length(); i++) {
            // An entry left undefined yields 0, which is a fully transparent swatch.
            final int color = array.getColor(i, 0);
            View swatch = new View(getContext());
            swatch.setBackgroundColor(color);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // The margin on every edge is an eighth of the swatch side, using integer division, so
            // a 48 px swatch gets 6 px.
            params.setMargins(size / 8, size / 8, size / 8, size / 8);
            colors.addView(swatch, params);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies before recolouring, so a Paint the listener received earlier keeps
                    // its colour. Size, typeface and the other settings carry over into the copy.
                    paint = new Paint(paint);
                    paint.setColor(color);
                    listener.onPaintChanged(paint);
                }
            });
        }
        // Frees the TypedArray once every colour has been read; it must not be used after this
        // call.
        array.recycle();
        return view;
    }
}
