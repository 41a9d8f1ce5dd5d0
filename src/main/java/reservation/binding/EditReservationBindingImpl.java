/*
 * Binds an EditReservationViewModel to a layout and to an included collapsing app bar binding. The
 * product description and the reservation product are observed as LiveData, and their changes set
 * bits in mDirtyFlags. executeBindings then reads again only the affected values, writes the
 * description into titleText and passes the product's name and location to the app bar. The
 * included binding follows this one for lifecycle owner, invalidation, pending state and binding
 * pass. Clicking the secondary button calls saveReservation on the view model.
 */
package reservation.binding;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.button.MaterialButton;
import com.mitanix.component_reservation.domain.entity.ReservationProduct;
import com.mitanix.feature_reservation.ui.viewmodel.EditReservationViewModel;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.core.content.ContextCompat;
import app.layout.Indices;
import eu.dralania.swp.aota1185.R;
import callback.OnClickListener;
import appbarbinding.AppbarCollapsingGalleryDetailBinding;

public class EditReservationBindingImpl extends EditReservationBinding implements OnClickListener.OnClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bits: 1 product description, 2 reservation product, 4 view model, 8 full refresh. The field
     * starts as all ones until the constructor's invalidateAll sets it to 8.
     */
    private long mDirtyFlags = -1L;
    /**
     * Binding of the included app bar, taken from slot 3 as set up in sIncludes.
     */
    private final AppbarCollapsingGalleryDetailBinding mAppbar;
    private final View.OnClickListener mCallback;

    public EditReservationBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private EditReservationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 2 matches the two LiveData slots. Slot 7 becomes
        // btnCancelReservation and slot 2 becomes buttonSecondary, so array indices must follow
        // the superclass parameter order.
        super(bindingComponent, root, 2, (MaterialButton) bindings[7], (MaterialButton) bindings[2], (ConstraintLayout) bindings[5], (NestedScrollView) bindings[4], (CoordinatorLayout) bindings[0], (TextView) bindings[1], (TextView) bindings[6]);
        super.buttonSecondary.setTag((Object) null);
        super.coordinator.setTag((Object) null);
        this.mAppbar = (AppbarCollapsingGalleryDetailBinding) bindings[3];
        // Registering the included binding makes its views part of this binding's lifecycle and
        // rebinds.
        this.setContainedBinding(this.mAppbar);
        super.titleText.setTag((Object) null);
        this.setRootTag(root);
        // This listener is attached only to buttonSecondary. btnCancelReservation gets no listener
        // in this class.
        this.mCallback = new OnClickListener(this, 1);
        this.invalidateAll();
    }

    private boolean onChangeProduct(MutableLiveData<ReservationProduct> product, int mask) {
        if (mask != Indices.startIndex) {
            return false;
        } else {
            synchronized (this) {
                mDirtyFlags |= 2L;
                return true;
            }
        }
    }

    private boolean onChangeTitle(LiveData<Spanned> title, int mask) {
        if (mask != Indices.startIndex) {
            return false;
        } else {
            synchronized (this) {
                mDirtyFlags |= 1L;
                return true;
            }
        }
    }

    /**
     * Slot 0 is the product description and slot 1 the reservation product, matching the
     * updateLiveDataRegistration calls. A mask other than Indices.startIndex leaves the flags
     * unchanged.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        switch (localFieldId) {
            case 0:
                changed = this.onChangeTitle((LiveData) object, fieldId);
                break;
            case 1:
                changed = this.onChangeProduct((MutableLiveData) object, fieldId);
        }

        return changed;
    }

    /**
     * The included app bar receives the same owner, so its own LiveData bindings follow the same
     * lifecycle.
     */
    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.mAppbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (Indices.endIndex == variableId) {
            this.setViewModel((EditReservationViewModel) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    /**
     * Bit 4 is part of both value masks, so a new view model causes both sources to be read again
     * and registered again.
     */
    public void setViewModel(EditReservationViewModel viewModel) {
        super.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(Indices.endIndex);
        super.requestRebind();
    }

    /**
     * With no view model set, the click is ignored.
     */
    @Override
    public final void onClick(int sourceId, View callbackView) {
        EditReservationViewModel viewModel = super.viewModel;
        boolean hasViewModel = viewModel != null;
        if (hasViewModel) {
            viewModel.saveReservation();
        }

    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        EditReservationViewModel viewModel = super.viewModel;
        String addOnFile = null;
        long dirtyFlags2 = dirtyFlags & 15L;
        Spanned subtitle = null;
        String title = null;
        if (dirtyFlags2 != 0L) {
            // Masks are a source bit plus 4 and 8: 13 for the description, 14 for the product, and
            // 15 covers all four bits.
            if ((dirtyFlags & 13L) != 0L) {
                LiveData<Spanned> productData = null;
                if (viewModel != null) {
                    productData = viewModel.getProductDescription();
                }

                this.updateLiveDataRegistration(0, productData);
                if (productData != null) {
                    subtitle = productData.getValue();
                }
            }

            if ((dirtyFlags & 14L) != 0L) {
                MutableLiveData<ReservationProduct> value = null;
                if (viewModel != null) {
                    value = viewModel.getReservationProduct();
                }

                this.updateLiveDataRegistration(1, value);
                ReservationProduct product = null;
                if (value != null) {
                    product = value.getValue();
                }

                // A null product leaves the name and link null, and those nulls are still passed
                // to the app bar below.
                if (product != null) {
                    title = product.getName();
                    addOnFile = product.getLocation();
                }
            }
        }

        // Only bit 8 from invalidateAll reaches here. The listener and the app bar colour from
        // R.color.appbarBackground are therefore applied on the first pass and on full refreshes.
        if ((dirtyFlags & 8L) != 0L) {
            this.buttonSecondary.setOnClickListener(this.mCallback);
            this.mAppbar.setColor(ContextCompat.getColor(this.getRoot().getContext(), R.color.appbarBackground));
        }

        if ((dirtyFlags & 14L) != 0L) {
            this.mAppbar.setName(title);
            this.mAppbar.setLink(addOnFile);
        }

        if ((dirtyFlags & 13L) != 0L) {
            // The product description, not the product name, ends up in titleText.
            TextViewBindingAdapter.setText(this.titleText, subtitle);
        }

        // Runs the app bar's pending bindings right after its name, link and colour were set, so
        // the included views update in the same pass.
        ViewDataBinding.executeBindingsOn(this.mAppbar);
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work in the app bar counts too, so a pass that the included binding still needs
        // is not skipped.
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        return this.mAppbar.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment is enough because 8 is in every mask. The app bar is invalidated as
            // well, so both layouts refresh together.
            this.mDirtyFlags = 8L;
        }

        this.mAppbar.invalidateAll();
        this.requestRebind();
    }

    static {
        // Root layout index 0 includes the app bar layout, whose binding goes into slot 3. Slots 4
        // to 7 are found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, new String[]{"appbar_collapsing_gallery_detail"}, new int[]{3}, new int[]{R.layout.appbar_collapsing_gallery_detail});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.editReservationScroll, 4);
        sViewsWithIds.put(R.id.contentLayout, 5);
        sViewsWithIds.put(R.id.editReservationSubtitle, 6);
        sViewsWithIds.put(R.id.editReservationPrimaryButton, 7);
    }

}
