/*
 * Text view that sets its typeface from the font3.ttf asset in each of its three constructors, so
 * instances inflated from layouts and built in code look the same.
 */
package iscon.dev.gallery.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewMontserratBold extends TextView {

    public TextViewMontserratBold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        applyBoldFont();
    }

    public TextViewMontserratBold(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyBoldFont();
    }

    public TextViewMontserratBold(Context context) {
        super(context);

        applyBoldFont();
    }

    public void applyBoldFont() {
        // Creates a new Typeface from the asset on each call and applies it with style NORMAL.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(),"font3.ttf"),Typeface.NORMAL);
    }
}
