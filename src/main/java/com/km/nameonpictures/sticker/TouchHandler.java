/*
 * State machine for sticker gestures. Every event first refreshes one shared TouchPoint. A down
 * picks the sticker through the listener. Each change in finger count re-anchors: it snapshots the
 * sticker's transform into start, together with the fingers' centre, spread and angle. Moves are
 * then computed as start plus the change since that anchor, never as increments. An up or cancel
 * always clears the selection.
 */
package com.km.nameonpictures.sticker;

import android.view.MotionEvent;

/**
 * Turns a view's MotionEvents into sticker gestures: a finger down selects the topmost sticker
 * under it, one finger drags it, two fingers scale it by the change of their distance and turn it
 * by the change of their angle, and a finger lifted without moving taps it.
 */
public class TouchHandler {
    /** Travel in pixels below which a finger still counts as a tap. */
    private static final float TAP_SLOP = 8f;

    private final TouchListener listener;
    /**
     * Reused for every event and handed to the listener, whose copy changes on the next event;
     * TouchPoint.set(TouchPoint) takes a snapshot.
     */
    private final TouchPoint touchPoint = new TouchPoint();
    /**
     * start holds the sticker's transform at the last anchor. current is rewritten on each move
     * before it goes to moveSticker, so listeners must copy any values they keep.
     */
    private final TransformCallback start = new TransformCallback();
    private final TransformCallback current = new TransformCallback();
    private Object sticker;
    /**
     * The anchor fields describe the fingers at the last anchor. downX and downY are the first
     * finger's position at ACTION_DOWN and are used only for the tap test.
     */
    private float anchorX, anchorY, anchorDistance, anchorAngle, downX, downY;
    private boolean moved;

