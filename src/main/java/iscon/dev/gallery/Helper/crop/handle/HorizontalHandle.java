package iscon.dev.gallery.Helper.crop.handle;

import android.graphics.Rect;

import iscon.dev.gallery.Helper.crop.Distances;
import iscon.dev.gallery.Helper.crop.Edge;

/**
 * Drags the left or right edge, then moves top and bottom equally so the height matches
 * Distances.oppositeAt for the new width.
 */
public class HorizontalHandle extends Handle {
    private Edge verticalEdge;

    HorizontalHandle(Edge verticalEdge) {
        super(null, verticalEdge);
        this.verticalEdge = verticalEdge;
    }

    @Override
    void resize(float x, float y, float minCropWindowSize, Rect outer, float cornerLength) {
        verticalEdge.adjustCoordinate(x, y, outer, cornerLength, minCropWindowSize);
        float l = Edge.LEFT.getCoordinate();
        float t = Edge.TOP.getCoordinate();
        float r = Edge.RIGHT.getCoordinate();
        float b = Edge.BOTTOM.getCoordinate();

        // Grow or shrink top and bottom equally to follow the new width.
        float targetHeight = Distances.oppositeAt(l, r, minCropWindowSize);
        float currentHeight = b - t;
        // E.g. target 90 and current 120 give -15, so top moves down 15 and bottom moves up 15.
        float heightDelta = (targetHeight - currentHeight) / 2f;

        Edge.TOP.setCoordinate(t - heightDelta);
        Edge.BOTTOM.setCoordinate(b + heightDelta);

        // Snap only if the dragged edge would stay inside outer; the opposite side moves by the
        // negated snap result, then the dragged edge is re-derived.
        if (Edge.TOP.isNearBorder(outer, cornerLength) && !verticalEdge.wouldLeaveRect(Edge.TOP, outer, minCropWindowSize)) {
            Edge.BOTTOM.offset(-Edge.TOP.snapToRect(outer));
            verticalEdge.adjustToRatio(minCropWindowSize);
        }
        if (Edge.BOTTOM.isNearBorder(outer, cornerLength) && !verticalEdge.wouldLeaveRect(Edge.BOTTOM, outer, minCropWindowSize)) {
            Edge.TOP.offset(-Edge.BOTTOM.snapToRect(outer));
            verticalEdge.adjustToRatio(minCropWindowSize);
        }
    }
}
