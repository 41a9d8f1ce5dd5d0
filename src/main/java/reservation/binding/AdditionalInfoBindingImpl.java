/*
 * Connects a layout to an AdditionalInfoViewModel through five observed LiveData sources. Each
 * change sets a bit in mDirtyFlags, and executeBindings later reads those bits, fetches again only
 * the affected values and writes them into the views. Setting the view model, calling
 * invalidateAll and the LiveData callbacks all feed the same flag word, guarded by synchronized
 * (this). A button click calls submit on the view model, and edits in the text field go back to it
 * through ViewModelTextWatcher.
 */
package reservation.binding;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mitanix.component_reservation.domain.entity.ReservationProduct;
import com.mitanix.feature_reservation.ui.viewmodel.AdditionalInfoViewModel;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.domain.reservation.ReservationAddOnField;
import app.layout.Indices;
import eu.dralania.swp.aota1185.R.id;
import callback.OnClickListener;

import java.util.List;

public class AdditionalInfoBindingImpl extends AdditionalInfoBinding implements OnClickListener.OnClickCallback {

    /**
     * No included layouts here. sViewsWithIds maps three layout ids to binding slots 5 to 7, so
     * mapBindings can find views that carry ids instead of binding tags.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Created once and reused on every rebind, pointed each time at whatever view model is
     * current.
     */
    private ViewModelTextWatcher mViewModelWatcher;
    /**
     * Bit meanings: 1 product, 2 add-on fields, 4 additional-info text, 8 label markup, 16 loading
     * state, 32 view model, 64 full refresh. The bits 128/256 and 512/1024 are only ever set on
     * the local copy in executeBindings. The field starts as all ones, and the constructor's
     * invalidateAll then replaces it with 64.
     */
    private long mDirtyFlags = -1L;
    /**
     * Created once with source id 1. onClick ignores the id, so this listener always leads to
     * submit.
     */
    private final View.OnClickListener mCallback;

