/*
 * Binds the product detail screen to a ProductDetailViewModel and to an included collapsing app
 * bar binding. Four LiveData values from the view model (description flag, footer text, product,
 * spanned description) are observed in local slots 0 to 3. Each change, setViewModel and
 * invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings takes and clears
 * those bits under the lock, re-reads only the values whose bits are set, pushes them into the
 * views and the app bar, and then runs the app bar's own pending bindings, while button taps
 * return through onClick to the current view model.
 */
package reservation.binding;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.mitanix.component_reservation.domain.entity.ReservationAssetType;
import com.mitanix.component_reservation.domain.entity.ReservationProduct;
import com.mitanix.feature_reservation.ui.viewmodel.ProductDetailViewModel;

import androidx.core.content.ContextCompat;
import androidx.databinding.adapters.TextViewBindingAdapter;
import appbarbinding.AppbarCollapsingGalleryDetailBinding;
import callback.OnClickListener;
import com.mitanix.base.BR;
import eu.dralania.swp.aota1185.R;

public class ProductDetailBinding2 extends ProductDetailBinding implements OnClickListener.OnClickCallback {

    /**
     * Describes the one included layout: slot 7 of the 13-slot binding array receives the app bar
     * binding inflated from appbar_collapsing_gallery_detail inside the view at index 0.
     */
    private static final ViewDataBinding.IncludedLayouts includes;
    /**
     * Maps views that carry no binding tag to fixed slots 8 to 12 of the binding array, so the
     * constructor can cast them by index.
     */
    private static final SparseIntArray viewIds;
    private final AppbarCollapsingGalleryDetailBinding appbar;
    private final View.OnClickListener mCallback6;
    private final View.OnClickListener mCallback5;
    /**
     * Dirty bits: 0x1 description flag, 0x2 footer text, 0x4 product, 0x8 spanned description,
     * 0x10 view model, 0x20 full rebind; starting at -1 sets every bit before the first
     * executeBindings.
     */
    private long mDirtyFlags = -1L;

