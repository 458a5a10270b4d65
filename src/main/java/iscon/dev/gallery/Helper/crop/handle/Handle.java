/*
 * Base for the crop handles, which move the shared Edge constants in response to a touch. Each
 * handle holds up to two edges, one horizontal and one vertical. Side handles pass null for the
 * missing edge. adjust moves each present edge freely with ratio 1f, while subclasses use resize
 * to keep an aspect ratio. orderEdges chooses which edge leads and rewrites the single EdgePair
 * that getPair also returns, so the order from the last resize persists.
 */
package iscon.dev.gallery.Helper.crop.handle;

import android.graphics.Rect;

import iscon.dev.gallery.Helper.crop.Distances;
import iscon.dev.gallery.Helper.crop.Edge;
import iscon.dev.gallery.Helper.crop.EdgePair;

abstract class Handle {
    private Edge horizontalEdge;
    private Edge verticalEdge;

    /**
     * Created once per handle and mutated by orderEdges; never replaced.
     */
    private EdgePair pair;

    Handle(Edge horizontalEdge, Edge verticalEdge) {
        this.horizontalEdge = horizontalEdge;
        this.verticalEdge = verticalEdge;
        pair = new EdgePair(horizontalEdge, verticalEdge);
    }

    void adjust(float x, float y, Rect outer, float snapRadius) {
        EdgePair edges = getPair();
        Edge first = edges.primary;
        Edge second = edges.secondary;
        // A null check is needed because side handles pass null for one edge.
        if (first != null) {
            first.adjustCoordinate(x, y, outer, snapRadius, 1f);
        }
        if (second != null) {
            second.adjustCoordinate(x, y, outer, snapRadius, 1f);
        }
    }

    abstract void resize(float x, float y, float ratio, Rect outer, float snapRadius);

    EdgePair getPair() {
        return pair;
    }

    /**
     * Rewrites the shared pair in place and returns that same object: verticalEdge becomes primary
     * only when computeAspectRatio exceeds ratio.
     */
    EdgePair orderEdges(float x, float y, float ratio) {
        if (computeAspectRatio(x, y) > ratio) {
            pair.primary = verticalEdge;
            pair.secondary = horizontalEdge;
        } else {
            pair.primary = horizontalEdge;
            pair.secondary = verticalEdge;
        }
        return pair;
    }

    // Uses the touch point for this handle's own edges and the current positions for the others.
    private float computeAspectRatio(float x, float y) {
        // For TOP_LEFT with a touch at (50, 80): left is 50 and top is 80, while right and bottom
        // keep their current coordinates.
        float top = horizontalEdge == Edge.TOP ? y : Edge.TOP.getCoordinate();
        float left = verticalEdge == Edge.LEFT ? x : Edge.LEFT.getCoordinate();
        float right = verticalEdge == Edge.RIGHT ? x : Edge.RIGHT.getCoordinate();
        float bottom = horizontalEdge == Edge.BOTTOM ? y : Edge.BOTTOM.getCoordinate();
        return Distances.aspectRatio(left, top, right, bottom);
    }
}
