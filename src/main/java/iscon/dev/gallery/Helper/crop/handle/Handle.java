package iscon.dev.gallery.Helper.crop.handle;

import android.graphics.Rect;

import iscon.dev.gallery.Helper.crop.Distances;
import iscon.dev.gallery.Helper.crop.Edge;
import iscon.dev.gallery.Helper.crop.EdgePair;

/**
 * Base for a drag handle owning up to two edges; either may be null, as CenterHandle and the side
 * handles show.
 */
abstract class Handle {
    private Edge startEdge;
    private Edge endEdge;

    private EdgePair pair;

    Handle(Edge startEdge, Edge endEdge) {
        this.startEdge = startEdge;
        this.endEdge = endEdge;
        pair = new EdgePair(startEdge, endEdge);
    }

    /**
     * Free move: each non-null edge follows the touch, with 1f as the last argument to
     * adjustCoordinate.
     */
    void adjust(float x, float y, Rect outer, float cornerLength) {
        EdgePair edges = getPair();
        Edge first = edges.primary;
        Edge second = edges.secondary;
        if (first != null) {
            first.adjustCoordinate(x, y, outer, cornerLength, 1f);
        }
        if (second != null) {
            second.adjustCoordinate(x, y, outer, cornerLength, 1f);
        }
    }

    abstract void resize(float x, float y, float minCrop, Rect aspectRatio, float cornerLength);

    EdgePair getPair() {
        return pair;
    }

    /**
     * Rewrites the shared pair in place and returns that same object: endEdge becomes primary only
     * when computeDistance exceeds ex.
     */
    EdgePair orderEdges(float x, float y, float ex) {
        if (computeDistance(x, y) > ex) {
            pair.primary = endEdge;
            pair.secondary = startEdge;
        } else {
            pair.primary = startEdge;
            pair.secondary = endEdge;
        }
        return pair;
    }

    // Uses the touch point for this handle's own edges and the current positions for the others.
    private float computeDistance(float x, float y) {
        float e = startEdge == Edge.TOP ? y : Edge.TOP.getCoordinate();
        float t = endEdge == Edge.LEFT ? x : Edge.LEFT.getCoordinate();
        float n = endEdge == Edge.RIGHT ? x : Edge.RIGHT.getCoordinate();
        float i = startEdge == Edge.BOTTOM ? y : Edge.BOTTOM.getCoordinate();
        return Distances.distance(t, e, n, i);
    }
}
