/*
 * A custom view that draws a background bitmap fitted inside it and a stack of text and bitmap
 * stickers clipped to that area, and moves the stickers by touch. Touch events go to a
 * TouchHandler, which calls back through the listener methods: findStickerAt picks the topmost
 * sticker, onStickerSelected brings it to the front, reportTransform reports its current centre,
 * scale and angle, and moveSticker applies the new transform. The order of the stickers list is
 * both the draw order and the hit-test order, and its last entry is the one updateLastSticker
 * positions. Stickers are held as Object and dispatched by instanceof, so other types are skipped.
 */
package com.km.nameonpictures;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.km.nameonpictures.sticker.BitmapSticker;
import com.km.nameonpictures.sticker.TextSticker;
import com.km.nameonpictures.sticker.TouchHandler;
import com.km.nameonpictures.sticker.TouchHandler.TouchPoint;
import com.km.nameonpictures.sticker.TransformCallback;

import java.util.ArrayList;

public class StickerView extends View implements TouchHandler.TouchListener {
    private Context context;
    private Rect gridRect;
    private int screenWidth;
    private ArrayList<Object> stickers = new ArrayList<>();
    private TouchHandler touchHandler = new TouchHandler(this);
    private TouchPoint touchPoint = new TouchPoint();
    private Paint backgroundPaint;
    private boolean showGuides = true;
    private ActionListener actionListener;
    /**
     * Bit flags passed into TransformCallback.set; with value 1, (flags & 2) == 0 is true, (flags
     * & 2) != 0 is false and (flags & 1) != 0 is true.
     */
    private int flags = 1;
    private Paint guidePaint = new Paint();
    public Bitmap bitmap;
    /**
     * Only the left and top offsets of the fitted background are meaningful here; right and bottom
     * repeat them and the real extent lives in imageRect.
     */
    public RectF imageBounds = new RectF();
    private RectF tempRect = new RectF();
    public Rect imageRect;
    private Path path = new Path();

