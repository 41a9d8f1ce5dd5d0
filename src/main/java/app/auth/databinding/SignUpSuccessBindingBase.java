/*
 * Holds the continue button reference and the current SignUpSuccessViewModel for the sign-up
 * success binding. The image, title and message arguments are accepted but not stored.
 */
package app.auth.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.mitanix.feature_auth.ui.viewmodel.SignUpSuccessViewModel;

/**
 * Binding entry point for sign up success screen.
 */
public abstract class SignUpSuccessBindingBase extends ViewDataBinding {

    public final Button continueButton;
    /**
     * Written by the subclass's setViewModel and read when the continue button is clicked.
     */
    protected SignUpSuccessViewModel mViewModel;

    protected SignUpSuccessBindingBase(Object bindingComponent,
                                       View root,
                                       int localFieldCount,
                                       Button continueButton,
                                       ImageView image,
                                       TextView title,
                                       TextView message) {
        super(bindingComponent, root, localFieldCount);
        this.continueButton = continueButton;
    }

}
