package iscon.dev.gallery.Helper.crop.handle;

import android.graphics.Rect;

import iscon.dev.gallery.Helper.crop.Distances;
import iscon.dev.gallery.Helper.crop.Edge;

/**
 * Drags the left or right edge, then moves top and bottom equally so the height matches
 * Distances.heightAt for the new width.
 */
public class HorizontalHandle extends Handle {
    private Edge verticalEdge;

    HorizontalHandle(Edge verticalEdge) {
        super(null, verticalEdge);
        this.verticalEdge = verticalEdge;
    }

    @Override
    void resize(float x, float y, float ratio, Rect outer, float snapRadius) {
        verticalEdge.adjustCoordinate(x, y, outer, snapRadius, ratio);
        float l = Edge.LEFT.getCoordinate();
        float t = Edge.TOP.getCoordinate();
        float r = Edge.RIGHT.getCoordinate();
        float b = Edge.BOTTOM.getCoordinate();

        // Grow or shrink top and bottom equally to follow the new width.
        float targetHeight = Distances.heightAt(l, r, ratio);
        float currentHeight = b - t;
        // E.g. target 90 and current 120 give -15, so top moves down 15 and bottom moves up 15.
        float heightDelta = (targetHeight - currentHeight) / 2f;

        Edge.TOP.setCoordinate(t - heightDelta);
        Edge.BOTTOM.setCoordinate(b + heightDelta);

        // Snap only if the dragged edge would stay inside outer; the opposite side moves by the
        // negated snap result, then the dragged edge is re-derived.
        if (Edge.TOP.isNearBorder(outer, snapRadius) && !verticalEdge.wouldLeaveRect(Edge.TOP, outer, ratio)) {
            Edge.BOTTOM.offset(-Edge.TOP.snapToRect(outer));
            verticalEdge.adjustToRatio(ratio);
        }
        if (Edge.BOTTOM.isNearBorder(outer, snapRadius) && !verticalEdge.wouldLeaveRect(Edge.BOTTOM, outer, ratio)) {
            Edge.TOP.offset(-Edge.BOTTOM.snapToRect(outer));
            verticalEdge.adjustToRatio(ratio);
        }
    }
}
