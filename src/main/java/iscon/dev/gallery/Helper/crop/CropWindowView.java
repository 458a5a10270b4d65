package iscon.dev.gallery.Helper.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import iscon.dev.gallery.Helper.crop.handle.HandlePosition;

/**
 * Crop window drawn over an image shown fit-centre in a view of the same size. The window lives in
 * the Edge constants (view pixels) and keeps the aspect ratio given to setImage: a touch picks the
 * nearest corner, side or centre handle, and each move resizes or moves the window through it.
 */
public class CropWindowView extends View {

    private final Rect imageRect = new Rect();
    private final Paint dimPaint = new Paint();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float snapRadius;
    private int bitmapWidth, bitmapHeight;
    private float ratio = 1f;
    private HandlePosition handle;
    private float offsetX, offsetY;

    public CropWindowView(Context context) {
        this(context, null);
    }

    public CropWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        snapRadius = 6 * density;
        dimPaint.setColor(Color.argb(160, 0, 0, 0));
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
    }

    /**
     * Sets the size of the bitmap shown under this view and the window's aspect ratio (width /
     * height); the window starts as the largest one of that ratio, centred on the image.
     */
    public void setImage(int bitmapWidth, int bitmapHeight, float ratio) {
        this.bitmapWidth = bitmapWidth;
        this.bitmapHeight = bitmapHeight;
        this.ratio = ratio;
        resetWindow();
    }

    /** The image's displayed rect in view pixels; empty until the view has a size. */
    public Rect getImageRect() {
        return new Rect(imageRect);
    }

    /** The crop window in bitmap pixels; the whole bitmap while the view has no size. */
    public Rect getCropRect() {
        if (imageRect.isEmpty()) {
            return new Rect(0, 0, bitmapWidth, bitmapHeight);
        }
        float sx = (float) bitmapWidth / imageRect.width(), sy = (float) bitmapHeight / imageRect.height();
        Rect crop = new Rect(Math.round((Edge.LEFT.getCoordinate() - imageRect.left) * sx),
                Math.round((Edge.TOP.getCoordinate() - imageRect.top) * sy),
                Math.round((Edge.RIGHT.getCoordinate() - imageRect.left) * sx),
                Math.round((Edge.BOTTOM.getCoordinate() - imageRect.top) * sy));
        if (!crop.intersect(0, 0, bitmapWidth, bitmapHeight) || crop.isEmpty()) {
            crop.set(0, 0, bitmapWidth, bitmapHeight);
        }
        return crop;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetWindow();
    }

    private void resetWindow() {
        int w = getWidth(), h = getHeight();
        if (bitmapWidth <= 0 || bitmapHeight <= 0 || w == 0 || h == 0) {
            imageRect.setEmpty();
            return;
        }
        float scale = Math.min((float) w / bitmapWidth, (float) h / bitmapHeight);
        int shownWidth = Math.round(bitmapWidth * scale), shownHeight = Math.round(bitmapHeight * scale);
        imageRect.set((w - shownWidth) / 2, (h - shownHeight) / 2, (w - shownWidth) / 2 + shownWidth, (h - shownHeight) / 2 + shownHeight);
        float windowWidth = Math.min(imageRect.width(), imageRect.height() * ratio);
        float windowHeight = windowWidth / ratio;
        Edge.LEFT.setCoordinate(imageRect.exactCenterX() - windowWidth / 2);
        Edge.RIGHT.setCoordinate(imageRect.exactCenterX() + windowWidth / 2);
        Edge.TOP.setCoordinate(imageRect.exactCenterY() - windowHeight / 2);
        Edge.BOTTOM.setCoordinate(imageRect.exactCenterY() + windowHeight / 2);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (imageRect.isEmpty()) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float l = Edge.LEFT.getCoordinate(), t = Edge.TOP.getCoordinate();
                float r = Edge.RIGHT.getCoordinate(), b = Edge.BOTTOM.getCoordinate();
                float cx = (l + r) / 2, cy = (t + b) / 2;
                // One point per HandlePosition, in the order of its values().
                float[] xs = {l, r, l, r, l, cx, r, cx, cx};
                float[] ys = {t, t, b, b, cy, t, cy, b, cy};
                int nearest = 0;
                for (int i = 1; i < xs.length; i++) {
                    if (Math.hypot(xs[i] - x, ys[i] - y) < Math.hypot(xs[nearest] - x, ys[nearest] - y)) {
                        nearest = i;
                    }
                }
                handle = HandlePosition.values()[nearest];
                // The handle's point follows the finger, so grabbing it slightly off does not jump.
                offsetX = xs[nearest] - x;
                offsetY = ys[nearest] - y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (handle != null) {
                    handle.resize(x + offsetX, y + offsetY, ratio, imageRect, snapRadius);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handle = null;
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (imageRect.isEmpty()) {
            return;
        }
        float l = Edge.LEFT.getCoordinate(), t = Edge.TOP.getCoordinate();
        float r = Edge.RIGHT.getCoordinate(), b = Edge.BOTTOM.getCoordinate();
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, t, dimPaint);
        canvas.drawRect(imageRect.left, b, imageRect.right, imageRect.bottom, dimPaint);
        canvas.drawRect(imageRect.left, t, l, b, dimPaint);
        canvas.drawRect(r, t, imageRect.right, b, dimPaint);
        canvas.drawRect(l, t, r, b, linePaint);
    }
}
