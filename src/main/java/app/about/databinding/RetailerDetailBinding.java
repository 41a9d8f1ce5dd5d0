/*
 * Binds a retailer detail screen to a RetailerDetailViewModel. Seven LiveData values are observed
 * under local field ids 0 to 6, each change sets one dirty bit, and executeBindings recomputes and
 * writes only the views tied to those bits. The Place gives the app bar name, the annotation and
 * the street line, the categories string becomes the app bar link, four Boolean flags show or hide
 * four image views, and the Spanned body goes to bodyText. The included app bar binding is fed
 * first and then executed at the end of each pass.
 */
package app.about.databinding;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.google.android.material.card.MaterialCardView;
import com.mitanix.evmedex.domain.entity.Address;
import com.mitanix.evmedex.domain.entity.Place;
import com.mitanix.feature_about.ui.viewmodel.RetailerDetailViewModel;

import androidx.databinding.adapters.TextViewBindingAdapter;
import appbarbinding.AppbarCollapsingGalleryDetailBinding;
import androidx.core.content.ContextCompat;
import com.mitanix.base.BR;
import eu.dralania.swp.aota1185.R;

public class RetailerDetailBinding extends RetailerDetailBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The root (index 0) includes the app bar layout, whose binding takes slot 8 of the
        // 14-slot array.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(0, new String[]{"appbar_collapsing_gallery_detail"}, new int[]{8}, new int[]{R.layout.appbar_collapsing_gallery_detail});
        sViewsWithIds = new SparseIntArray();
        // Id-only views take slots 9 to 13 and reach the base constructor as headerLayout,
        // nestedScroll, labelCardContent, card and divider.
        sViewsWithIds.put(R.id.headerLayout, 9);
        sViewsWithIds.put(R.id.nestedScroll, 10);
        sViewsWithIds.put(R.id.labelCardContent, 11);
        sViewsWithIds.put(R.id.card, 12);
        sViewsWithIds.put(R.id.divider, 13);
    }
    // views
    private final AppbarCollapsingGalleryDetailBinding appbarBinding;

    // 0x1..0x40 the observed LiveData fields, 0x80 view model, 0x100 full rebind
    private long mDirtyFlags = -1L;
    public RetailerDetailBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private RetailerDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 is the number of observed local fields (ids 0 to 6). By the base parameter order,
        // slot 0, the root CoordinatorLayout, becomes appBar. Slots 4 to 7 become imgWeb, imgCall,
        // imgMessage and imgFacebook, and slots 1 to 3 become txtSubtitle, txtAnnotation and
        // bodyText.
        super(bindingComponent, root, 7
            , (MaterialCardView) bindings[12]
            , (ConstraintLayout) bindings[11]
            , (ImageView) bindings[5]
            , (ImageView) bindings[7]
            , (ImageView) bindings[6]
            , (ImageView) bindings[4]
            , (ConstraintLayout) bindings[9]
            , (CoordinatorLayout) bindings[0]
            , (NestedScrollView) bindings[10]
            , (View) bindings[13]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            );
        // Clears the tags mapBindings used to locate each bound view, including the root
        // CoordinatorLayout held as appBar.
        this.imgCall.setTag(null);
        this.imgFacebook.setTag(null);
        this.imgMessage.setTag(null);
        this.imgWeb.setTag(null);
        this.appBar.setTag(null);
        this.appbarBinding = (AppbarCollapsingGalleryDetailBinding) bindings[8];
        setContainedBinding(this.appbarBinding);
        this.txtAnnotation.setTag(null);
        this.bodyText.setTag(null);
        this.txtSubtitle.setTag(null);
        setRootTag(root);
        // Sets bit 0x100 so the first pass registers all seven LiveData and writes every view.
        invalidateAll();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSpannedLiveData((LiveData<Spanned>) object, fieldId);
            case 1 :
                return onChangeRetailerLiveData((LiveData<Place>) object, fieldId);
            case 2 :
                return onChangeFavoriteLiveData((LiveData<Boolean>) object, fieldId);
            case 3 :
                return onChangePlaceNameLiveData((LiveData<String>) object, fieldId);
            case 4 :
                return onChangeLoadingLiveData((LiveData<Boolean>) object, fieldId);
            case 5 :
                return onChangeVisibleLiveData((LiveData<Boolean>) object, fieldId);
            case 6 :
                return onChangeHiddenLiveData((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Handles local field 5 (getHasPhone): a whole-object change marks 0x20, which only the
     * imgCall step reads; other field ids return false.
     */
    private boolean onChangeVisibleLiveData(LiveData<Boolean> visibleLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                this.mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles local field 2 (getHasEmail): marks 0x4, read only by the imgMessage visibility step.
     */
    private boolean onChangeFavoriteLiveData(LiveData<Boolean> favoriteLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                this.mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles local field 6 (getHasBooking): marks 0x40, read only by the imgFacebook step.
     */
    private boolean onChangeHiddenLiveData(LiveData<Boolean> hiddenLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                this.mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles local field 3 (getPlaceCategories): marks 0x8, which drives the app bar link.
     */
    private boolean onChangePlaceNameLiveData(LiveData<String> placeNameLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                this.mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles local field 0 (getPlaceMarkdown): marks 0x1 for the bodyText step.
     */
    private boolean onChangeSpannedLiveData(LiveData<Spanned> spannedLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles local field 4 (getHasWebsite): marks 0x10, read only by the imgWeb step.
     */
    private boolean onChangeLoadingLiveData(LiveData<Boolean> loadingLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                this.mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles local field 1 (getPlaceDetail): marks 0x2, which refreshes the app bar name,
     * annotation and street together.
     */
    private boolean onChangeRetailerLiveData(LiveData<Place> retailerLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.appbarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((RetailerDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x80 is in every inner mask, so a new or null view model re-fetches and re-registers all
     * seven LiveData. With null, the registrations are cleared, the texts become null and the four
     * images GONE.
     */
    public void setViewModel(@Nullable RetailerDetailViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.viewModel);
        // Defers the view writes to executeBindings so pending changes are bound in one pass.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Snapshots and clears the dirty bits under the lock, so changes arriving during the
        // writes set new bits and cause another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RetailerDetailViewModel viewModel = this.viewModel;
        int favoriteImageVisibility = 0;
        String placeNameLiveDataValue = null;
        int callImageVisibility = 0;
        Spanned spannedLiveDataValue = null;
        int shareImageVisibility = 0;
        String retailerName = null;
        String retailerAnnotation = null;
        int galleryImageVisibility = 0;
        String addressStreet = null;

        // Each inner mask is one LiveData bit plus 0x80 and 0x100; for example, 0x1a0 = 0x20
        // (hasPhone) | 0x80 | 0x100. If only hasPhone changed, dirtyFlags is 0x20, so just the
        // hasPhone fetch and the imgCall write run.
        if ((dirtyFlags & 0x1ffL) != 0) {
            if ((dirtyFlags & 0x181L) != 0) {
                LiveData<Spanned> viewModelPlaceMarkdown = (viewModel != null) ? viewModel.getPlaceMarkdown() : null;
                updateLiveDataRegistration(0, viewModelPlaceMarkdown);
                spannedLiveDataValue = (viewModelPlaceMarkdown != null) ? viewModelPlaceMarkdown.getValue() : null;
            }
            if ((dirtyFlags & 0x182L) != 0) {
                LiveData<Place> viewModelRetailerLiveData = (viewModel != null) ? viewModel.getPlaceDetail() : null;
                updateLiveDataRegistration(1, viewModelRetailerLiveData);
                Place retailer = (viewModelRetailerLiveData != null) ? viewModelRetailerLiveData.getValue() : null;
                Address address = null;
                if (retailer != null) {
                    retailerName = retailer.getName();
                    retailerAnnotation = retailer.getAnnotation();
                    address = retailer.getAddress();
                }
                // A null Place, or a Place without an address, leaves the street null, so
                // txtSubtitle is cleared.
                addressStreet = (address != null) ? address.getStreet() : null;
            }
            if ((dirtyFlags & 0x184L) != 0) {
                LiveData<Boolean> viewModelHasEmail = (viewModel != null) ? viewModel.getHasEmail() : null;
                updateLiveDataRegistration(2, viewModelHasEmail);
                // safeUnbox maps a null Boolean to false, so an unset flag hides its image; the
                // three flags below work the same way.
                boolean hasEmail = ViewDataBinding.safeUnbox((viewModelHasEmail != null) ? viewModelHasEmail.getValue() : null);
                if ((dirtyFlags & 0x184L) != 0) {
                    if (hasEmail) {
                        dirtyFlags |= 0x4000L;
                    }
                    else {
                        dirtyFlags |= 0x2000L;
                    }
                }
                favoriteImageVisibility = hasEmail ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x188L) != 0) {
                // This categories string is what later becomes the app bar link.
                LiveData<String> placeNameLiveData = (viewModel != null) ? viewModel.getPlaceCategories() : null;
                updateLiveDataRegistration(3, placeNameLiveData);
                placeNameLiveDataValue = (placeNameLiveData != null) ? placeNameLiveData.getValue() : null;
            }
            if ((dirtyFlags & 0x190L) != 0) {
                LiveData<Boolean> viewModelHasWebsite = (viewModel != null) ? viewModel.getHasWebsite() : null;
                updateLiveDataRegistration(4, viewModelHasWebsite);
                boolean hasWebsite = ViewDataBinding.safeUnbox((viewModelHasWebsite != null) ? viewModelHasWebsite.getValue() : null);
                if ((dirtyFlags & 0x190L) != 0) {
                    if (hasWebsite) {
                        dirtyFlags |= 0x10000L;
                    }
                    else {
                        dirtyFlags |= 0x8000L;
                    }
                }
                callImageVisibility = hasWebsite ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x1a0L) != 0) {
                LiveData<Boolean> viewModelHasPhone = (viewModel != null) ? viewModel.getHasPhone() : null;
                updateLiveDataRegistration(5, viewModelHasPhone);
                boolean hasPhone = ViewDataBinding.safeUnbox((viewModelHasPhone != null) ? viewModelHasPhone.getValue() : null);
                if ((dirtyFlags & 0x1a0L) != 0) {
                    if (hasPhone) {
                        dirtyFlags |= 0x400L;
                    }
                    else {
                        dirtyFlags |= 0x200L;
                    }
                }
                galleryImageVisibility = hasPhone ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x1c0L) != 0) {
                LiveData<Boolean> viewModelHasBooking = (viewModel != null) ? viewModel.getHasBooking() : null;
                updateLiveDataRegistration(6, viewModelHasBooking);
                boolean hasBooking = ViewDataBinding.safeUnbox((viewModelHasBooking != null) ? viewModelHasBooking.getValue() : null);
                if ((dirtyFlags & 0x1c0L) != 0) {
                    if (hasBooking) {
                        dirtyFlags |= 0x1000L;
                    }
                    else {
                        dirtyFlags |= 0x800L;
                    }
                }
                shareImageVisibility = hasBooking ? View.VISIBLE : View.GONE;
            }
        }
        // Each image's visibility comes from one flag: imgCall from hasPhone, imgFacebook from
        // hasBooking, imgMessage from hasEmail, imgWeb from hasWebsite.
        if ((dirtyFlags & 0x1a0L) != 0) {
            this.imgCall.setVisibility(galleryImageVisibility);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {
            this.imgFacebook.setVisibility(shareImageVisibility);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            this.imgMessage.setVisibility(favoriteImageVisibility);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            this.imgWeb.setVisibility(callImageVisibility);
        }
        // The color is set only on a full rebind (0x100), not when the view model or a LiveData
        // changes.
        if ((dirtyFlags & 0x100L) != 0) {
            this.appbarBinding.setColor(ContextCompat.getColor(getRoot().getContext(),
                    R.color.retailerDetailAppBar));
        }
        if ((dirtyFlags & 0x188L) != 0) {
            this.appbarBinding.setLink(placeNameLiveDataValue);
        }
        // Name, annotation and street come from the same Place read, so they are written together.
        if ((dirtyFlags & 0x182L) != 0) {
            this.appbarBinding.setName(retailerName);
            TextViewBindingAdapter.setText(this.txtAnnotation, retailerAnnotation);
            TextViewBindingAdapter.setText(this.txtSubtitle, addressStreet);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            TextViewBindingAdapter.setText(this.bodyText, spannedLiveDataValue);
        }
        // Runs the app bar binding's pending work after its name, link and color were set, so the
        // included views update in this pass.
        ViewDataBinding.executeBindingsOn(this.appbarBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (appbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x100L;
        }
        this.appbarBinding.invalidateAll();
        requestRebind();
    }
}
