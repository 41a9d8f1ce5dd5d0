/*
 * Holds the public view references and the current TermsAndConditionsViewModel for the terms
 * binding. The subclass passes the mapped views into the constructor, which stores each one, and
 * it keeps mViewModel current through setViewModel.
 */
package app.auth.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import com.mitanix.baseapp.ui.view.view.OfflineScreenView;
import com.mitanix.feature_auth.ui.viewmodel.TermsAndConditionsViewModel;

/**
 * Agreement view binding for accept/decline action in T&C screen.
 */
public abstract class TermsBindingBase extends ViewDataBinding {

    public final Button acceptButton;
    public final Button declineButton;
    public final OfflineScreenView offlineView;
    public final TextView titleText;
    public final TextView bodyText;
    public final TextView linkText;
    public final Group contentGroup;
    /**
     * Null until the subclass's setViewModel runs; read during rebinds and when acceptButton is
     * clicked.
     */
    protected TermsAndConditionsViewModel mViewModel;

    protected TermsBindingBase(Object bindingComponent,
                               View root,
                               int localFieldCount,
                               Button acceptButton,
                               Button declineButton,
                               OfflineScreenView offlineView,
                               TextView titleView,
                               TextView bodyView,
                               TextView linkView,
                               Group group) {
        // localFieldCount sizes the base class's table of observable registrations; the subclass
        // passes 3, one per observed LiveData.
        super(bindingComponent, root, localFieldCount);
        this.acceptButton = acceptButton;
        this.declineButton = declineButton;
        this.offlineView = offlineView;
        this.titleText = titleView;
        this.bodyText = bodyView;
        this.linkText = linkView;
        this.contentGroup = group;
    }
}
