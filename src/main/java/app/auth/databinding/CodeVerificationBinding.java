/*
 * Abstract binding base for the CodeVerification layout: it holds the submit button, the code
 * input and seven text views as public final fields, plus a protected CodeVerificationViewModel
 * that CodeVerificationBindingImpl sets and calls on clicks. The constructor passes the binding
 * component, root and local field count to ViewDataBinding and then stores the views.
 */
package app.auth.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.mitanix.feature_auth.ui.viewmodel.CodeVerificationViewModel;

public abstract class CodeVerificationBinding extends ViewDataBinding {
    public final Button submitButton;
    public final TextInputEditText inputCode;
    public final TextView emailText;
    public final TextView titleText;
    public final TextView descriptionText;
    public final TextView helperText;
    public final TextView countdownText;
    public final TextView resendText;
    public final TextView hintText;
    protected CodeVerificationViewModel viewModel;

    protected CodeVerificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      Button submitButton, TextInputEditText codeInput, TextView emailText, TextView emailTextView,
                                      TextView checkTextView, TextView expiredTextView, TextView countdownText, TextView resendButton,
                                      TextView expiredCodeText, TextView captionText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.submitButton = submitButton;
        this.inputCode = codeInput;
        this.emailText = emailText;
        // Several views are stored under other names: emailTextView as titleText, checkTextView as
        // descriptionText, expiredTextView as helperText, resendButton as resendText and
        // expiredCodeText as hintText.
        this.titleText = emailTextView;
        this.descriptionText = checkTextView;
        this.helperText = expiredTextView;
        this.countdownText = countdownText;
        this.resendText = resendButton;
        this.hintText = expiredCodeText;
    }
}
