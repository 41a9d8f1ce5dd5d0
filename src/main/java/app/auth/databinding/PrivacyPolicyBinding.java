/*
 * Abstract binding base for the PrivacyPolicy layout: it holds the accept and decline buttons, the
 * CoordinatorLayout root, three text views and a constraint Group as public final fields, plus a
 * protected PrivacyPolicyViewModel whose LiveData PrivacyPolicyBindingImpl observes.
 */
package app.auth.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.mitanix.feature_auth.ui.viewmodel.PrivacyPolicyViewModel;

public abstract class PrivacyPolicyBinding extends ViewDataBinding {
    public final Button acceptButton;
    public final Button declineButton;
    public final CoordinatorLayout rootLayout;
    public final TextView titleText;
    public final TextView bodyText;
    public final TextView linkText;
    public final Group contentGroup;
    protected PrivacyPolicyViewModel viewModel;

    protected PrivacyPolicyBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   Button acceptButton, Button btnDecline, CoordinatorLayout rootLayout, ScrollView scrollView,
                                   TextView policyTitleText, TextView policyBodyText, TextView policyLinkText, Group buttonGroup) {
        super(_bindingComponent, _root, _localFieldCount);
        this.acceptButton = acceptButton;
        // Arguments and fields differ in name: btnDecline becomes declineButton, the policy title,
        // body and link texts become titleText, bodyText and linkText, and buttonGroup becomes
        // contentGroup.
        this.declineButton = btnDecline;
        this.rootLayout = rootLayout;
        this.titleText = policyTitleText;
        this.bodyText = policyBodyText;
        this.linkText = policyLinkText;
        this.contentGroup = buttonGroup;
    }
}
