/*
 * Image view whose measured height always equals the width the superclass measured, so it always
 * lays out as a square.
 */
package iscon.dev.gallery.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass must measure first so getMeasuredWidth is set; its computed height is
        // then replaced by that width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //noinspection SuspiciousNameCombination
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
