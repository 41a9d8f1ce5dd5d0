/*
 * Binds a guide detail screen to a GuideDetailViewModel. Three LiveData values from the view model
 * are observed: a loading flag, a Spanned body and a Guide. Each change is recorded as a bit in
 * mDirtyFlags, and the next pass of executeBindings writes only the views tied to those bits. The
 * guide's name and subtitle, plus a fixed color, go to the included app bar binding, whose own
 * bindings run at the end of each pass. setViewModel, invalidateAll and the LiveData callbacks
 * only set bits and request a rebind, and executeBindings clears those bits under the same lock
 * before writing views.
 */
package app.about.databinding;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanix.evmedex.domain.entity.Guide;
import com.mitanix.evmedex.domain.entity.GuideAttachment;
import com.mitanix.feature_about.ui.viewmodel.GuideDetailViewModel;

import java.util.List;

import androidx.databinding.adapters.TextViewBindingAdapter;
import appbarbinding.AppbarCollapsingGalleryDetailBinding;
import androidx.core.content.ContextCompat;
import com.mitanix.base.BR;
import eu.dralania.swp.aota1185.R;

public class GuideDetailBinding2 extends GuideDetailBinding {

    /**
     * Tells mapBindings that the root view (index 0) holds an include of the app bar layout, whose
     * binding lands in slot 5 of the 10-slot bindings array.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that carry an id but no binding expression; their ids map to slots 6 to 9 so they are
     * still found and handed to the superclass constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, new String[]{"appbar_collapsing_gallery_detail"}, new int[]{5}, new int[]{R.layout.appbar_collapsing_gallery_detail});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.headerLayout, 6);
        sViewsWithIds.put(R.id.nestedScroll, 7);
        sViewsWithIds.put(R.id.labelCardContent, 8);
        sViewsWithIds.put(R.id.infoText, 9);
    }
    // views
    private final AppbarCollapsingGalleryDetailBinding appbarBinding;

    // 0x1 loading, 0x2 description, 0x4 guide, 0x8 view model, 0x10 full rebind
    private long mDirtyFlags = -1L;
    /**
     * Maps the inflated view tree into a 10-slot array, indexed as in sIncludes and sViewsWithIds,
     * and hands it to the private constructor.
     */
    public GuideDetailBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private GuideDetailBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the count of observed local fields, matching ids 0 to 2 used by
        // updateLiveDataRegistration and onFieldChange; the casts fix which array slot feeds each
        // superclass view parameter.
        super(bindingComponent, root, 3
            , (ConstraintLayout) bindings[8]
            , (ConstraintLayout) bindings[6]
            , (CoordinatorLayout) bindings[0]
            , (NestedScrollView) bindings[7]
            , (ProgressBar) bindings[1]
            , (RecyclerView) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[9]
            );
        // Clears the tags that mapBindings used to locate the bound views.
        this.coordinatorLayout.setTag(null);
        this.appbarBinding = (AppbarCollapsingGalleryDetailBinding) bindings[5];
        // Registers the included app bar binding as a child of this binding.
        setContainedBinding(this.appbarBinding);
        this.progressBar.setTag(null);
        this.recyclerView.setTag(null);
        this.titleView.setTag(null);
        this.bodyView.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // Sets the full-rebind bit so the first executeBindings pass registers every LiveData and
        // writes every view.
        invalidateAll();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLoadingLiveData((LiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeSpannedLiveData((LiveData<Spanned>) object, fieldId);
            case 2 :
                return onChangeGuideLiveData((MutableLiveData<Guide>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change (BR._all) marks bit 0x1 and returns true to request a rebind; any
     * other field id is ignored. The two methods below follow the same rule for bits 0x2 and 0x4.
     */
    private boolean onChangeLoadingLiveData(LiveData<Boolean> loadingLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSpannedLiveData(LiveData<Spanned> spannedLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeGuideLiveData(MutableLiveData<Guide> guideLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                this.mDirtyFlags |= 0x4L;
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
            setViewModel((GuideDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x8 is part of every inner mask in executeBindings, so a new view model, or null, makes
     * all three LiveData be fetched and re-registered on the next pass. With null, each
     * registration is cleared and the views get the null-derived values.
     */
    public void setViewModel(@Nullable GuideDetailViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        // Schedules executeBindings instead of writing views now, so changes made before the
        // pending pass runs are bound together.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Snapshots the dirty bits and clears them under the lock, so a change arriving while
        // views are being written sets fresh bits and triggers another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Spanned spannedLiveDataValue = null;
        String liveDataValueName = null;
        int recyclerViewVisibility = 0;
        String liveDataValueCompany = null;
        String liveDataValueSubtitle = null;
        int progressBarVisibility = 0;
        GuideDetailViewModel viewModel = this.viewModel;

        // 0x1f is any of the five bits. Each inner mask pairs one LiveData bit with the view model
        // bit 0x8 and the full-rebind bit 0x10; for example, 0x19 = 0x1 | 0x8 | 0x10.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                LiveData<Boolean> viewModelIsLoading = (viewModel != null) ? viewModel.isLoading() : null;
                // Moves the observer for local field 0 to this LiveData and drops any previous
                // one; a null LiveData only removes the old registration.
                updateLiveDataRegistration(0, viewModelIsLoading);
                // safeUnbox turns a missing view model or an unset value into false, so the
                // progress bar is then GONE.
                boolean isLoading = ViewDataBinding.safeUnbox((viewModelIsLoading != null) ? viewModelIsLoading.getValue() : null);
                if ((dirtyFlags & 0x19L) != 0) {
                    if (isLoading) {
                        dirtyFlags |= 0x40L;
                    }
                    else {
                        dirtyFlags |= 0x20L;
                    }
                }
                progressBarVisibility = isLoading ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                LiveData<Spanned> viewModelSpannedLiveData = (viewModel != null) ? viewModel.getGuideMarkdown() : null;
                updateLiveDataRegistration(1, viewModelSpannedLiveData);
                spannedLiveDataValue = (viewModelSpannedLiveData != null) ? viewModelSpannedLiveData.getValue() : null;
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                LiveData<Guide> viewModelGuideLiveData = (viewModel != null) ? viewModel.getGuide() : null;
                updateLiveDataRegistration(2, viewModelGuideLiveData);
                // With no view model or no guide yet, the name, company, subtitle and attachments
                // stay null and are written as null below.
                Guide guide = (viewModelGuideLiveData != null) ? viewModelGuideLiveData.getValue() : null;
                List<GuideAttachment> guideAttachments = null;
                if (guide != null) {
                    liveDataValueCompany = guide.getCompany();
                    liveDataValueName = guide.getName();
                    guideAttachments = guide.getAttachments();
                    liveDataValueSubtitle = guide.getSubtitle();
                }
                // a missing list still shows the recycler view, only an empty one hides it
                boolean hasAttachments = !((guideAttachments != null) ? guideAttachments.isEmpty() : false);
                if ((dirtyFlags & 0x1cL) != 0) {
                    if (hasAttachments) {
                        dirtyFlags |= 0x100L;
                    }
                    else {
                        dirtyFlags |= 0x80L;
                    }
                }
                // Example: a guide whose attachment list has 0 entries gets GONE, while one with 2
                // entries gets VISIBLE.
                recyclerViewVisibility = hasAttachments ? View.VISIBLE : View.GONE;
            }
        }
        // The app bar color is set only on a full rebind (0x10), that is after invalidateAll, not
        // on view model or LiveData changes.
        if ((dirtyFlags & 0x10L) != 0) {
            this.appbarBinding.setColor(ContextCompat.getColor(getRoot().getContext(),
                    R.color.guideDetailAppBar));
        }
        // The four guide-derived values come from one Guide read, so they are written together
        // whenever bit 0x4, 0x8 or 0x10 was set.
        if ((dirtyFlags & 0x1cL) != 0) {
            this.appbarBinding.setLink(liveDataValueSubtitle);
            this.appbarBinding.setName(liveDataValueName);
            this.recyclerView.setVisibility(recyclerViewVisibility);
            TextViewBindingAdapter.setText(this.titleView, liveDataValueCompany);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            this.progressBar.setVisibility(progressBarVisibility);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // Passing the Spanned unchanged keeps its styling spans on bodyView.
            TextViewBindingAdapter.setText(this.bodyView, spannedLiveDataValue);
        }
        // Runs the app bar binding's own pending work now, after its name, link and color were set
        // above, so the included views update in the same pass.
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
            mDirtyFlags = 0x10L;
        }
        this.appbarBinding.invalidateAll();
        requestRebind();
    }
}
