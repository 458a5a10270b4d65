/*
 * Wires the activity's txtRate1 view to onClickMenu through a debouncing click listener, and keeps
 * the view so unbind can detach the listener. unbind clears the target, and a second call throws
 * IllegalStateException.
 */
package iscon.dev.gallery.Activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import iscon.dev.gallery.R;

public class DaseBordActivity_ViewBinding implements Unbinder {
    private DaseBordActivity target;

    private View txtRate1View;

    public DaseBordActivity_ViewBinding(final DaseBordActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an exception naming onClickMenu when the layout has no
        // txtRate1 view.
        view = Utils.findRequiredView(source, R.id.txtRate1, "method 'onClickMenu'");
        txtRate1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMenu();
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        txtRate1View.setOnClickListener(null);
        txtRate1View = null;
    }
}
