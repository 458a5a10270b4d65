package iscon.dev.gallery.Helper.crop.handle;

import android.graphics.Rect;

import iscon.dev.gallery.Helper.crop.Distances;
import iscon.dev.gallery.Helper.crop.Edge;

/**
 * Drags the top or bottom edge, then moves left and right equally so the width matches
 * Distances.edgeAt for the new height.
 */
public class VerticalHandle extends Handle {
    private Edge horizontalEdge;
    VerticalHandle(Edge horizontalEdge) {
        super(horizontalEdge, null);
        this.horizontalEdge = horizontalEdge;
    }

    @Override
    void resize(float x, float y, float minCropWindowSize, Rect outer, float cornerLength) {
        horizontalEdge.adjustCoordinate(x, y, outer, cornerLength, minCropWindowSize);
        float l = Edge.LEFT.getCoordinate();
        float t = Edge.TOP.getCoordinate();
        float r = Edge.RIGHT.getCoordinate();
        float b = Edge.BOTTOM.getCoordinate();

        // Widen or narrow both sides equally to follow the new height.
        float targetWidth = Distances.edgeAt(t, b, minCropWindowSize);
        float currentWidth = r - l;
        // Half the difference goes to each side; e.g. target 200 and current 160 give 20, so left
        // moves to l - 20 and right to r + 20.
        float widthDelta = (targetWidth - currentWidth) / 2f;

        Edge.LEFT.setCoordinate(l - widthDelta);
        Edge.RIGHT.setCoordinate(r + widthDelta);

        // Snap only if the dragged edge would stay inside outer; the opposite side moves by the
        // negated snap result, then the dragged edge is re-derived.
        if (Edge.LEFT.isNearBorder(outer, cornerLength) && !horizontalEdge.wouldLeaveRect(Edge.LEFT, outer, minCropWindowSize)) {
            Edge.RIGHT.offset(-Edge.LEFT.snapToRect(outer));
            horizontalEdge.adjustToRatio(minCropWindowSize);
        }
        if (Edge.RIGHT.isNearBorder(outer, cornerLength) && !horizontalEdge.wouldLeaveRect(Edge.RIGHT, outer, minCropWindowSize)) {
            Edge.LEFT.offset(-Edge.RIGHT.snapToRect(outer));
            horizontalEdge.adjustToRatio(minCropWindowSize);
        }
    }
}