    public StickerView(Context context) {
        // The chain through the other constructors runs init at each step, so init runs three
        // times here; it only rebuilds the paints and the grid rectangle.
        this(context, null);
        setBackgroundColor(Color.BLACK);

        this.context = context;
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float ratio, width, height;
        if (bitmap != null) {
            // fit the background inside the view, keeping its aspect ratio
            ratio = ((bitmap.getWidth() * 1.0f) / bitmap.getHeight() * 1.0f);
            width = getWidth();
            height = getWidth() * 1.0f / ratio;
            imageBounds.left = 0;
            imageBounds.right = 0;
            imageBounds.top = (getHeight() - height) / 2;
            imageBounds.bottom = (getHeight() - height) / 2;


            if (height > getHeight() * 1.0f) {
                height = getHeight();
                width = getHeight() * 1.0f * ratio;
                imageBounds.left = (getWidth() - width) / 2;
                imageBounds.right = (getWidth() - width) / 2;
                imageBounds.top = 0;
                imageBounds.bottom = 0;
            }
            imageRect = new Rect((int) imageBounds.left, (int) imageBounds.top, (int) (width + imageBounds.left), (int) (height + imageBounds.top));
            canvas.drawBitmap(bitmap, null, imageRect, null);
            guidePaint.setColor(Color.BLUE);
        }

        // Stickers are clipped to the background only once a background rect wider than 10px
        // exists; before setBitmap they draw over the whole view.
        if (imageRect != null && imageRect.width() > 10) {
            canvas.clipRect(imageRect);
        }
        for (int i = 0, count = stickers.size(); i < count; i++) {

            if (stickers.get(i) instanceof TextSticker) {
                ((TextSticker) stickers.get(i)).draw(canvas);
            }
            if (stickers.get(i) instanceof BitmapSticker) {
                ((BitmapSticker) stickers.get(i)).draw(canvas);
            }
        }
        if (showGuides)
            drawGuides(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchHandler.onTouchEvent(event);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
        init();
    }

    public StickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    void init() {
        // Stores the screen width and a square grid rect half its size, and switches to a software
        // layer on Honeycomb and later.
        screenWidth = context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;

        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.BLACK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        gridRect = new Rect(0, 0, screenWidth / 2, screenWidth / 2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

    }

    /**
     * Stores the bitmap in either case and returns 0 for landscape and 1 for portrait or square:
     * 800x600 gives 0 and 600x600 gives 1.
     */
    public int setBitmap(Bitmap b) {
        int pagePosition;
        if (b.getWidth() > b.getHeight()) {
            pagePosition = 0;
            bitmap = b;
        } else {
            pagePosition = 1;
            bitmap = b;
        }
        return pagePosition;
    }

    // Returns the topmost sticker under the touch point.
    @Override
    public Object findStickerAt(TouchPoint touchPoint) {
        float x = touchPoint.getX();
        float y = touchPoint.getY();
        Object sticker = null;
        // Walks from the end so the sticker drawn last, which sits on top, wins when stickers
        // overlap.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            sticker = stickers.get(i);
            if (sticker instanceof TextSticker && ((TextSticker) sticker).contains(x, y)) {
                return sticker;
            }
            if (sticker instanceof BitmapSticker && ((BitmapSticker) sticker).contains(x, y)) {
                return sticker;
            }
        }
        return null;
    }

    public void updateLastSticker(Context context, int[] textLoc, RectF t) {
        // Expects at least one sticker, since an empty list makes get(size - 1) throw; callers add
        // the sticker just before calling.
        Resources r = context.getResources();
        int size = stickers.size();
        if (stickers.get(size - 1) instanceof TextSticker){
            ((TextSticker) stickers.get(size - 1)).setPosition(r, t);
        }
            if (stickers.get(size - 1) instanceof BitmapSticker) {
                ((BitmapSticker) stickers.get(size - 1))
                        .setPosition(r, t);
            }
        }

    public void addSticker(Object sticker){
        stickers.add(sticker);
    }

    @Override
    public void onStickerSelected(Object sticker, TouchPoint touchpoint) {
        // Moving the selected sticker to the end of the list brings it to the front for both
        // drawing and hit tests. The touch point is kept for drawGuides.
        this.touchPoint.set(touchpoint);
        if (sticker != null) {
            stickers.remove(sticker);
            stickers.add(sticker);
        }
        invalidate();
    }

    @Override
    public void onStickerTap(Object sticker, TouchPoint touchPoint) {
        if (actionListener != null){
            actionListener.onAction(sticker, touchPoint);
        }
    }

    @Override
    public void onStickerTouched(Object sticker, TouchPoint touchPoint) {
        // Only logs; touching a sticker has no other effect here.
        Log.e("check", "isStickerClicked " + sticker);
    }

    @Override
    public void reportTransform(Object sticker, TransformCallback t) {
        // Reports the sticker's centre, angle and x and y scales, plus one uniform scale taken as
        // their mean: sx 1.2 and sy 0.8 give 1.0.
        if (sticker instanceof TextSticker) {
            float px, py, sx, sy;
            float rot;
            px = ((TextSticker) sticker).getCenterX();
            py = ((TextSticker) sticker).getCenterY();
            sx = ((TextSticker) sticker).getScaleX();
            sy = ((TextSticker) sticker).getScaleY();


            rot = ((TextSticker) sticker).getAngle();
            t.set(px, py, (flags & 2) == 0,
                    (sx + sy) / 2f, (flags & 2) != 0
                    , sx, sy, (flags & 1) != 0, rot);
        }

        if (sticker instanceof BitmapSticker) {
            float px, py, sx, sy;
            float rot;
            px = ((BitmapSticker) sticker).getCenterX();
            py = ((BitmapSticker) sticker).getCenterY();
            sx = ((BitmapSticker) sticker).getScaleX();
            sy = ((BitmapSticker) sticker).getScaleY();
            rot = ((BitmapSticker) sticker).getAngle();
            t.set(px, py, (flags & 2) == 0,
                    (sx + sy) / 2f, (flags & 2) != 0,
                    sx, sy, (flags & 1) != 0, rot);
        }

    }

    @Override
    public boolean moveSticker(Object sticker, TransformCallback t, TouchPoint touchpoint) {
        this.touchPoint.set(touchpoint);

        boolean moved = false;

        if (sticker instanceof TextSticker)
            moved = ((TextSticker) sticker).applyTransform(t);
        if (sticker instanceof BitmapSticker)
            moved = ((BitmapSticker) sticker).applyTransform(t);

        // The view is redrawn only when the sticker reports that the transform changed it.
        if (moved) {
            invalidate();
        }
        return moved;
    }

    public void removeSticker(Object sticker) {

        stickers.remove(sticker);
        invalidate();
    }

    public void setOnActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    public interface ActionListener {
        void onAction(Object sticker, TouchPoint touchPoint);
    }

    private void drawGuides(Canvas c) {
        // While a finger is down, draws a circle of radius pressure × 40 at each of the first two
        // pointers (pressure 0.5 gives 20px) and a line joining them when there are two.
        if (touchPoint.isDown()) {
            guidePaint.setColor(Color.GREEN);
            guidePaint.setStrokeWidth(1);
            guidePaint.setStyle(Paint.Style.STROKE);
            guidePaint.setAntiAlias(true);

            float[] x = touchPoint.getXs();
            float[] y = touchPoint.getYs();
            int max = 2;
            float[] r = touchPoint.getPressures();
            max = Math.min(touchPoint.getPointerCount(), max);


            for (int i = 0; i < max; i++) {
                c.drawCircle(x[i], y[i], r[i] * 20.0f * 2.0f, guidePaint);
            }
            if (max == 2) {
                guidePaint.setStrokeWidth(2);
                c.drawLine(x[0], y[0], x[1], y[1], guidePaint);
            }
        }
    }

    public Bitmap getBitmap() {

        return bitmap;
    }

    public Bitmap getFinalBitmap() {


        // Renders the whole view offscreen; it fills white first only when no background area
        // exists, and otherwise crops to imageRect so only the background and the stickers on it
        // are kept.
        Bitmap b = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(b);
        if (imageRect == null) {
            c.drawColor(Color.WHITE);
        }
        draw(c);
        return imageRect == null ? b : Bitmap.createBitmap(b, imageRect.left, imageRect.top, imageRect.width(), imageRect.height());
    }

    /**
     * Returns the live list, not a copy, so callers see and count the current stickers.
     */
    public ArrayList<Object> getImages() {
        return stickers;
    }


    public Path getPath() {
        return path;

    }

    public void setPath(Path path) {
        this.path = path;
    }

    public Bitmap getTextureBitmap() {
        // Unlike getFinalBitmap, it keeps the full view size with no white fill and no crop.
        Bitmap b = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(b);
        draw(c);
        return b;
    }
}