    static {
        includes = new ViewDataBinding.IncludedLayouts(13);
        includes.setIncludes(0, new String[]{"appbar_collapsing_gallery_detail"}, new int[]{7}, new int[]{R.layout.appbar_collapsing_gallery_detail});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.scrollView, 8);
        viewIds.put(R.id.contentLayout, 9);
        viewIds.put(R.id.dateTimePicker, 10);
        viewIds.put(R.id.recyclerView, 11);
        viewIds.put(R.id.frameLayout, 12);
    }

    public ProductDetailBinding2(DataBindingComponent bindingComponent, android.view.View root) {
        // mapBindings walks the view tree once and fills 13 slots: tagged views at 0 to 6, the
        // included app bar binding at 7 and the viewIds entries at 8 to 12.
        this(bindingComponent, root, ProductDetailBinding.mapBindings(bindingComponent, root, 13, includes, viewIds));
    }

    private ProductDetailBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of LiveData slots (0 to 3) used by updateLiveDataRegistration and
        // matched in onFieldChange.
        super(bindingComponent, root, 4
                , (com.google.android.material.button.MaterialButton) bindings[6]
                , (com.google.android.material.button.MaterialButton) bindings[4]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
                , (com.mitanix.baseapp.ui.view.view.DateTimePicker) bindings[10]
                , (android.widget.FrameLayout) bindings[12]
                , (androidx.core.widget.NestedScrollView) bindings[8]
                , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
                , (androidx.recyclerview.widget.RecyclerView) bindings[11]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[1]
        );
        // The tags only served to locate these views during mapBindings, so they are cleared once
        // each view sits in its field.
        this.reserveButton.setTag(null);
        this.btnFindNextAvailableDay.setTag(null);
        this.coordinatorLayout.setTag(null);
        this.appbar = (AppbarCollapsingGalleryDetailBinding) bindings[7];
        // Registers the app bar as a child binding so it rebinds together with this one.
        setContainedBinding(this.appbar);
        this.textHighlightsSubtitle.setTag(null);
        this.textHighlightsTitle.setTag(null);
        this.textDescription.setTag(null);
        this.textProductInfo.setTag(null);
        setRootTag(root);
        // These ids come back as sourceId in onClick: 2 submits the reservation, 1 selects the
        // default interval; executeBindings attaches them to the reserve and next-available-day
        // buttons.
        mCallback6 = new OnClickListener(this, 2);
        mCallback5 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 alone passes every value mask in executeBindings, and it is the only bit that
            // attaches the click listeners and the app bar colour.
            mDirtyFlags = 32;
        }
        // The included binding is invalidated too, so its views are rebuilt in the same pass.
        appbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending means either this binding has a dirty bit or the included app bar still has
        // work.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (appbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only BR.viewModel is accepted; any other id returns false so the caller knows the
        // variable does not belong to this layout.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.mitanix.feature_reservation.ui.viewmodel.ProductDetailViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(com.mitanix.feature_reservation.ui.viewmodel.ProductDetailViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // 0x10 is in every value mask (0x31, 0x32, 0x34, 0x30, 0x38), so a new view model
            // re-reads and re-registers all LiveData, but without 0x20 the click listeners are not
            // reattached.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration in executeBindings; an
        // unknown slot reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeHasDescription((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1:
                return onChangeText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2:
                return onChangeProduct((androidx.lifecycle.LiveData<com.mitanix.component_reservation.domain.entity.ReservationProduct>) object, fieldId);
            case 3:
                return onChangeSpannedText((androidx.lifecycle.LiveData<android.text.Spanned>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeHasDescription(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelhasDescription, int fieldId) {
        // Only a whole-object change (BR._all), which is what a LiveData emission reports, marks
        // the bit; returning true asks for a rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeText(androidx.lifecycle.LiveData<java.lang.String> ViewModelText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeProduct(androidx.lifecycle.LiveData<com.mitanix.component_reservation.domain.entity.ReservationProduct> ViewModelProduct, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // A product change rebinds only the 0x34 blocks: reserve button, app bar name and
                // link, and product info.
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSpannedText(androidx.lifecycle.LiveData<android.text.Spanned> ViewModelSpannedText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The app bar gets the same owner so its own LiveData is observed with the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        appbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        com.mitanix.feature_reservation.ui.viewmodel.ProductDetailViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = false;
        // A tap before a view model is set, or after it is set to null, does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            switch (sourceId) {
                case 1: {
                    viewModel.selectDefaultInterval();
                    break;
                }
                case 2: {
                    viewModel.submitReservation();
                    break;
                }
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the bits in one locked step means a change arriving during binding
        // sets a fresh bit and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ProductDetailViewModel viewModel = this.viewModel;
        int hasDescriptionVisibility = 0;
        String footerText = null;
        String productName = null;
        String productInfo = null;
        String productDescription = null;
        boolean productAvailable = false;
        int productInfoVisibility = 0;
        int simpleModeVisibility = 0;
        Spanned descriptionText = null;
        String editModeButtonText = null;
        String reserveButtonText = null;

        // 0x3f covers the six input bits; each block below re-reads its value only when its own
        // bit, 0x10 (new view model) or 0x20 (full rebind) is set.
        if ((dirtyFlags & 0x3fL) != 0) {
            if ((dirtyFlags & 0x31L) != 0) {
                LiveData<Boolean> viewModelHasDescription = (viewModel != null) ? viewModel.getHasDescriptionLiveData() : null;
                // Re-registering moves the observer to whatever LiveData the current view model
                // returns, dropping the previous one; a null view model leaves slot 0 unobserved.
                updateLiveDataRegistration(0, viewModelHasDescription);
                // A null LiveData or null value unboxes to false, which sets the footer text to
                // GONE.
                boolean hasDescription = ViewDataBinding.safeUnbox((viewModelHasDescription != null) ? viewModelHasDescription.getValue() : null);
                if ((dirtyFlags & 0x31L) != 0) {
                    if (hasDescription) {
                        // Bits from 0x40 upward are marked only in the local copy; of them, only
                        // 0x2000 is tested again below.
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }
                hasDescriptionVisibility = hasDescription ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x32L) != 0) {
                LiveData<String> viewModelFooterText = (viewModel != null) ? viewModel.getCompliantTextLiveData() : null;
                updateLiveDataRegistration(1, viewModelFooterText);
                if (viewModelFooterText != null) {
                    footerText = viewModelFooterText.getValue();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {
                LiveData<ReservationProduct> viewModelProduct = (viewModel != null) ? viewModel.getReservationProductLiveData() : null;
                updateLiveDataRegistration(2, viewModelProduct);
                ReservationProduct product = null;
                if (viewModelProduct != null) {
                    product = viewModelProduct.getValue();
                }
                ReservationAssetType assetType = null;
                if (product != null) {
                    productName = product.getName();
                    productInfo = product.getAnnotation();
                    productDescription = product.getLocation();
                    productAvailable = product.isBookable();
                    assetType = product.getType();
                }
                // With no product the type stays null, which counts as not ASSET, so the info line
                // stays VISIBLE; an ASSET makes it INVISIBLE, keeping its space in the layout.
                boolean notAsset = assetType != ReservationAssetType.ASSET;
                if ((dirtyFlags & 0x34L) != 0) {
                    if (productAvailable) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }
                if ((dirtyFlags & 0x34L) != 0) {
                    if (notAsset) {
                        dirtyFlags |= 0x8000L;
                    } else {
                        dirtyFlags |= 0x4000L;
                    }
                }
                productInfoVisibility = notAsset ? View.VISIBLE : View.INVISIBLE;
            }
            if ((dirtyFlags & 0x30L) != 0) {
                // isSimpleMode is a plain call, not LiveData, so it is read again only when the
                // view model is set or everything is invalidated; simple mode hides the highlights
                // title.
                boolean simpleMode = (viewModel != null) && viewModel.isSimpleMode();
                if ((dirtyFlags & 0x30L) != 0) {
                    if (simpleMode) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }
                simpleModeVisibility = simpleMode ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x38L) != 0) {
                LiveData<Spanned> viewModelProductDescription = (viewModel != null) ? viewModel.getDescriptionLiveData() : null;
                updateLiveDataRegistration(3, viewModelProductDescription);
                if (viewModelProductDescription != null) {
                    descriptionText = viewModelProductDescription.getValue();
                }
            }
        }
        // 0x2000 is set above only while the product is available
        if ((dirtyFlags & 0x2000L) != 0) {
            // Example: a bookable product in edit mode shows R.string.change, otherwise
            // R.string.reserve; when the product is not bookable this block is skipped and the
            // text stays null.
            boolean editMode = (viewModel != null) ? viewModel.isEditMode() : false;
            if ((dirtyFlags & 0x2000L) != 0) {
                if (editMode) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            editModeButtonText = editMode
                    ? this.reserveButton.getResources().getString(R.string.change)
                    : this.reserveButton.getResources().getString(R.string.reserve);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // Not bookable, including no product at all, shows R.string.notAvailable, and the
            // button is disabled below.
            reserveButtonText = productAvailable
                    ? editModeButtonText
                    : this.reserveButton.getResources().getString(R.string.notAvailable);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            this.reserveButton.setEnabled(productAvailable);
            TextViewBindingAdapter.setText(this.reserveButton, reserveButtonText);
            // The app bar receives the product name, and the product's location as its link.
            this.appbar.setName(productName);
            this.appbar.setLink(productDescription);
            TextViewBindingAdapter.setText(this.textProductInfo, productInfo);
            this.textProductInfo.setVisibility(productInfoVisibility);
        }
        // Listeners and the app bar colour do not depend on data, so they are set only when 0x20
        // is present, on the first pass or after invalidateAll.
        if ((dirtyFlags & 0x20L) != 0) {
            this.reserveButton.setOnClickListener(mCallback6);
            this.btnFindNextAvailableDay.setOnClickListener(mCallback5);
            this.appbar.setColor(ContextCompat.getColor(getRoot().getContext(), R.color.appbarBackground));
        }
        if ((dirtyFlags & 0x38L) != 0) {
            TextViewBindingAdapter.setText(this.textHighlightsSubtitle, descriptionText);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            this.textHighlightsTitle.setVisibility(simpleModeVisibility);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // The footer text LiveData fills textDescription, while its visibility comes from the
            // description flag in the 0x31 block.
            TextViewBindingAdapter.setText(this.textDescription, footerText);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            this.textDescription.setVisibility(hasDescriptionVisibility);
        }
        // Runs last so the app bar applies the name, link and colour set on it above within this
        // same pass.
        executeBindingsOn(appbar);
    }
}