    public TouchHandler(TouchListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        touchPoint.set(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // May be null when no sticker is under the finger; onStickerSelected below still
                // runs, with null.
                sticker = listener.findStickerAt(touchPoint);
                moved = false;
                downX = touchPoint.getX();
                downY = touchPoint.getY();
                if (sticker != null) {
                    listener.onStickerTouched(sticker, touchPoint);
                }
                listener.onStickerSelected(sticker, touchPoint);
                // Anchors even without a sticker, so the anchor fields always match the fingers
                // now down.
                anchor();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // A change in finger count rules out a tap. Re-anchoring here lets the sticker
                // carry on from where it is instead of jumping when the centre switches between
                // one finger and the midpoint of two.
                moved = true;
                anchor();
                break;
            case MotionEvent.ACTION_MOVE:
                // Ignores jitter before the first real movement. A finger 5 px from its down point
                // may still tap; past 8 px, moved stays true for the rest of the gesture.
                if (!moved && Math.hypot(touchPoint.getX() - downX, touchPoint.getY() - downY) < TAP_SLOP) {
                    break;
                }
                moved = true;
                if (sticker != null) {
                    // Scale and angle change only with two fingers and a non-zero anchor spread,
                    // which also keeps the division below away from zero.
                    boolean twoFingers = touchPoint.count > 1 && anchorDistance > 0;
                    // Example: anchored at (80,100) and (120,100) with spread 40, angle 0 and
                    // start scale 1. Moving the fingers to (100,60) and (100,140) keeps the
                    // centre, gives a spread of 80 and so scale 2, and adds atan2(80,0) = pi/2 to
                    // the start angle. Separate x and y scales pass through unchanged.
                    current.set(start.centerX + touchPoint.centerX() - anchorX,
                            start.centerY + touchPoint.centerY() - anchorY,
                            start.uniformScale, twoFingers && start.uniformScale
                                    ? start.scale * touchPoint.distance() / anchorDistance : start.scale,
                            start.separateScale, start.scaleX, start.scaleY,
                            start.rotate, twoFingers && start.rotate
                                    ? start.angle + touchPoint.angle() - anchorAngle : start.angle);
                    // The boolean result is ignored.
                    listener.moveSticker(sticker, current, touchPoint);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap needs a sticker, no travel past the slop, no change in finger count and a
                // real ACTION_UP, so a cancel never taps.
                if (sticker != null && !moved && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    listener.onStickerTap(sticker, touchPoint);
                }
                // Cleared before notifying, so a stray MOVE without a new DOWN changes nothing.
                sticker = null;
                listener.onStickerSelected(null, touchPoint);
                break;
            default:
                break;
        }
        return true;
    }

    /** Starts the gesture afresh from the sticker's present state and the fingers now down. */
    private void anchor() {
        // With no sticker, start keeps its old values; no move reads them, because moves need a
        // sticker.
        if (sticker != null) {
            listener.reportTransform(sticker, start);
        }
        anchorX = touchPoint.centerX();
        anchorY = touchPoint.centerY();
        // With one finger, distance and angle are 0, which the move branch reads as no pinch.
        anchorDistance = touchPoint.distance();
        anchorAngle = touchPoint.angle();
    }

    /** The first two fingers of one MotionEvent; isDown is false once the last finger lifts. */
    public static class TouchPoint {
        private final float[] xs = new float[2], ys = new float[2], pressures = new float[2];
        private int count;
        private boolean down;

        void set(MotionEvent event) {
            int action = event.getActionMasked();
            // On ACTION_POINTER_UP the lifting finger is still in the event, so its index is
            // skipped and the remaining fingers become the new anchor.
            int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
            count = 0;
            // Keeps at most the first two remaining pointers; a third finger adds no position but
            // still triggers re-anchoring.
            for (int i = 0; i < event.getPointerCount() && count < 2; i++) {
                if (i != lifted) {
                    xs[count] = event.getX(i);
                    ys[count] = event.getY(i);
                    pressures[count++] = event.getPressure(i);
                }
            }
            down = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        }

        /**
         * Copies the values into this instance, giving a snapshot that the next event will not
         * overwrite.
         */
        public void set(TouchPoint other) {
            System.arraycopy(other.xs, 0, xs, 0, 2);
            System.arraycopy(other.ys, 0, ys, 0, 2);
            System.arraycopy(other.pressures, 0, pressures, 0, 2);
            count = other.count;
            down = other.down;
        }

        float centerX() {
            // With one finger the centre is that finger; with two it is the midpoint, so (80,100)
            // and (120,100) give x = 100.
            return count > 1 ? (xs[0] + xs[1]) / 2 : xs[0];
        }

        float centerY() {
            return count > 1 ? (ys[0] + ys[1]) / 2 : ys[0];
        }

        float distance() {
            return count > 1 ? (float) Math.hypot(xs[1] - xs[0], ys[1] - ys[0]) : 0f;
        }

        float angle() {
            return count > 1 ? (float) Math.atan2(ys[1] - ys[0], xs[1] - xs[0]) : 0f;
        }

        public float getX() {
            return xs[0];
        }

        public float getY() {
            return ys[0];
        }

        /**
         * Returns the internal arrays. Only the first getPointerCount entries are current, and
         * their contents change with the next event.
         */
        public float[] getXs() {
            return xs;
        }

        public float[] getYs() {
            return ys;
        }

        public float[] getPressures() {
            return pressures;
        }

        public int getPointerCount() {
            return count;
        }

        public boolean isDown() {
            return down;
        }
    }

    /** The view that owns the stickers. */
    public interface TouchListener {
        /**
         * Called on ACTION_DOWN; returning null means the gesture has no sticker.
         */
        Object findStickerAt(TouchPoint touchPoint);

        void onStickerSelected(Object sticker, TouchPoint touchPoint);

        void onStickerTap(Object sticker, TouchPoint touchPoint);

        void onStickerTouched(Object sticker, TouchPoint touchPoint);

        /**
         * Must fill the object with the sticker's present transform, including the switches that
         * allow scaling and turning. TouchHandler keeps it as the base for later moves.
         */
        void reportTransform(Object sticker, TransformCallback transform);

        /**
         * Receives the recomputed transform on every move past the slop; the same object is reused
         * each time.
         */
        boolean moveSticker(Object sticker, TransformCallback transform, TouchPoint touchPoint);
    }
}
