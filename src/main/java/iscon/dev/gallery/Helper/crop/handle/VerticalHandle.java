package iscon.dev.gallery.Helper.crop.handle;

import android.graphics.Rect;

import iscon.dev.gallery.Helper.crop.Distances;
import iscon.dev.gallery.Helper.crop.Edge;

/**
 * Drags the top or bottom edge, then moves left and right equally so the width matches
 * Distances.widthAt for the new height.
 */
public class VerticalHandle extends Handle {
    private Edge horizontalEdge;
    VerticalHandle(Edge horizontalEdge) {
        super(horizontalEdge, null);
        this.horizontalEdge = horizontalEdge;
    }

    @Override
    void resize(float x, float y, float ratio, Rect outer, float snapRadius) {
        horizontalEdge.adjustCoordinate(x, y, outer, snapRadius, ratio);
        float l = Edge.LEFT.getCoordinate();
        float t = Edge.TOP.getCoordinate();
        float r = Edge.RIGHT.getCoordinate();
        float b = Edge.BOTTOM.getCoordinate();

        // Widen or narrow both sides equally to follow the new height.
        float targetWidth = Distances.widthAt(t, b, ratio);
        float currentWidth = r - l;
        // Half the difference goes to each side; e.g. target 200 and current 160 give 20, so left
        // moves to l - 20 and right to r + 20.
        float widthDelta = (targetWidth - currentWidth) / 2f;

        Edge.LEFT.setCoordinate(l - widthDelta);
        Edge.RIGHT.setCoordinate(r + widthDelta);

        // Snap only if the dragged edge would stay inside outer; the opposite side moves by the
        // negated snap result, then the dragged edge is re-derived.
        if (Edge.LEFT.isNearBorder(outer, snapRadius) && !horizontalEdge.wouldLeaveRect(Edge.LEFT, outer, ratio)) {
            Edge.RIGHT.offset(-Edge.LEFT.snapToRect(outer));
            horizontalEdge.adjustToRatio(ratio);
        }
        if (Edge.RIGHT.isNearBorder(outer, snapRadius) && !horizontalEdge.wouldLeaveRect(Edge.RIGHT, outer, ratio)) {
            Edge.LEFT.offset(-Edge.RIGHT.snapToRect(outer));
            horizontalEdge.adjustToRatio(ratio);
        }
    }
}