    public AdditionalInfoBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Maps eight views. Slots 0 to 4 come from binding tags in the layout, and slots 5 to 7
        // from the ids in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private AdditionalInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 5 matches LiveData registration slots 0 to 4 used in
        // executeBindings. Each array index must line up with the superclass parameter it is cast
        // for.
        super(bindingComponent, root, 5, (MaterialButton) bindings[4], (ConstraintLayout) bindings[6], (TextInputEditText) bindings[3], (TextInputLayout) bindings[2], (LinearLayout) bindings[7], (CoordinatorLayout) bindings[0], (NestedScrollView) bindings[5], (TextView) bindings[1]);
        // Binding tags are cleared once the views are mapped. The id-mapped views in slots 5 to 7
        // carry no such tag.
        super.button.setTag((Object) null);
        super.editText.setTag((Object) null);
        super.inputLayout.setTag((Object) null);
        super.coordinator.setTag((Object) null);
        super.label.setTag((Object) null);
        this.setRootTag(root);
        this.mCallback = new OnClickListener(this, 1);
        // Schedules the first binding pass so every view receives its initial values.
        this.invalidateAll();
    }

    /**
     * Shared pattern of the onChange methods: a mask other than Indices.startIndex is ignored and
     * returns false. Otherwise the matching dirty bit is set under the lock, and returning true
     * makes the base class schedule a rebind. The loading state sets bit 16.
     */
    private boolean onChangeEnabled(MutableLiveData<Boolean> _withVmEnabled, int _mask) {
        if (_mask != Indices.startIndex) {
            return false;
        } else {
            synchronized (this) {
                mDirtyFlags |= 16L;
                return true;
            }
        }
    }

    private boolean onChangeInput(LiveData<String> _withVmAdditionalInfo, int _mask) {
        if (_mask != Indices.startIndex) {
            return false;
        } else {
            synchronized (this) {
                mDirtyFlags |= 4L;
                return true;
            }
        }
    }

    private boolean onChangeLabel(LiveData<Spanned> _withVmLabel, int _mask) {
        if (_mask != Indices.startIndex) {
            return false;
        } else {
            synchronized (this) {
                mDirtyFlags |= 8L;
                return true;
            }
        }
    }

    private boolean onChangeFields(LiveData<List<ReservationAddOnField>> _withVmFields, int _mask) {
        if (_mask != Indices.startIndex) {
            return false;
        } else {
            synchronized (this) {
                mDirtyFlags |= 2L;
                return true;
            }
        }
    }

    private boolean onChangeProduct(LiveData<ReservationProduct> _withVmProduct, int _mask) {
        if (_mask != Indices.startIndex) {
            return false;
        } else {
            synchronized (this) {
                mDirtyFlags |= 1L;
                return true;
            }
        }
    }

    /**
     * Local field ids are the slots passed to updateLiveDataRegistration: 0 product, 1 add-on
     * fields, 2 additional info, 3 label markup, 4 loading state. Any other id returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        switch (localFieldId) {
            case 0:
                changed = this.onChangeProduct((LiveData) object, fieldId);
                break;
            case 1:
                changed = this.onChangeFields((LiveData) object, fieldId);
                break;
            case 2:
                changed = this.onChangeInput((LiveData) object, fieldId);
                break;
            case 3:
                changed = this.onChangeLabel((LiveData) object, fieldId);
                break;
            case 4:
                changed = this.onChangeEnabled((MutableLiveData) object, fieldId);
        }

        return changed;
    }

    /**
     * Only Indices.endIndex is accepted as the view model variable id. Any other id returns false,
     * so the caller knows the value was not applied.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (Indices.endIndex == variableId) {
            this.setViewModel((AdditionalInfoViewModel) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    /**
     * Bit 32 is part of every value mask in executeBindings. A new view model, or null, therefore
     * refreshes all bound values and registers each LiveData again.
     */
    public void setViewModel(AdditionalInfoViewModel viewModel) {
        super.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 32L;
        }

        this.notifyPropertyChanged(Indices.endIndex);
        super.requestRebind();
    }

    /**
     * With no view model bound, the click does nothing.
     */
    @Override
    public final void onClick(int sourceId, View callbackView) {
        AdditionalInfoViewModel viewModel = super.viewModel;
        boolean hasViewModel = viewModel != null;
        if (hasViewModel) {
            viewModel.submit();
        }

    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking a snapshot and clearing it under the lock means changes that arrive during this
        // pass set fresh bits for the next pass and are not lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        AdditionalInfoViewModel viewModel = super.viewModel;
        // Each mask below is a source bit plus 32 and 64: 96 for the watcher, 99 for product and
        // fields, 100 for the text, 104 for the label and 112 for the loading state.
        long dirtyFlags1 = dirtyFlags & 127L;
        String additionalInfo = null;
        Spanned label = null;
        ViewModelTextWatcher textWatcher = null;
        boolean viewEnabled = false;
        int productFlag = 0;
        if (dirtyFlags1 != 0) {
            // The watcher depends only on the view model, so it is rebuilt just when bit 32 or 64
            // is set and a view model exists. Otherwise textWatcher stays null.
            if ((dirtyFlags & 96L) != 0L && viewModel != null) {
                ViewModelTextWatcher watcher = this.mViewModelWatcher;
                if (watcher == null) {
                    watcher = new ViewModelTextWatcher();
                    this.mViewModelWatcher = watcher;
                }

                textWatcher = watcher.withViewModel(viewModel);
            }

            // Mask 99 also includes the add-on fields bit 2, because the list is only read once
            // the product has been checked.
            if ((dirtyFlags & 99L) != 0L) {
                LiveData<ReservationProduct> productData = null;
                if (viewModel != null) {
                    productData = viewModel.getProductDetail();
                }

                // Registering in slot 0 replaces whatever LiveData was observed there before, so a
                // new view model's product source is watched instead of the old one.
                this.updateLiveDataRegistration(0, productData);
                ReservationProduct product = null;
                if (productData != null) {
                    product = productData.getValue();
                }

                // Example: a product whose isAdditionalInfoRequired returns true sets 256 on the
                // local copy, which enables the add-on list lookup below. A null product, or a
                // false result, sets 128 instead.
                boolean isDetailVisible = product != null && product.isAdditionalInfoRequired();
                if ((dirtyFlags1) != 0L) {
                    if (isDetailVisible) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }

                productFlag = isDetailVisible ? 1 : 0;
            }

            if ((dirtyFlags & 100L) != 0L) {
                LiveData<String> additionalInfoData = null;
                if (viewModel != null) {
                    additionalInfoData = viewModel.getAdditionalInfo();
                }

                this.updateLiveDataRegistration(2, additionalInfoData);
                if (additionalInfoData != null) {
                    additionalInfo = additionalInfoData.getValue();
                }
            }

            if ((dirtyFlags & 104L) != 0L) {
                LiveData<Spanned> markdownData = null;
                if (viewModel != null) {
                    markdownData = viewModel.getProductMarkdown();
                }

                this.updateLiveDataRegistration(3, markdownData);
                if (markdownData != null) {
                    label = markdownData.getValue();
                }
            }

            if ((dirtyFlags & 112L) != 0L) {
                LiveData<Boolean> loadingData = null;
                if (viewModel != null) {
                    loadingData = viewModel.getLoadingState();
                }

                this.updateLiveDataRegistration(4, loadingData);
                // safeUnbox turns a null LiveData or a null value into false. The button is then
                // disabled until the loading state holds true.
                viewEnabled = ViewDataBinding.safeUnbox(loadingData != null ? loadingData.getValue() : null);
            }
        }

        boolean fieldsEmpty = false;
        // Reached only when 256 was set above, so the add-on list is read and registered only for
        // a product that requires additional info. A null list leaves fieldsEmpty false.
        if ((dirtyFlags & 256L) != 0L) {
            LiveData<List<ReservationAddOnField>> addOnFields = null;
            if (viewModel != null) {
                addOnFields = viewModel.getAddOnFields();
            }

            this.updateLiveDataRegistration(1, addOnFields);
            List<ReservationAddOnField> fields = null;
            if (addOnFields != null) {
                fields = addOnFields.getValue();
            }

            if (fields != null) {
                fieldsEmpty = fields.isEmpty();
            }
        }

        // the input shows only for a product that asks for it and has no add-on fields
        int visibility = 0;
        if ((dirtyFlags & 99L) != 0L) {
            // Traced cases: a product not requiring info gives productFlag 0 and GONE. A product
            // requiring info with an empty list gives VISIBLE. The same product with a null or
            // non-empty list gives GONE.
            if (productFlag == 0) {
                fieldsEmpty = false;
            }

            if ((dirtyFlags1) != 0L) {
                if (fieldsEmpty) {
                    dirtyFlags |= 1024L;
                } else {
                    dirtyFlags |= 512L;
                }
            }

            if (fieldsEmpty) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.GONE;
            }
        }

        // The button's enabled state mirrors the loading-state value directly.
        if ((dirtyFlags & 112L) != 0L) {
            this.button.setEnabled(viewEnabled);
        }

        // Bit 64 is set only by invalidateAll, so the click listener is attached on the first pass
        // and on each full refresh, not on every data change.
        if ((dirtyFlags & 64L) != 0L) {
            this.button.setOnClickListener(this.mCallback);
        }

        if ((dirtyFlags & 100L) != 0L) {
            TextViewBindingAdapter.setText(this.editText, additionalInfo);
        }

        if ((dirtyFlags & 96L) != 0L) {
            // Only the on-text-changed slot is filled. When no view model is bound, every slot is
            // null and the text field is left with no change callback.
            TextViewBindingAdapter.setTextWatcher(this.editText, null, textWatcher, null, null);
        }

        // The input layout and the label always receive the same visibility value.
        if ((dirtyFlags & 99L) != 0L) {
            this.inputLayout.setVisibility(visibility);
            this.label.setVisibility(visibility);
        }

        if ((dirtyFlags & 104L) != 0L) {
            TextViewBindingAdapter.setText(this.label, label);
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing drops other pending bits. This is harmless because 64
            // is part of every mask and forces each binding to run again.
            this.mDirtyFlags = 64L;
        }

        this.requestRebind();
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(id.additionalInfoScroll, 5);
        sViewsWithIds.put(id.contentLayout, 6);
        sViewsWithIds.put(id.additionalInfoContainer, 7);
    }

    public static class ViewModelTextWatcher implements TextViewBindingAdapter.OnTextChanged {
        private AdditionalInfoViewModel viewModel;

        public ViewModelTextWatcher withViewModel(AdditionalInfoViewModel viewModel) {
            this.viewModel = viewModel;
            // Returning null for a null view model gives the caller null instead of a watcher that
            // would have no view model to call.
            return viewModel == null ? null : this;
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            // Forwards each edit with its offsets unchanged. It is only installed while a non-null
            // view model is set, because withViewModel returns null otherwise.
            this.viewModel.onAdditionalInfoChanged(text, start, before, count);
        }

    }
}
