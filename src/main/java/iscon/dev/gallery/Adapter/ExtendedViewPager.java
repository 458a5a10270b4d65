/*
 * Makes the pager ask a TouchImageView whether it can still pan before treating a horizontal drag
 * as a page swipe, so a zoomed image pans first.
 */
package iscon.dev.gallery.Adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import iscon.dev.gallery.widget.TouchImageView;

public class ExtendedViewPager extends ViewPager {

    public ExtendedViewPager(Context context) {
        super(context);
    }

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {

        // a TouchImageView decides for itself whether it can still scroll by dx
        if (v instanceof TouchImageView) {
            // dx is negated because the pager's drag delta points opposite to the image's scroll
            // direction.
            return ((TouchImageView) v).canScrollHorizontallyBy(-dx);
        }
        else{
            return super.canScroll(v, checkV, dx, x, y);
        }
    }
}
