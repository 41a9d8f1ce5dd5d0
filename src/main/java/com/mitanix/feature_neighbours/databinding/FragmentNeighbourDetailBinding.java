/*
 * Holds the views of the neighbour detail layout and the included app bar binding, and fills them
 * from a NeighbourDetailViewModel. setVariable stores the view model and asks for a rebind.
 * executeBindings then reads seven LiveData values from it, registering each under a field index
 * from 0 to 6. It writes the company texts, the contact icons' visibility and the app bar's color,
 * name and category. A change in any registered LiveData sets that field's dirty bit in
 * onFieldChange, and the next pass rebinds everything.
 */
package com.mitanix.feature_neighbours.databinding;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.mitanix.base.BR;
import com.mitanix.baseapp.domain.entity.Company;
import com.mitanix.feature_neighbours.ui.viewmodel.NeighbourDetailViewModel;

import appbarbinding.AppbarCollapsingGalleryDetailBinding;
import eu.dralania.swp.aota1185.R;

/**
 * Binding of layout neighbour_detail_fragment (NeighbourDetailFragment): the app bar with the company's picture, name
 * and category, its floor and annotation, the contact buttons it has and its description (markdown).
 */
public class FragmentNeighbourDetailBinding extends ViewDataBinding {
    /**
     * Thirteen view slots: 0 is the root, 1 is the included app bar, and 2 to 12 are the views
     * with ids below.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(13);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The app bar include sits inside the root (slot 0) and takes slot 1.
        sIncludes.setIncludes(0, new String[]{"appbar_collapsing_gallery_detail"}, new int[]{1},
            new int[]{R.layout.appbar_collapsing_gallery_detail});
        // Each id maps to the array slot the constructor casts from, so the numbers here and in
        // the constructor must agree.
        sViewsWithIds.put(R.id.layoutContent, 2);
        sViewsWithIds.put(R.id.txtHeader, 3);
        sViewsWithIds.put(R.id.txtTitle, 4);
        sViewsWithIds.put(R.id.txtSubtitle, 5);
        sViewsWithIds.put(R.id.txtAnnotation, 6);
        sViewsWithIds.put(R.id.imgWeb, 7);
        sViewsWithIds.put(R.id.imgCall, 8);
        sViewsWithIds.put(R.id.imgMessage, 9);
        sViewsWithIds.put(R.id.imgFacebook, 10);
        sViewsWithIds.put(R.id.imgLinkedin, 11);
        sViewsWithIds.put(R.id.descriptionText, 12);
    }

    public final ConstraintLayout layoutContent;
    public final TextView txtHeader;
    public final TextView txtTitle;
    public final TextView txtSubtitle;
    public final TextView txtAnnotation;
    public final ImageView imgWeb;
    public final ImageView imgCall;
    public final ImageView imgMessage;
    public final ImageView imgFacebook;
    public final ImageView imgLinkedin;
    public final TextView descriptionText;
    private final AppbarCollapsingGalleryDetailBinding appbarBinding;
    @Nullable
    private NeighbourDetailViewModel viewModel;
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x100.
     */
    private long mDirtyFlags = -1L;

    public FragmentNeighbourDetailBinding(@Nullable DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root view and fills a 13-slot array using sIncludes and
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private FragmentNeighbourDetailBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        // 7 observed fields: the company, its description and the five has-contact flags.
        super(bindingComponent, root, 7);
        // Slot 1 holds the included binding itself, not a view.
        appbarBinding = (AppbarCollapsingGalleryDetailBinding) views[1];
        setContainedBinding(appbarBinding);
        layoutContent = (ConstraintLayout) views[2];
        txtHeader = (TextView) views[3];
        txtTitle = (TextView) views[4];
        txtSubtitle = (TextView) views[5];
        txtAnnotation = (TextView) views[6];
        imgWeb = (ImageView) views[7];
        imgCall = (ImageView) views[8];
        imgMessage = (ImageView) views[9];
        imgFacebook = (ImageView) views[10];
        imgLinkedin = (ImageView) views[11];
        descriptionText = (TextView) views[12];
        ((View) views[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 (0x100) lies above the field bits 0 to 6 and the view model bit 7 (0x80), and
            // marks a full invalidation.
            mDirtyFlags = 0x100L;
        }
        // The included app bar is invalidated along with this binding, and its own pending state
        // is counted in hasPendingBindings.
        appbarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) return true;
        }
        return appbarBinding.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the viewModel variable is accepted; any other id returns false, so the caller knows
        // it was not set here.
        if (BR.viewModel != variableId) return false;
        viewModel = (NeighbourDetailViewModel) variable;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        appbarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only the whole-object change code is handled. The field's bit is set from its index; for
        // example, a new hasEmail value (index 3) sets 0x8.
        if (fieldId != BR._all) return false;
        synchronized (this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    /**
     * Registers the LiveData under the given index so that later changes reach onFieldChange, and
     * returns its current value. A null LiveData gives null and drops that index's earlier
     * registration.
     */
    private <T> T observed(int localFieldId, @Nullable LiveData<T> liveData) {
        updateLiveDataRegistration(localFieldId, liveData);
        return liveData != null ? liveData.getValue() : null;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flags are cleared first and never read afterwards, so every pass rebinds every
            // view, whatever changed.
            mDirtyFlags = 0;
        }
        // With no view model yet, each LiveData is null, so all texts are cleared and all five
        // icons are hidden.
        NeighbourDetailViewModel vm = viewModel;
        Company company = observed(0, vm != null ? vm.getCompanyDetail() : null);
        Spanned description = observed(1, vm != null ? vm.getDescription() : null);
        // safeUnbox turns a null Boolean into false, so an icon stays hidden until its flag is
        // true.
        imgCall.setVisibility(safeUnbox(observed(2, vm != null ? vm.getHasPhone() : null)) ? View.VISIBLE : View.GONE);
        imgMessage.setVisibility(safeUnbox(observed(3, vm != null ? vm.getHasEmail() : null)) ? View.VISIBLE : View.GONE);
        imgWeb.setVisibility(safeUnbox(observed(4, vm != null ? vm.getHasWebsite() : null)) ? View.VISIBLE : View.GONE);
        imgFacebook.setVisibility(safeUnbox(observed(5, vm != null ? vm.getHasFacebook() : null)) ? View.VISIBLE : View.GONE);
        imgLinkedin.setVisibility(safeUnbox(observed(6, vm != null ? vm.getHasLinkedin() : null)) ? View.VISIBLE : View.GONE);
        // The app bar color is a fixed resource, looked up again on each pass.
        appbarBinding.setColor(ContextCompat.getColor(getRoot().getContext(), R.color.neighbourDetailAppBar));
        appbarBinding.setName(company != null ? company.getName() : null);
        // The app bar's link slot shows the company's category, the same text as txtHeader.
        appbarBinding.setLink(company != null ? company.getCategory() : null);
        TextViewBindingAdapter.setText(txtHeader, company != null ? company.getCategory() : null);
        TextViewBindingAdapter.setText(txtTitle, company != null ? company.getName() : null);
        TextViewBindingAdapter.setText(txtSubtitle, company != null ? company.getLocation() : null);
        TextViewBindingAdapter.setText(txtAnnotation, company != null ? company.getAnnotation() : null);
        TextViewBindingAdapter.setText(descriptionText, description);
        // Runs the app bar binding's pending work now, within this same pass.
        executeBindingsOn(appbarBinding);
    }
}
