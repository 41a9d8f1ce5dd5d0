/*
 * Abstract binding that receives a constraint layout and a linear layout but keeps only the linear
 * layout, as contentLayout.
 */
package app.profile.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ContentLayoutBinding extends ViewDataBinding {
    public final LinearLayout contentLayout;

    protected ContentLayoutBinding(Object obj, View view, int i, ConstraintLayout constraintLayout, LinearLayout linearLayout) {
        super(obj, view, i);
        this.contentLayout = linearLayout;
    }
}
