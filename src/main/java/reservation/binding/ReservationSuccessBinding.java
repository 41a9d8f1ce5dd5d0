/*
 * Binds the reservation success screen: the constructor maps five views, clears their tags and
 * creates two click callbacks, and executeBindings attaches them to the continue and home buttons
 * when a full rebind is pending. Taps come back through onClick, which forwards them to whichever
 * ReservationSuccessViewModel is set at that moment. No other view on the screen receives data.
 */
package reservation.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mitanix.feature_reservation.ui.viewmodel.ReservationSuccessViewModel;

import callback.OnClickListener;
import com.mitanix.base.BR;
import eu.dralania.swp.aota1185.R.id;

public class ReservationSuccessBinding extends AbstractReservationSuccessBinding implements OnClickListener.OnClickCallback {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Only the success text and overlay image lack binding tags; they are mapped to slots 3 and 4.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback1;
    /**
     * Bit 0x1 marks a new view model and 0x2 a full rebind; -1 sets both before the first pass.
     */
    private long mDirtyFlags = -1L;

    static {
        viewIds.put(id.reservationSuccessText, 3);
        viewIds.put(id.reservationSuccessOverlay, 4);
    }

    public ReservationSuccessBinding(DataBindingComponent bindingComponent, android.view.View root) {
        // Five slots: 0 root layout, 1 continue button, 2 home button, 3 text, 4 overlay image.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewIds));
    }

    private ReservationSuccessBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (Button) bindings[2]
                , (android.widget.ImageView) bindings[4]
                , (com.google.android.material.button.MaterialButton) bindings[1]
                , (android.widget.TextView) bindings[3]
        );
        this.homeButton.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.continueButton.setTag(null);
        setRootTag(root);
        // Source id 1, attached to the continue button, calls addToCalendar; source id 2, attached
        // to the home button, calls finish.
        mCallback2 = new OnClickListener(this, 1);
        mCallback1 = new OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the one bit executeBindings tests, so this always leads to the listeners
            // being attached.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((ReservationSuccessViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(ReservationSuccessViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // executeBindings never tests 0x1: the listeners read this.viewModel at tap time, so a
            // new view model needs no view updates.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        ReservationSuccessViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = false;
        // With no view model set, a tap is ignored.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            switch (sourceId) {
                case 1: {
                    viewModel.addToCalendar();
                    break;
                }
                case 2: {
                    viewModel.finish();
                    break;
                }
            }
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so no change is ever reported.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only a full rebind (the initial -1 or invalidateAll) attaches the listeners; a pass
        // carrying just 0x1 from setViewModel changes no view.
        if ((dirtyFlags & 0x2L) != 0) {
            this.homeButton.setOnClickListener(mCallback1);
            this.continueButton.setOnClickListener(mCallback2);
        }
    }
}
