/*
 * Abstract data binding base that exposes the continue button as a public final field and holds a
 * protected AccountVerifiedViewModel, which AccountVerifiedBindingImpl sets through setViewModel
 * and calls when that button is clicked.
 */
package app.auth.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.mitanix.feature_auth.ui.viewmodel.AccountVerifiedViewModel;

public abstract class AccountVerifiedBinding extends ViewDataBinding {
    public final Button continueButton;
    protected AccountVerifiedViewModel viewModel;

    protected AccountVerifiedBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     Button continueButton, ImageView confirmationImage, TextView firstTextView, TextView prevNextButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.continueButton = continueButton;
    }
}
