/*
 * Resizes the window from a corner at a fixed aspect ratio: one edge follows the touch and the
 * other is derived from ratio.
 */
package iscon.dev.gallery.Helper.crop.handle;

import android.graphics.Rect;

import iscon.dev.gallery.Helper.crop.Edge;
import iscon.dev.gallery.Helper.crop.EdgePair;

public class CornerHandle extends Handle {
    CornerHandle(Edge horizontalEdge, Edge verticalEdge) {
        super(horizontalEdge, verticalEdge);
    }

    @Override
    void resize(float x, float y, float ratio, Rect outer, float snapRadius) {
        EdgePair edges = orderEdges(x, y, ratio);
        Edge first = edges.primary;
        Edge second = edges.secondary;
        first.adjustCoordinate(x, y, outer, snapRadius, ratio);
        second.adjustToRatio(ratio);

        // If the derived edge reaches the border, it yields to outer and the first edge is
        // recomputed from ratio instead.
        if (second.isNearBorder(outer, snapRadius)) {
            second.snapToRect(outer);
            first.adjustToRatio(ratio);
        }
    }
}
