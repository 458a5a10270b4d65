package iscon.dev.gallery.Helper.crop;

import android.graphics.Rect;

/**
 * The four sides of the crop window. Each constant holds its side's coordinate in view pixels: x
 * for LEFT and RIGHT, y for TOP and BOTTOM.
 */
public enum Edge {
    LEFT, TOP, RIGHT, BOTTOM;

    /** The crop window is never narrower or shorter than this, in pixels. */
    private static final float MIN_LENGTH = 40f;

    private float coordinate;

    public float getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(float coordinate) {
        this.coordinate = coordinate;
    }

    public void offset(float distance) {
        coordinate += distance;
    }

    /**
     * Moves this edge to the touch (x or y, by side). Within snapRadius of outer's matching side, or
     * past it, the edge lands on that side; otherwise it stops where the window would get smaller
     * than MIN_LENGTH across, or along once ratio (width / height) derives the other side.
     */
    public void adjustCoordinate(float x, float y, Rect outer, float snapRadius, float ratio) {
        float minWidth = MIN_LENGTH * Math.max(1f, ratio);
        float minHeight = MIN_LENGTH * Math.max(1f, 1f / ratio);
        switch (this) {
            case LEFT:
                coordinate = x - outer.left < snapRadius ? outer.left : Math.min(x, RIGHT.coordinate - minWidth);
                break;
            case TOP:
                coordinate = y - outer.top < snapRadius ? outer.top : Math.min(y, BOTTOM.coordinate - minHeight);
                break;
            case RIGHT:
                coordinate = outer.right - x < snapRadius ? outer.right : Math.max(x, LEFT.coordinate + minWidth);
                break;
            default:
                coordinate = outer.bottom - y < snapRadius ? outer.bottom : Math.max(y, TOP.coordinate + minHeight);
        }
    }

    /**
     * Places this edge from the other three so that width / height equals ratio; the opposite edge
     * stays.
     */
    public void adjustToRatio(float ratio) {
        float width = Distances.widthAt(TOP.coordinate, BOTTOM.coordinate, ratio);
        float height = Distances.heightAt(LEFT.coordinate, RIGHT.coordinate, ratio);
        switch (this) {
            case LEFT:
                coordinate = RIGHT.coordinate - width;
                break;
            case TOP:
                coordinate = BOTTOM.coordinate - height;
                break;
            case RIGHT:
                coordinate = LEFT.coordinate + width;
                break;
            default:
                coordinate = TOP.coordinate + height;
        }
    }

    /**
     * True when this edge is less than margin inside outer's matching side, or outside it.
     */
    public boolean isNearBorder(Rect outer, float margin) {
        switch (this) {
            case LEFT:
                return coordinate - outer.left < margin;
            case TOP:
                return coordinate - outer.top < margin;
            case RIGHT:
                return outer.right - coordinate < margin;
            default:
                return outer.bottom - coordinate < margin;
        }
    }

    /**
     * Puts this edge on outer's matching side and returns how far it moved (new minus old).
     */
    public float snapToRect(Rect outer) {
        float old = coordinate;
        switch (this) {
            case LEFT:
                coordinate = outer.left;
                break;
            case TOP:
                coordinate = outer.top;
                break;
            case RIGHT:
                coordinate = outer.right;
                break;
            default:
                coordinate = outer.bottom;
        }
        return coordinate - old;
    }

    /**
     * Whether snapping edge to outer (its opposite edge moving back by the same amount, as the side
     * handles do) and then re-deriving this edge for ratio would put the window outside outer. The
     * window is left as it was.
     */
    public boolean wouldLeaveRect(Edge edge, Rect outer, float ratio) {
        float l = LEFT.coordinate, t = TOP.coordinate, r = RIGHT.coordinate, b = BOTTOM.coordinate;
        values()[(edge.ordinal() + 2) % 4].offset(-edge.snapToRect(outer));
        adjustToRatio(ratio);
        boolean leaves = LEFT.coordinate < outer.left || TOP.coordinate < outer.top
                || RIGHT.coordinate > outer.right || BOTTOM.coordinate > outer.bottom;
        LEFT.coordinate = l;
        TOP.coordinate = t;
        RIGHT.coordinate = r;
        BOTTOM.coordinate = b;
        return leaves;
    }
}
