/*
 * Text view that applies the Montserrat-Regular.otf asset as its typeface in each of its three
 * constructors, so views inflated from XML and views built in code all use it.
 */
package iscon.dev.gallery.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewMontserratRegular extends TextView {

    public TextViewMontserratRegular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        applyRegularFont();
    }

    public TextViewMontserratRegular(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyRegularFont();
    }

    public TextViewMontserratRegular(Context context) {
        super(context);

        applyRegularFont();
    }

    /**
     * Reads Montserrat-Regular.otf from the assets again on every call.
     */
    public void applyRegularFont() {
        // Style NORMAL is passed, so no synthetic bold or italic is added to the font.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(),"Montserrat-Regular.otf"),Typeface.NORMAL);
    }
}
