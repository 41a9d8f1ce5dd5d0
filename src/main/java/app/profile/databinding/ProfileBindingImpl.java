/*
 * Fills the profile screen from a ProfileViewModel. A user LiveData supplies the toolbar title,
 * the text fields, the company card and the email and phone row visibility, and a Boolean LiveData
 * shows or hides three text views. invalidateAll, setViewModel and the two LiveData observers only
 * record bits in mDirtyFlags and request a rebind. executeBindings later takes those bits,
 * re-reads only the LiveData their masks select, registers them as observed fields 0 and 1, and
 * writes the views. The card's click listener is a ClickHandler built with this object as its
 * Listener, and _internalCallbackOnClick asks the view model to refresh company data.
 */
package app.profile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.mitanix.baseapp.domain.entity.Company;
import com.mitanix.baseapp.domain.entity.User;
import com.mitanix.feature_profile.ui.viewmodel.ProfileViewModel;

import androidx.databinding.adapters.TextViewBindingAdapter;
import callback.ClickHandler;
import com.mitanix.base.BR;
import eu.dralania.swp.aota1185.R;

public class ProfileBindingImpl extends ProfileBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Pending work kept as bits: 0x1 means the user LiveData changed, 0x2 the Boolean LiveData
     * changed, 0x4 the view model was replaced and 0x8 everything was invalidated. Higher bits
     * appear only in the local copy inside executeBindings.
     */
    private long mDirtyFlags;
    private final android.view.View.OnClickListener clickListener;

    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        // These four views are located by id into slots 15 to 18 of the 19-slot array built by the
        // public constructor.
        sViewsWithIds.put(R.id.appBar, 15);
        sViewsWithIds.put(R.id.avatarImage, 16);
        sViewsWithIds.put(R.id.toolbar, 17);
        sViewsWithIds.put(R.id.parallaxView, 18);
    }

    public ProfileBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private ProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
                , (com.google.android.material.appbar.AppBarLayout) bindings[15]
                , (com.google.android.material.card.MaterialCardView) bindings[11]
                , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[1]
                , (cz.helu.heluparallaxview.HeluParallaxView) bindings[18]
                , (android.widget.ImageView) bindings[16]
                , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
                , (androidx.appcompat.widget.Toolbar) bindings[17]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[2]
        );
        // -1L marks all bits dirty until invalidateAll below narrows the flags to 0x8.
        this.mDirtyFlags = -1L;
        this.cardView.setTag(null);
        this.toolbarLayout.setTag(null);
        this.coordinatorLayout.setTag(null);
        this.profileText1.setTag(null);
        this.profileText2.setTag(null);
        this.profileText3.setTag(null);
        this.profileText4.setTag(null);
        this.profileText5.setTag(null);
        this.profileText6.setTag(null);
        this.profileText7.setTag(null);
        this.profileText8.setTag(null);
        this.profileText9.setTag(null);
        this.profileText10.setTag(null);
        this.profileText11.setTag(null);
        this.profileText12.setTag(null);
        setRootTag(root);
        // Created before invalidateAll so that the listener already exists when the first binding
        // pass attaches it to cardView under bit 0x8; ClickHandler gets id 1 and this object as
        // its Listener.
        this.clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone reaches every block of executeBindings because it lies inside the
                // masks 0xd, 0xe and 0xf, and it is the only bit that attaches the card's click
                // listener.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.mitanix.feature_profile.ui.viewmodel.ProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(com.mitanix.feature_profile.ui.viewmodel.ProfileViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 falls inside both 0xd and 0xe, so the next pass reads and re-registers both
            // LiveData from the new model. The click listener is not attached again, because the
            // callback reads mViewModel at click time.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration: 0 for the user LiveData
        // and 1 for the Boolean one. Any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelUser((androidx.lifecycle.MutableLiveData<com.mitanix.baseapp.domain.entity.User>) object, fieldId);
            case 1 :
                return onChangeViewModelIsLoading((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelUser(androidx.lifecycle.MutableLiveData<com.mitanix.baseapp.domain.entity.User> ViewModelUser, int fieldId) {
        // Only a whole-value change (BR._all) sets bit 0x1 and returns true so that the base class
        // schedules a rebind; any other field id leaves the flags unchanged.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsLoading(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsLoading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void _internalCallbackOnClick(int _internalCallbackViewId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.mitanix.feature_profile.ui.viewmodel.ProfileViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = false;

        // The callback acts only when a view model is set, and it does not check the view id
        // argument, so each call made here refreshes company data.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.refreshCompanyData();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed under the lock, so a change that arrives during this
        // pass sets fresh bits and brings another rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ProfileViewModel viewModel = mViewModel;
        boolean optionalInfoVisible = false;
        int loadingVisibility = 0;
        int companyVisibility = 0;
        String userFullName = null;
        String userRole = null;
        String userEmail = null;
        String userPhone = null;
        String userLogin = null;
        String companyName = null;
        String companyAddress = null;
        String companyCity = null;

        // 0xd is 0x1|0x4|0x8 and 0xe is 0x2|0x4|0x8. A user change therefore re-reads only user
        // data, and a Boolean change only the loading value. For example, dirtyFlags 0x1 gives
        // 0x1&0xd=0x1 but 0x1&0xe=0.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {
                LiveData<User> viewModelUser = null;
                User viewModelUserGetValue = null;
                Company viewModelUserCompany = null;
                if (viewModel != null) {
                    // read viewModel.user
                    viewModelUser = viewModel.getProfile();
                    // This is read only when a view model is present; without one,
                    // optionalInfoVisible stays false and the email and phone rows end up GONE.
                    optionalInfoVisible = viewModel.isUserFromTheSameCompany();
                }
                // Registering under slot 0 is what sends later user changes back through
                // onFieldChange case 0; it runs even when viewModelUser is null.
                updateLiveDataRegistration(0, viewModelUser);
                if (viewModelUser != null) {
                    viewModelUserGetValue = viewModelUser.getValue();
                }
                // Bits 0x20 and 0x200 in the local copy are what later allow the email and phone
                // visibilities to be computed.
                if (optionalInfoVisible) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x100L;
                }
                if (viewModelUserGetValue != null) {
                    viewModelUserCompany = viewModelUserGetValue.getCompany();
                    // The phone shown is the company's, so a user without a company has a null
                    // phone, and the phone row is INVISIBLE when optional info is shown.
                    userPhone = viewModelUserCompany != null ? viewModelUserCompany.getPhone() : null;
                    userFullName = viewModelUserGetValue.getDisplayName();
                    userEmail = viewModelUserGetValue.getEmail();
                    userLogin = viewModelUserGetValue.getLocationName();
                    userRole = viewModelUserGetValue.getProfession();
                }
                if (viewModelUserCompany != null) {
                    companyName = viewModelUserCompany.getName();
                    companyAddress = viewModelUserCompany.getLocation();
                    companyCity = viewModelUserCompany.getCategory();
                }
                if (viewModelUserCompany != null) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
                // Used by cardView and profileText4: VISIBLE when the user has a company, GONE
                // when not.
                companyVisibility = ((viewModelUserCompany != null) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0xeL) != 0) {
                LiveData<Boolean> viewModelIsLoading = null;
                if (viewModel != null) {
                    // read viewModel.isLoading
                    viewModelIsLoading = viewModel.getContactInfoAvailable();
                }
                updateLiveDataRegistration(1, viewModelIsLoading);
                // safeUnbox turns a missing LiveData or a null value into false, which gives GONE
                // for the three views tied to loadingVisibility.
                boolean isLoading = ViewDataBinding.safeUnbox(viewModelIsLoading != null ? viewModelIsLoading.getValue() : null);
                if (isLoading) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
                loadingVisibility = ((isLoading) ? (View.VISIBLE) : (View.GONE));
            }
        }
        // optional fields keep their place while empty and are removed when not shown at all
        int emailVisibility = 0;
        // Runs only when optionalInfoVisible was true in this pass. A non-null email gives
        // VISIBLE, and a null one gives INVISIBLE so that the row keeps its space.
        if ((dirtyFlags & 0x20L) != 0) {
            if (userEmail != null) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
            emailVisibility = ((userEmail != null) ? (View.VISIBLE) : (View.INVISIBLE));
        }
        int phoneVisibility = 0;
        if ((dirtyFlags & 0x200L) != 0) {
            if (userPhone != null) {
                    dirtyFlags |= 0x8000L;
            }
            else {
                    dirtyFlags |= 0x4000L;
            }
            phoneVisibility = ((userPhone != null) ? (View.VISIBLE) : (View.INVISIBLE));
        }
        int emailRowVisibility = 0;
        int phoneRowVisibility = 0;
        // When optional info is hidden, the rows are GONE whatever the values; otherwise they take
        // the visibility computed above. Example: same company, email set and no company give
        // VISIBLE email rows, INVISIBLE phone rows and a GONE card.
        if ((dirtyFlags & 0xdL) != 0) {
            emailRowVisibility = ((optionalInfoVisible) ? (emailVisibility) : (View.GONE));
            phoneRowVisibility = ((optionalInfoVisible) ? (phoneVisibility) : (View.GONE));
        }
        // Only a full invalidate attaches the listener, so it is set once per invalidateAll and
        // not on each data change.
        if ((dirtyFlags & 0x8L) != 0) {
            this.cardView.setOnClickListener(this.clickListener);
        }
        // Text is written even when its rows are hidden, so a later visibility change shows
        // current values.
        if ((dirtyFlags & 0xdL) != 0) {
            this.cardView.setVisibility(companyVisibility);
            this.toolbarLayout.setTitle(userFullName);
            TextViewBindingAdapter.setText(this.profileText1, userEmail);
            this.profileText1.setVisibility(emailRowVisibility);
            this.profileText2.setVisibility(emailRowVisibility);
            TextViewBindingAdapter.setText(this.profileText3, companyName);
            this.profileText4.setVisibility(companyVisibility);
            TextViewBindingAdapter.setText(this.profileText6, userLogin);
            TextViewBindingAdapter.setText(this.profileText8, userPhone);
            this.profileText8.setVisibility(phoneRowVisibility);
            this.profileText9.setVisibility(phoneRowVisibility);
            TextViewBindingAdapter.setText(this.profileText10, companyCity);
            TextViewBindingAdapter.setText(this.profileText11, companyAddress);
            TextViewBindingAdapter.setText(this.profileText12, userRole);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // profileText6 also receives the location text in the block above, but its visibility
            // follows only the Boolean LiveData.
            this.profileText5.setVisibility(loadingVisibility);
            this.profileText6.setVisibility(loadingVisibility);
            this.profileText7.setVisibility(loadingVisibility);
        }
    }
}
