/*
 * Maps the nine touch positions (four corners, two left/right sides, two top/bottom sides, one
 * center) to one Handle instance each and forwards adjust and resize calls to it. The handles are
 * built once with the enum, so any state inside them, such as the EdgePair order, is kept across
 * drags.
 */
package iscon.dev.gallery.Helper.crop.handle;

import android.graphics.Rect;

import iscon.dev.gallery.Helper.crop.Edge;

public enum HandlePosition {
    TOP_LEFT(new CornerHandle(Edge.TOP, Edge.LEFT)),
    TOP_RIGHT(new CornerHandle(Edge.TOP, Edge.RIGHT)),
    BOTTOM_LEFT(new CornerHandle(Edge.BOTTOM, Edge.LEFT)),
    BOTTOM_RIGHT(new CornerHandle(Edge.BOTTOM, Edge.RIGHT)),
    LEFT(new HorizontalHandle(Edge.LEFT)),
    TOP(new VerticalHandle(Edge.TOP)),
    RIGHT(new HorizontalHandle(Edge.RIGHT)),
    BOTTOM(new VerticalHandle(Edge.BOTTOM)),
    CENTER(new CenterHandle());

    private Handle handle;

    HandlePosition(Handle handle) {
        this.handle = handle;
    }

    /**
     * outer bounds the window, and an edge within snapRadius of its side snaps to it.
     */
    public void adjust(float x, float y, Rect outer, float snapRadius) {
        handle.adjust(x, y, outer, snapRadius);
    }

    /**
     * ratio reaches the handle unchanged; the center handle ignores it and only moves the window.
     */
    public void resize(float x, float y, float ratio, Rect outer, float snapRadius) {
        handle.resize(x, y, ratio, outer, snapRadius);
    }
}
