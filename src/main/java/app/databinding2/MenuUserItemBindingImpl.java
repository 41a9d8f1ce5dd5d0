/*
 * Binds the user header item to a BaseMenuViewModel. It shows the logged-in or logged-out layout
 * from two boolean LiveData values, shows the user's display name, and routes clicks on either
 * layout to the view model. Changes to the observed LiveData and a new view model set bits in
 * mDirtyFlags. executeBindings takes those bits, rereads only the affected values, re-registers
 * the observers in slots 0 to 2, and applies visibility and text. Click listeners are attached
 * only on a full invalidation, and onClick reads the view model at click time.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mitanix.baseapp.domain.entity.User;
import com.mitanix.baseapp.ui.viewmodel.BaseMenuViewModel;

import eu.dralania.swp.aota1185.R;

import callback.ClickHandler;

import adapters.BindingAdapters;

public class MenuUserItemBindingImpl extends MenuUserItemBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The root is slot 0 and slots 1 to 3 hold the tagged layouts and name view; these ids
        // fill slots 4 to 8, nine slots in all.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imgUserPhoto, 4);
        sViewsWithIds.put(R.id.progressBarUploading, 5);
        sViewsWithIds.put(R.id.txtUserSubtitle, 6);
        sViewsWithIds.put(R.id.imgBuildingIcon, 7);
        sViewsWithIds.put(R.id.txtLogin, 8);
    }
    /**
     * Bits: 0x1 is a signed-in change, 0x2 a signed-out change, 0x4 a user change, 0x8 a new view
     * model and 0x10 a full invalidation. The field starts all-set until the constructor's
     * invalidateAll leaves only 0x10.
     */
    private long mDirtyFlags = -1L;
    // views
    private final LinearLayout rootLayout;
    // listeners
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback1;

    public MenuUserItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private MenuUserItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed slots: 0 for signed-in, 1 for signed-out and 2 for the user LiveData,
        // matching the cases in onFieldChange.
        super(bindingComponent, root, 3
            , (ImageView) bindings[7]
            , (ImageView) bindings[4]
            , (LinearLayout) bindings[1]
            , (LinearLayout) bindings[3]
            , (ProgressBar) bindings[5]
            , (TextView) bindings[8]
            , (TextView) bindings[6]
            , (TextView) bindings[2]
            );
        this.layoutUserLoggedIn.setTag(null);
        this.layoutUserLoggedOut.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.txtUserName.setTag(null);
        this.setRootTag(root);
        // listeners
        this.mCallback2 = new ClickHandler(this, 2);
        // Each handler carries this binding and an id; executeBindings puts handler 1 on the
        // logged-in layout and handler 2 on the logged-out layout.
        this.mCallback1 = new ClickHandler(this, 1);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Setting only 0x10 still makes every mask in executeBindings match, because each mask
            // includes that bit, so all values are reread and the listeners attached.
            this.mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The slot number says which LiveData fired; each cast matches what
                // executeBindings registered in that slot.
                return onChangeViewModelIsLoggedIn((LiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelIsLoggedOut((LiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelUser((MutableLiveData<User>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsLoggedIn(LiveData<Boolean> viewModelIsLoggedIn, int fieldId) {
        // Field id 0 is the only change counted; it marks the signed-in bit so the next pass
        // recomputes that layout's visibility.
        if (fieldId == 0) {
            synchronized(this) {
                    this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsLoggedOut(LiveData<Boolean> viewModelIsLoggedOut, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUser(MutableLiveData<User> viewModelUser, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    this.mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (5 == variableId) {
            // Only variable id 5 is handled and others return false; a value of the wrong type
            // throws ClassCastException from the cast.
            setViewModel((BaseMenuViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(BaseMenuViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 is in all three value masks, so a new model rereads signed-in, signed-out
            // and user, and moves the observers to its LiveData.
            this.mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits in one locked step means updates during this pass set
            // new bits and cause another pass, so they are not lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        final BaseMenuViewModel viewModel = this.viewModel;
        final User viewModelUserGetValue;

        int viewModelIsLoggedInViewVISIBLEViewGONE = 0;
        LiveData<Boolean> viewModelIsLoggedIn = null;
        int viewModelIsLoggedOutViewVISIBLEViewGONE = 0;
        LiveData<Boolean> viewModelIsLoggedOut = null;
        String viewModelUserGetDisplayName = null;
        Boolean viewModelIsLoggedInGetValue;
        Boolean viewModelIsLoggedOutGetValue;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoggedIn;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoggedOut;
        LiveData<User> viewModelUser = null;

        // 0x1f is the union of the five input bits; with none set, nothing below is recomputed.
        if ((dirtyFlags & 0x1fL) != 0) {

                // 0x19 means invalidation, a new model or a signed-in change.
                if ((dirtyFlags & 0x19L) != 0) {


                    // read viewModel != null
                    viewModelIsLoggedIn = (viewModel != null) ? viewModel.getIsSignedIn() : null;
                    // Re-registering slot 0 moves the observer to the current LiveData, or drops
                    // it when that is null, so later value changes arrive through onFieldChange.
                    updateLiveDataRegistration(0, viewModelIsLoggedIn);


                    // read ViewDataBinding.safeUnbox(viewModel.isLoggedIn.getValue())
                    viewModelIsLoggedInGetValue = (viewModelIsLoggedIn != null) ? viewModelIsLoggedIn.getValue(
                        ) : null;
                    // safeUnbox turns a null Boolean into false, so a missing model, LiveData or
                    // value hides the layout: null gives GONE and true gives VISIBLE.
                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoggedIn = ViewDataBinding.safeUnbox(viewModelIsLoggedInGetValue);
                    if((dirtyFlags & 0x19L) != 0) {
                        if(androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoggedIn) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                    }


                    // read ViewDataBinding.safeUnbox(viewModel.isLoggedIn.getValue()) ? View.VISIBLE : View.GONE
                    viewModelIsLoggedInViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoggedIn) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                // 0x1a means invalidation, a new model or a signed-out change; this block mirrors
                // the signed-in one, using getIsSignedOut and slot 1.
                if ((dirtyFlags & 0x1aL) != 0) {


                    // read viewModel != null
                    viewModelIsLoggedOut = (viewModel != null) ? viewModel.getIsSignedOut() : null;
                    updateLiveDataRegistration(1, viewModelIsLoggedOut);


                    // read ViewDataBinding.safeUnbox(viewModel.isLoggedOut.getValue())
                    viewModelIsLoggedOutGetValue = (viewModelIsLoggedOut != null) ? viewModelIsLoggedOut.getValue(
                        ) : null;
                    // The two flags are read separately, so both layouts can be VISIBLE, or both
                    // GONE, if the values disagree; nothing here forces exactly one of them.
                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoggedOut = ViewDataBinding.safeUnbox(viewModelIsLoggedOutGetValue);
                    if((dirtyFlags & 0x1aL) != 0) {
                        if(androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoggedOut) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }
                    }


                    // read ViewDataBinding.safeUnbox(viewModel.isLoggedOut.getValue()) ? View.VISIBLE : View.GONE
                    viewModelIsLoggedOutViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoggedOut) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                // 0x1c means invalidation, a new model or a user change.
                if ((dirtyFlags & 0x1cL) != 0) {


                    // read viewModel != null
                    viewModelUser = (viewModel != null) ? viewModel.getUser() : null;
                    // Slot 2 observes the user LiveData; a null user gives a null display name
                    // rather than a NullPointerException.
                    updateLiveDataRegistration(2, viewModelUser);


                    // read viewModel.user.getValue()
                    viewModelUserGetValue = (viewModelUser != null) ? viewModelUser.getValue() : null;


                    // read viewModel.user.getValue() != null
                    boolean viewModelUserGetValueJavaLangObjectNull = (viewModelUserGetValue) != (null);
                    // read viewModel.user.getValue() != null ? viewModel.user.getValue().getDisplayName() : null
                    viewModelUserGetDisplayName = ((viewModelUserGetValueJavaLangObjectNull) ? (viewModelUserGetValue.getDisplayName()) : (null));
                }
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Listeners are set only under 0x10, which the constructor's invalidateAll guarantees
            // on the first pass; since onClick reads the model at click time, they never need to
            // be set again.
            this.layoutUserLoggedIn.setOnClickListener(mCallback1);
            this.layoutUserLoggedOut.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // The visibility is computed and applied under the same mask. When the mask does not
            // match, the local stays 0 and this line is skipped, so 0 (VISIBLE) is never applied
            // by default.
            this.layoutUserLoggedIn.setVisibility(viewModelIsLoggedInViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            this.layoutUserLoggedOut.setVisibility(viewModelIsLoggedOutViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // BindingAdapters.setText receives the display name, which is null when there is no
            // model, no LiveData value or no user.
            BindingAdapters.setText(this.txtUserName, viewModelUserGetDisplayName);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.mitanix.baseapp.ui.viewmodel.BaseMenuViewModel localViewModel = viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = (localViewModel) != (null);
        // Ids come from the ClickHandler instances built in the constructor; a null view model
        // makes the click do nothing.
        if (sourceId == 1) {
            // logged-in layout
            if (viewModelJavaLangObjectNull) {
                localViewModel.onProfileClick();
            }
        } else if (sourceId == 2) {
            // logged-out layout
            if (viewModelJavaLangObjectNull) {
                localViewModel.onSignInClick();
            }
        }
    }
}
