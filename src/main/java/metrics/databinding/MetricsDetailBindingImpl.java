/*
 * Binds a MetricsDetailViewModel's LiveData values to the metrics detail views and to an included
 * app bar binding. The public constructor maps the view tree into a slot array, and the private
 * constructor casts those slots into the base fields and then calls invalidateAll to trigger the
 * first pass. Each LiveData has a local field id 0–5 and a dirty bit 1 << id, which onFieldChange
 * sets. setViewModel sets 0x40 and invalidateAll sets 0x80. executeBindings takes and clears the
 * bits under the lock, re-reads only the LiveData whose bit, 0x40 or 0x80 is set, and writes only
 * the matching views.
 */
package metrics.databinding;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.button.MaterialButton;
import com.mitanix.component_metrics.domain.entity.MetricsDetailItem;
import com.mitanix.feature_metrics.ui.viewmodel.MetricsDetailViewModel;

import androidx.core.content.ContextCompat;
import androidx.databinding.adapters.TextViewBindingAdapter;
import appbarbinding.AppbarCollapsingGalleryDetailBinding;
import com.mitanix.base.BR;
import eu.dralania.swp.aota1185.R;

/**
 *  Class holding the data binding implementation for the metrics detail layout.
 */
public class MetricsDetailBindingImpl extends MetricsDetailBindingBase
{
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized 10 to match the slot count passed to mapBindings, one entry per bound view slot
        // 0–9.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        // The include sits under the view in slot 0, and its binding is stored in slot 6, which
        // the private constructor reads as includedAppbar.
        sIncludes.setIncludes(0, new String[]{"appbar_collapsing_gallery_detail"}, new int[]{6}, new int[]{R.layout.appbar_collapsing_gallery_detail});
        // Views found by id rather than by tag: slots 7, 8 and 9 become the content container,
        // scroll view and button container in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.contentContainer, 7);
        sViewsWithIds.put(R.id.scrollView, 8);
        sViewsWithIds.put(R.id.buttonContainer, 9);
    }

    // view holding the data binding views
    @NonNull
    private final AppbarCollapsingGalleryDetailBinding includedAppbar;

    // pending binding flags
    private long mDirtyFlags = -1L;

    /**
     *  Constructor.
     *
     *  @param component	the data binding component.
     *  @param view			the root view.
     */
    public MetricsDetailBindingImpl(@Nullable final DataBindingComponent component, @NonNull final View view) 
    {
        // mapBindings fills a 10-slot array from the view tree and the two static tables. The
        // private constructor indexes that array directly, so the slot numbers here, in the static
        // block and there must agree.
        this(component, view, mapBindings(component, view, 10, sIncludes, sViewsWithIds));
    }

    /**
     *  Marks the bindings that depend on the changed observed field as dirty.
     *
     *  @param i	the local field id.
     *  @param o 	the observed object.
     *  @param n 	the changed property id.
     *
     *  @return true if the change requires a rebind.
     */
    @Override
    protected boolean onFieldChange(final int i, @Nullable final Object o, int n) 
    {
        boolean b = false;
        // Each case matches a field id registered in executeBindings: 0 fetching state, 1 Google
        // Play visibility, 2 web visibility, 3 detail item, 4 open-web label and 5 description. An
        // unknown id falls to default and returns false.
        switch (i) {
            default: {
                break;
            }
            case 0: {
                b = this.onChangeLoading((MutableLiveData) o, n);
                break;
            }
            case 1: {
                b = this.onChangeEmpty((LiveData) o, n);
                break;
            }
            case 2: {
                b = this.onChangeVisible((LiveData) o, n);
                break;
            }
            case 3: {
                b = this.onChangeItem((LiveData) o, n);
                break;
            }
            case 4: {
                b = this.onChangeSubtitle((LiveData) o, n);
                break;
            }
            case 5: {
                b = this.onChangeDescription((LiveData) o, n);
                break;
            }
        }
        // A true result is what makes ViewDataBinding schedule a rebind for this change.
        return b;
    }

    /**
     *  Override for ViewDataBinding.
     */
    @Override
    public void setLifecycleOwner(@Nullable final LifecycleOwner owner) 
    {
        super.setLifecycleOwner(owner);
        // Forwarding the owner lets the included app bar binding observe its LiveData under the
        // same lifecycle as this binding.
        this.includedAppbar.setLifecycleOwner(owner);
    }

    /**
     *  Override for ViewDataBinding.
     */
    @Override
    public boolean setVariable(int n, @Nullable final Object o) 
    {
        boolean b = false;
        // Any variable id other than BR.viewModel returns false and leaves the binding unchanged.
        if (BR.viewModel != n) {
            return b;
        }
        this.setViewModel((MetricsDetailViewModel) o);
        b = true;
        return b;
    }

    /**
     *  Sets the view model and schedules a rebind.
     *
     * @param viewModel the view model to bind
     */
    public void setViewModel(@Nullable final MetricsDetailViewModel viewModel) 
    {
        // The model is stored before the flag is set, so the next executeBindings, which reads
        // this field, sees the new model.
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x40 is part of every LiveData mask (0xC1, 0xC2, 0xC4, 0xC8, 0xD0, 0xE0). A new
            // model therefore makes the next pass re-read and re-register all six LiveData, but it
            // does not reapply the app bar color.
            this.mDirtyFlags |= 64;
        }
        // Observers of this binding as an Observable learn that the viewModel property changed.
        this.notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     *  Override for ViewDataBinding.
     */
    @Override
    protected void executeBindings() 
    {
        long mDirtyFlags;
        // Copying and clearing under the lock means a change reported while views are being
        // written sets fresh bits for another pass instead of being lost.
        synchronized(this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Read once, so every block below works from the same model.
        final MetricsDetailViewModel viewModel = this.viewModel;
        // A local keeps its default when its block is skipped. That is harmless, because the write
        // that uses it is guarded by the same mask.
        int loadingVisible = 0;
        int googlePlayVisible = 0;
        int openWebVisible = 0;
        String underline = null;
        String overline = null;
        String name = null;
        String openWebLabel = null;
        Spanned description = null;
        // 0xFF covers the six field bits plus 0x40 and 0x80; if none is set, no LiveData is read.
        if ((0xFFL & mDirtyFlags) != 0x0L) {
            // Loading State
            if ((mDirtyFlags & 0xC1L) != 0x0L) {
                // Mask 0xC1 means invalidate-all (0x80), a new view model (0x40) or a change on
                // field 0 (0x1).
                LiveData<Boolean> loadingState4 = null;
                if (viewModel != null) {
                    loadingState4 = viewModel.getFetchingState();
                }
                // Registers field id 0 on the current LiveData, so a later value change reaches
                // onFieldChange case 0 and sets bit 0x1.
                this.updateLiveDataRegistration(0, (LiveData<?>)loadingState4);
                // safeUnbox turns a missing LiveData or a null value into false.
                final boolean d = ViewDataBinding.safeUnbox((loadingState4 != null) ? loadingState4.getValue() : null);
                if ((mDirtyFlags & 0xC1L) != 0x0L) {
                    long n4;
                    if (d) {
                        n4 = 2048L;
                    }
                    else {
                        n4 = 1024L;
                    }
                    mDirtyFlags |= n4;
                }
                // 0 is View.VISIBLE and 8 is View.GONE. For example, a true fetching state gives 0
                // and shows the progress bar, while false or no model gives 8.
                loadingVisible = (d ? 0 : 8);
            }
            // Mask 0xC2 pairs field 1, the Google Play visibility LiveData flagged through
            // onChangeEmpty, with the 0x40 and 0x80 bits.
            if ((mDirtyFlags & 0xC2L) != 0x0L) {
                LiveData<Boolean> googlePlayVisible2 = null;
                if (viewModel != null) {
                    googlePlayVisible2 = viewModel.getGooglePlayVisible();
                }
                // Field id 1 here must match onFieldChange case 1 and bit 0x2.
                this.updateLiveDataRegistration(1, (LiveData<?>)googlePlayVisible2);
                final boolean g = ViewDataBinding.safeUnbox((googlePlayVisible2 != null) ? googlePlayVisible2.getValue() : null);
                if ((mDirtyFlags & 0xC2L) != 0x0L) {
                    long n5;
                    if (g) {
                        n5 = 512L;
                    }
                    else {
                        n5 = 256L;
                    }
                    mDirtyFlags |= n5;
                }
                googlePlayVisible = (g ? 0 : 8);
            }
            // Mask 0xC4: field 2, the web visibility LiveData, drives the web button's visibility.
            if ((mDirtyFlags & 0xC4L) != 0x0L) {
                LiveData<Boolean> webVisible2 = null;
                if (viewModel != null) {
                    webVisible2 = viewModel.getWebVisible();
                }
                this.updateLiveDataRegistration(2, (LiveData<?>)webVisible2);
                final boolean g2 = ViewDataBinding.safeUnbox((webVisible2 != null) ? webVisible2.getValue() : null);
                if ((mDirtyFlags & 0xC4L) != 0x0L) {
                    long n6;
                    if (g2) {
                        n6 = 8192L;
                    }
                    else {
                        n6 = 4096L;
                    }
                    mDirtyFlags |= n6;
                }
                openWebVisible = (g2 ? 0 : 8);
            }
            // Mask 0xC8: field 3 supplies the detail item. With no model, no LiveData or a null
            // value, all three strings stay null and are written as null below.
            if ((mDirtyFlags & 0xC8L) != 0x0L) {
                LiveData<MetricsDetailItem> metricsDetail = null;
                if (viewModel != null) {
                    metricsDetail = viewModel.getMetricsDetail();
                }
                this.updateLiveDataRegistration(3, (LiveData<?>)metricsDetail);
                MetricsDetailItem value = null;
                if (metricsDetail != null) {
                    value = metricsDetail.getValue();
                }
                if (value != null) {
                    underline = value.getUnderline();
                    overline = value.getOverline();
                    name = value.getName();
                }
            }
            // Mask 0xD0: field 4 supplies the web button label.
            if ((mDirtyFlags & 0xD0L) != 0x0L) {
                LiveData<String> openWebLabel2 = null;
                if (viewModel != null) {
                    openWebLabel2 = viewModel.getLabelOpenWeb();
                }
                this.updateLiveDataRegistration(4, (LiveData<?>)openWebLabel2);
                if (openWebLabel2 != null) {
                    openWebLabel = openWebLabel2.getValue();
                }
            }
            // Mask 0xE0: field 5 supplies the description as a Spanned, so its styling spans reach
            // txtSubtitle.
            if ((mDirtyFlags & 0xE0L) != 0x0L) {
                LiveData<Spanned> description2 = null;
                if (viewModel != null) {
                    description2 = viewModel.getDescription();
                }
                this.updateLiveDataRegistration(5, (LiveData<?>)description2);
                if (description2 != null) {
                    description = description2.getValue();
                }
            }
        }
        // Each write below repeats the mask of the block that computed its value. A view is
        // touched only when its source or the model changed, or after invalidateAll.
        if ((mDirtyFlags & 0xD0L) != 0x0L) {
            TextViewBindingAdapter.setText(this.btnWeb, openWebLabel);
        }
        if ((0xC4L & mDirtyFlags) != 0x0L) {
            this.btnWeb.setVisibility(openWebVisible);
        }
        if ((mDirtyFlags & 0xC2L) != 0x0L) {
            this.imgGooglePlay.setVisibility(googlePlayVisible);
        }
        if ((mDirtyFlags & 0x80L) != 0x0L) {
            // Only bit 0x80 applies the app bar color. It is set on the first pass and after each
            // invalidateAll, but not when the view model changes.
            this.includedAppbar.setColor(ContextCompat.getColor(this.getRoot().getContext(), R.color.appbarBackground));
        }
        if ((mDirtyFlags & 0xC8L) != 0x0L) {
            // The item's overline becomes the app bar name, its name the link and its underline
            // the title text.
            this.includedAppbar.setName(overline);
            this.includedAppbar.setLink(name);
            TextViewBindingAdapter.setText(this.titleText, underline);
        }
        if ((mDirtyFlags & 0xC1L) != 0x0L) {
            this.progressBar.setVisibility(loadingVisible);
        }
        if ((mDirtyFlags & 0xE0L) != 0x0L) {
            TextViewBindingAdapter.setText(this.txtSubtitle, description);
        }
        // Runs the included binding's pending work in this same pass, so it shows the values set
        // just above.
        ViewDataBinding.executeBindingsOn(this.includedAppbar);
    }

    /**
     *  This data binding implement ViewDataBinding.hasPendingBindings.
     *
     *  @return true for handling data at invalidation
     */
    @Override
    public boolean hasPendingBindings() 
    {
        // The binding is pending if its own bits are set or the included app bar still has unbound
        // changes.
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return this.includedAppbar.hasPendingBindings();
    }

    /**
     *  This data binding implement ViewDataBinding.invalidateAll.
     */
    @Override
    public void invalidateAll() 
    {
        synchronized(this) {
            // Assigns rather than ORs: 0x80 alone matches every mask in executeBindings, so one
            // full pass recomputes everything.
            this.mDirtyFlags = 128L;
        }
        // The included binding is invalidated as well, so its own bindings are redone in the same
        // rebind.
        this.includedAppbar.invalidateAll();
        this.requestRebind();
    }

    private MetricsDetailBindingImpl(@Nullable final DataBindingComponent component, @NonNull final View view, final Object[] objects) 
    {
        // Slot mapping: 5 web button, 9 button container, 4 Google Play image, 7 content
        // container, 0 root, 8 scroll view, 1 progress bar, 3 txtSubtitle, 2 titleText. The 6 is
        // the number of LiveData field ids, 0–5, handled by onFieldChange.
        super(component, view, 6, (MaterialButton) objects[5], (ConstraintLayout) objects[9], (ImageView) objects[4], 
                (ConstraintLayout) objects[7], (CoordinatorLayout) objects[0], (NestedScrollView) objects[8],
                (ProgressBar) objects[1], (TextView) objects[3], (TextView) objects[2]);
        // The tags on the mapped views are cleared once they are held in fields.
        this.btnWeb.setTag((Object)null);
        this.imgGooglePlay.setTag((Object)null);
        this.container.setTag((Object)null);
        // Registers the app bar as a contained binding. It must be assigned before invalidateAll,
        // which calls into includedAppbar.
        this.setContainedBinding(this.includedAppbar = (AppbarCollapsingGalleryDetailBinding) objects[6]);
        this.progressBar.setTag((Object)null);
        this.titleText.setTag((Object)null);
        this.txtSubtitle.setTag((Object)null);
        this.setRootTag(view);
        // Sets 0x80 and requests the first rebind, which fills every view.
        this.invalidateAll();
    }

    private boolean onChangeDescription(final LiveData<Spanned> liveData, final int n) 
    {
        // Only a whole-value change (BR._all) counts. Any other property id returns false, and no
        // rebind follows; the other handlers below follow the same rule.
        if (n != BR._all) {
            return false;
        }
        synchronized(this) {
            // Bit 0x20 reruns only the description block and the txtSubtitle write.
            this.mDirtyFlags |= 0x20;
            return true;
        }
    }

    private boolean onChangeEmpty(final LiveData<Boolean> liveData, final int n) 
    {
        if (n != BR._all) {
            return false;
        }
        synchronized(this) {
            // Bit 0x2 selects the 0xC2 block, which updates the Google Play image visibility.
            this.mDirtyFlags |= 0x2;
            return true;
        }
    }

    private boolean onChangeItem(final LiveData<MetricsDetailItem> liveData, final int n) 
    {
        if (n != BR._all) {
            return false;
        }
        synchronized(this) {
            // Bit 0x8 refreshes the title text and the app bar name and link from the detail item.
            this.mDirtyFlags |= 0x8;
            return true;
        }
    }

    private boolean onChangeLoading(final MutableLiveData<Boolean> mutableLiveData, final int n) 
    {
        if (n != BR._all) {
            return false;
        }
        synchronized(this) {
            // Bit 0x1 refreshes only the progress bar visibility.
            this.mDirtyFlags |= 0x1;
            return true;
        }
    }

    private boolean onChangeSubtitle(final LiveData<String> liveData, final int n) 
    {
        if (n != BR._all) {
            return false;
        }
        synchronized(this) {
            // Bit 0x10 refreshes only the web button label.
            this.mDirtyFlags |= 0x10;
            return true;
        }
    }

    private boolean onChangeVisible(final LiveData<Boolean> liveData, final int n) 
    {
        if (n != BR._all) {
            return false;
        }
        synchronized(this) {
            // Bit 0x4 refreshes only the web button visibility.
            this.mDirtyFlags |= 0x4;
            return true;
        }
    }
}
