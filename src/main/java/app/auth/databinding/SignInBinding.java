/*
 * Abstract binding base for the SignIn layout: it keeps the sign-in button, the password input and
 * its layout, the scroll container and the forgot-password and sign-up texts as public final
 * fields, and a protected SignInViewModel for a subclass to set. The constructor passes the
 * binding component, root and local field count to ViewDataBinding and assigns each view field
 * from the argument of the same name.
 */
package app.auth.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mitanix.feature_auth.ui.viewmodel.SignInViewModel;

public abstract class SignInBinding extends ViewDataBinding {
    public final Button signInButton;
    public final TextInputEditText passwordInput;
    public final TextInputLayout passwordLayout;
    public final ScrollView scrollContainer;
    public final TextView forgotPasswordText;
    public final TextView signUpText;
    protected SignInViewModel viewModel;

    protected SignInBinding(Object _bindingComponent, View _root, int _localFieldCount,
                            Button signInButton, TextInputEditText passwordInput, TextInputLayout passwordLayout, ScrollView scrollContainer,
                            TextView subtitleTextView, TextView forgotPasswordText, TextView signUpText, TextView signInLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.signInButton = signInButton;
        this.passwordInput = passwordInput;
        this.passwordLayout = passwordLayout;
        this.scrollContainer = scrollContainer;
        this.forgotPasswordText = forgotPasswordText;
        this.signUpText = signUpText;
    }
}
