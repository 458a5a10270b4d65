/*
 * Moves the whole crop window so its center lands on the touch point, shifting all four shared
 * Edge coordinates by the same amount so width and height stay unchanged. Afterwards, on each axis
 * at most one side is checked against outer, and if it is within snapRadius the whole window is
 * pushed back by that side's snap offset.
 */
package iscon.dev.gallery.Helper.crop.handle;

import android.graphics.Rect;

import iscon.dev.gallery.Helper.crop.Edge;

public class CenterHandle extends Handle {
    CenterHandle() {
        super(null, null);
    }

    @Override
    void adjust(float x, float y, Rect outer, float snapRadius) {
        Edge left = Edge.LEFT;
        Edge top = Edge.TOP;
        Edge right = Edge.RIGHT;
        Edge bottom = Edge.BOTTOM;
        // Example: left 100 and right 300 give center 200; a touch at x 250 gives offsetX 50, so
        // the edges become 150 and 350 and the width stays 200.
        float currentCenterX = (left.getCoordinate() + right.getCoordinate()) / 2f;
        float currentCenterY = (top.getCoordinate() + bottom.getCoordinate()) / 2f;

        float offsetX = x - currentCenterX;
        float offsetY = y - currentCenterY;

        left.offset(offsetX);
        top.offset(offsetY);
        right.offset(offsetX);
        bottom.offset(offsetY);

        // Push the whole window back inside when one side crosses the border.
        if (left.isNearBorder(outer, snapRadius)) {
            // The offset returned by snapToRect moves the opposite edge too, so the width is kept;
            // the else-if means only one side per axis is corrected.
            right.offset(left.snapToRect(outer));
        } else if (right.isNearBorder(outer, snapRadius)) {
            left.offset(right.snapToRect(outer));
        }

        if (top.isNearBorder(outer, snapRadius)) {
            bottom.offset(top.snapToRect(outer));
        } else if (bottom.isNearBorder(outer, snapRadius)) {
            top.offset(bottom.snapToRect(outer));
        }
    }

    /**
     * ratio is ignored; resizing from the center behaves exactly like a plain move.
     */
    @Override
    void resize(float x, float y, float ratio, Rect outer, float snapRadius) {
        adjust(x, y, outer, snapRadius);
    }
}
