/*
 * Holds the public view references and the view model field of the sign-up binding. The subclass
 * supplies the mapped views through the constructor and keeps mViewModel current through
 * setViewModel. The header and message views are accepted as arguments but not kept in fields.
 */
package app.auth.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mitanix.feature_auth.ui.viewmodel.SignUpViewModel;

/**
 * Base binding for sign up screen.
 */
public abstract class SignUpBindingBase extends ViewDataBinding {

    public final Button loginButton;
    public final TextInputEditText emailInput;
    public final TextView footerText;
    public final ScrollView scrollView;
    public final TextInputEditText confirmPasswordInput;
    public final TextInputLayout emailLayout;
    public final TextInputEditText passwordInput;
    public final TextInputLayout passwordLayout;
    public final TextInputLayout confirmPasswordLayout;
    /**
     * Set by the subclass's setViewModel and read at rebind and click time; null until a view
     * model is set.
     */
    protected SignUpViewModel mViewModel;

    protected SignUpBindingBase(Object bindingComponent, View root, int localFieldCount, Button loginButton, TextInputEditText emailInput,
                                TextInputEditText passwordInput, TextInputLayout emailLayout, TextInputLayout passwordLayout, TextInputLayout confirmPasswordLayout,
                                TextInputEditText confirmPasswordInput,
                                ScrollView scrollView,
                                TextView headerText, TextView footerText, TextView message) {

        // localFieldCount sizes the base class's table of observable registrations; the subclass
        // passes 1.
        super(bindingComponent, root, localFieldCount);

        this.loginButton = loginButton;
        this.emailInput = emailInput;
        this.passwordInput = passwordInput;
        this.emailLayout = emailLayout;
        this.passwordLayout = passwordLayout;
        this.confirmPasswordLayout = confirmPasswordLayout;
        this.confirmPasswordInput = confirmPasswordInput;
        this.scrollView = scrollView;
        this.footerText = footerText;
    }
}
