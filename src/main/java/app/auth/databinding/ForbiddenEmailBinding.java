/*
 * Abstract binding base that exposes the back button as a public final field and holds a protected
 * ForbiddenEmailViewModel, which ForbiddenEmailBindingImpl sets through setViewModel and calls
 * when that button is clicked.
 */
package app.auth.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.mitanix.feature_auth.ui.viewmodel.ForbiddenEmailViewModel;

public abstract class ForbiddenEmailBinding extends ViewDataBinding {
    public final Button backButton;
    protected ForbiddenEmailViewModel viewModel;

    protected ForbiddenEmailBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    Button backButton, ImageView forbiddenEmailImage, TextView errorTextView, TextView prevNextButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
    }
}
